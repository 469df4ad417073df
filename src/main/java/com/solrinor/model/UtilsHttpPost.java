/*
 * Sends a form POST with loginName and loginPwd to the URL given at construction and turns the
 * asynchronous HttpUtils callback into a blocking call. Whichever callback runs stores its string
 * in data and releases the latch, and then getData returns that string.
 */
package com.solrinor.model;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.concurrent.CountDownLatch;

/*
 * 实现登入和注册的网络请求；getData 等到本次请求的回应才返回，须在子线程中调用
 */
public class UtilsHttpPost {

	private HttpUtils http;
	private RequestParams params;
	private String url = "";
	private String data;

	public UtilsHttpPost(String url) {
		this.url = url;
	}

	public String getData(String username, String password) {
		final CountDownLatch done = new CountDownLatch(1);
		params = new RequestParams();
		params.addBodyParameter("loginName", username);
		params.addBodyParameter("loginPwd", password);
		http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// The error message is returned just like a response body, so the return value
				// alone cannot show whether the request failed.
				data = msg;
				done.countDown();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				data = responseInfo.result;
				done.countDown();
			}
		});
		try {
			// The latch also makes the callback's write to data visible to this thread; if the
			// wait is interrupted, data may still be null or hold an earlier call's value.
			done.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return data;
	}

}
