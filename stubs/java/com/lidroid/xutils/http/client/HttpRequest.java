// Replacement for xUtils 2's HttpRequest, written from the app's calls: only its method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
