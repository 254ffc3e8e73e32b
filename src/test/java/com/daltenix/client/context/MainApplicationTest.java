/*
 * Checks that Robolectric's application is MainApplication and that its startup set the channel,
 * brand, version, screen size, image loader and crash handler without loading the P2P native
 * library. It then re-runs onCreate with external storage mounted and checks the configuration and
 * download directories and preferences. At the end it removes storage and re-initialises
 * DirectoryNode, so later tests in the same process start without external storage.
 */
package com.daltenix.client.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.p2p.JNIP2P;
import cn.zenrevik.storage.DirectoryNode;

import com.common.util.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void processStartSetsUpEverythingWithoutP2P() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
		assertFalse(JNIP2P.isLoaded());
		// channel and brand from the manifest and the device
		assertEquals("daltenix", MainApplication.channel);
		assertEquals(Build.BRAND, MainApplication.brand);
		// version and screen
		assertEquals("3.0.0.0", AppConfig.versionName);
		assertTrue(AppConfig.width > 0 && AppConfig.height > 0);
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(Thread.currentThread().getUncaughtExceptionHandler() instanceof CrashHandler);
		// the directories, once external storage is there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// onCreate runs again now that storage is mounted, so its directory setup can be checked.
		RuntimeEnvironment.getApplication().onCreate();
		String config = DirectoryNode.getPath(com.daltenix.client.context.AppConfig.CONFIG_DIR);
		assertNotNull(config);
		assertTrue(new File(config).isDirectory());
		assertTrue(new File(DirectoryNode.getPath(com.daltenix.client.context.AppConfig.DOWNLOAD_DIR)).isDirectory());
		// The value is committed before it is read back through getPrefInt.
		CommonUtils.putPrefInt("probe", 7).commit();
		assertEquals(7, CommonUtils.getPrefInt("probe", 0));
		// back to no external storage for the tests after this one
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DirectoryNode.init(new com.daltenix.client.context.AppConfig("daltenix"));
	}
}
