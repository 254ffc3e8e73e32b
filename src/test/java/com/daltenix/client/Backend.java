package com.daltenix.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltenix.stub.BackendServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts the backend replacement (stubs/) once per JVM and points the app at it
 * through the system property "daltenix.backend".
 */
public final class Backend {
	private Backend() {
	}

	private static boolean micSet;

	/** Starts the server unless it already runs (the property survives Robolectric's class loaders). */
	public static synchronized String start() {
		if (!micSet) {
			// the microphone (ShadowAudioRecord) records silence in real time unless a test feeds it
			micSet = true;
			com.daltenix.client.controller.MicFeed.tone(0);
		}
		String url = System.getProperty("daltenix.backend");
		if (url == null) {
			url = BackendServer.start(0).baseUrl();
			System.setProperty("daltenix.backend", url);
		}
		return url;
	}

	/** Online through Wi-Fi: Robolectric's default network has no type name, which the app reads as offline. */
	public static void online() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/** Idles the main looper with short sleeps until cond holds; fails after about 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		start();
		long end = System.currentTimeMillis() + 10000L;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (cond.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Backend.waitFor: condition not met within 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
