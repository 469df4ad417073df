// Replacement for xUtils 2's HttpUtils, written from the app's calls: sends a request off the main
// thread with HttpURLConnection (so the JVM proxy setting reaches it) and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				HttpURLConnection conn = null;
				try {
					String query = params == null ? "" : params.getQueryString();
					String fullUrl = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
					conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method.name());
					if (method == HttpMethod.POST) {
						byte[] form = (params == null ? "" : params.getBody()).getBytes(StandardCharsets.UTF_8);
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						try (OutputStream out = conn.getOutputStream()) {
							out.write(form);
						}
					}
					int code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					if (in != null) {
						try (InputStream stream = in) {
							body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
						}
					}
					if (code < 200 || code >= 300) {
						error = new HttpException("HTTP " + code + " " + conn.getResponseMessage());
					}
				} catch (Exception e) {
					body = null;
					error = new HttpException(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				final String result = body;
				final HttpException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<String>(result));
						} else {
							callBack.onFailure(failure,
									result != null && !result.isEmpty() ? result : failure.getMessage());
						}
					}
				});
			}
		});
	}
}
