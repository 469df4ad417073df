/*
 * Test run listener that starts the stub shop server as a child process, running its source file
 * with this JVM's own java binary. The server uses the port given by the http.proxyPort system
 * property, which must be set, and its output goes to target/stub-server.log.
 */
package com.solrinor;

import java.io.File;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stub shop server (stubs/server) on the proxy port before the first test, waits until it
 * answers, and stops it after the last.
 */
public class StubServer extends RunListener {
	private Process process;

	@Override
	public void testRunStarted(Description description) throws Exception {
		String port = System.getProperty("http.proxyPort");
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/ShopServer.java", port).redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log")).start();
		// Up to 600 tries 100 ms apart, about a minute; if the process has already exited, polling
		// stops and the error is thrown.
		for (int i = 0; i < 600; i++) {
			try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
				return;
			} catch (Exception e) {
				if (!process.isAlive()) {
					break;
				}
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("stub server did not start, see target/stub-server.log");
	}

	@Override
	public void testRunFinished(Result result) {
		process.destroy();
	}
}
