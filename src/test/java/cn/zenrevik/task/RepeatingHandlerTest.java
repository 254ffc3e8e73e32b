/*
 * Checks, on Robolectric's main looper, that RepeatingHandler can be stopped and started again
 * without leftover or doubled ticks, and that a final stop ends the ticks.
 */
package cn.zenrevik.task;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RepeatingHandlerTest {

	@Test
	public void stopThenStartRunsOneTick() {
		final int[] runs = new int[1];
		Runnable task = new Runnable() {
			public void run() {
				runs[0]++;
			}
		};
		RepeatingHandler handler = new RepeatingHandler();
		handler.start(task);
		ShadowLooper.idleMainLooper();
		handler.stop();
		handler.start(task);
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		// 1 before the stop, then one every 100 ms from 0 to 1000
		assertEquals(12, runs[0]);
		handler.stop();
		// After the last stop, another simulated second must add no runs.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertEquals(12, runs[0]);
	}
}
