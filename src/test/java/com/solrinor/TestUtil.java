/*
 * Helpers shared by the Robolectric tests: they run the main looper, read views, check which
 * activity was started, set the login preferences and talk to the stub shop server over HTTP. The
 * server helpers build on one another: newUser goes through call and sms, and offline wraps steps
 * so that those same HTTP calls cannot connect. The only state they touch between calls is the
 * shared preferences file and the system property that offline changes and restores.
 */
package com.solrinor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Runs the main looper until what the stub server's answers bring about has happened. */
public class TestUtil {
	/**
	 * Idles the looper before each check, so answers already posted to the main thread are handled
	 * first. With 300 rounds of a 50 ms sleep it gives up after about 15 seconds plus the time
	 * spent idling.
	 */
	public static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** The text of the TextView with this id in the activity. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id in the view (a row, a page). */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The activity that this one started next, checked to be of the class. */
	public static Intent next(Activity activity, Class<?> started) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(started.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Puts the app in the logged-in state as the login and the My page leave it. */
	public static void logIn(String userName, String userId) {
		// commit writes synchronously, so an activity built right after this call already sees the
		// login. The file and key names must match the ones the app reads.
		RuntimeEnvironment.getApplication().getSharedPreferences("JXJS_UserInfo", Context.MODE_PRIVATE).edit()
				.putBoolean("isLogin", true).putString("userName", userName).putString("UserId", userId).commit();
	}

	/** Calls the stub shop server (path from "/api.php/..." or "/sms/...") and answers with the body. */
	public static String call(String method, String path) {
		try {
			// The path is appended to a fixed host, so it must begin with a slash.
			HttpURLConnection conn = (HttpURLConnection) new URL("http://shop.example" + path).openConnection();
			conn.setRequestMethod(method);
			// getInputStream throws on an HTTP error status, and the catch turns that into an
			// unchecked failure of the test.
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The last verification code the stub server sent to the phone ("" when none). */
	public static String sms(String phone) {
		try {
			return new JSONObject(call("GET", "/sms/" + phone)).optString("code");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a new account for this phone (unique to the calling test) with the stub and answers its userId. */
	public static String newUser(String phone, String password) {
		try {
			// The code has to be requested first, so that sms can read it back and the register
			// call can use it.
			call("POST", "/api.php/Home/Users/getPhoneVerifyCode/userPhone/" + phone);
			call("POST", "/api.php/Home/Users/in_register_phone/nameType/3/loginName/" + phone + "/phoneVerifyCode/"
					+ sms(phone) + "/loginPwd/" + password + "/reUserPwd/" + password);
			return new JSONObject(call("GET", "/api.php/Home/Users/index/loginName/" + phone)).getString("userId");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** What the stub server has logged so far: a line for each request, with its method and URL. */
	public static String serverLog() {
		try {
			// The relative path is resolved against the working directory the tests run in.
			return Files.readString(Path.of("target/stub-server.log"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the steps with the stub server out of reach, as when the network is down; they wait for their answer. */
	public static void offline(Runnable steps) {
		String port = System.getProperty("http.proxyPort");
		// Requests sent through the proxy named by the system properties now aim at port 1 and
		// fail to connect.
		System.setProperty("http.proxyPort", "1");
		try {
			steps.run();
		} finally {
			// Restored in finally, so later tests still reach the server even when a step throws.
			System.setProperty("http.proxyPort", port);
		}
	}
}
