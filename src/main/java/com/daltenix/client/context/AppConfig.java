/*
 * Adds three folders, for images, config and downloads, under the storage environment's main
 * directory.
 */
package com.daltenix.client.context;

import cn.zenrevik.storage.AppEnvironment;

/**
 * The app's directories under the main storage root.
 */
public class AppConfig extends AppEnvironment {

	public static final String IMAGE_CACHE_DIR = "IMAGE_CACHE";
	public static final String CONFIG_DIR = "CONFIG";
	public static final String DOWNLOAD_DIR = "DOWNLOAD";

	public AppConfig(String rootDir) {
		super(rootDir);
	}

	@Override
	protected void setupDirectories() {
		// Each folder is registered by its key constant together with a lower-case name.
		createChildNode(getMainDir(), IMAGE_CACHE_DIR, "image");
		createChildNode(getMainDir(), CONFIG_DIR, "config");
		createChildNode(getMainDir(), DOWNLOAD_DIR, "download");
	}
}
