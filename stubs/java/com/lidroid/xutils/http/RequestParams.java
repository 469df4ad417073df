// Replacement for xUtils 2's RequestParams, written from the app's calls: form fields for the body
// and parameters for the URL, kept form-encoded in UTF-8.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {

	private final StringBuilder query = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	/** The URL parameters, encoded ("" when none). */
	public String getQueryString() {
		return query.toString();
	}

	/** The body as application/x-www-form-urlencoded ("" when none). */
	public String getBody() {
		return body.toString();
	}

	private static void add(StringBuilder sb, String name, String value) {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}
}
