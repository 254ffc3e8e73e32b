package com.daltenix.client;

import com.daltenix.stub.BackendServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (not a test): runs the backend replacement on this machine, then the app under
 * Robolectric as Android would (StartSession), with the steps given on the command line.
 * Steps, separated by spaces: UP DOWN LEFT RIGHT CENTER BACK MENU, digits 0-9, WAIT:ms,
 * STAY:seconds (keep the app and its remote-control port alive), TONE:hz (the microphone hears a tone),
 * SAY:words (the speech service hears them; SAY: alone hears nothing it knows).
 */
public final class StartRunner {

	public static void main(String[] args) {
		StringBuilder steps = new StringBuilder();
		for (String arg : args)
			steps.append(arg).append(' ');
		BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
		System.setProperty("daltenix.backend", server.baseUrl());
		System.setProperty("start.steps", steps.toString().trim());
		System.out.println("backend replacement at " + server.baseUrl());
		Result result = new JUnitCore().run(StartSession.class);
		for (Failure failure : result.getFailures())
			System.out.println("start failed: " + failure.getTrace());
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
