package com.daltenix.client.context;

import cn.zenrevik.log.LogManager;
import cn.zenrevik.storage.DirectoryNode;

import com.common.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Paths are resolved once in the static initializer, before any method runs.
 */
public final class PersistenceStore {

	private static String persistencePath = null;
	private static Persistence cachedPersistence = null;

	public static String preparePath = null;
	public static Persistence preparedState = null;

	public static String alreadyPath = null;
	public static Persistence alreadyState = null;

	public static Persistence getPersistence() {
		// Loads lazily and caches the result; load never returns a new null.
		if (cachedPersistence == null) {
			cachedPersistence = load(persistencePath);
		}
		return cachedPersistence;
	}

	public static void save() {
		// Writes nothing if getPersistence was never called.
		saveTo(persistencePath, cachedPersistence);
	}

	/**
	 * @param path
	 *            file the data is written to
	 * @param data
	 *            data to write; nothing is written when null
	 */
	public static void saveTo(final String path, final Persistence data) {
		if (data == null)
			return;

		try {
			File file = new File(path);
			File pFile = file.getParentFile();
			// Creates missing parent directories; the existing file is overwritten.
			if (!pFile.exists()) {
				pFile.mkdirs();
			}
			FileOutputStream out = null;
			ObjectOutputStream objectOut = null;
			try {
				out = new FileOutputStream(path);
				objectOut = new ObjectOutputStream(out);
				objectOut.writeObject(data);
				objectOut.flush();
			} finally {
				if (out != null) {
					out.close();
				}
				if (objectOut != null) {
					objectOut.close();
				}
			}
		} catch (IOException e) {
			// Failures are logged and not rethrown, so callers cannot tell whether the write took
			// effect.
			LogManager.logException(e);
		}
	}

	/**
	 * @return Persistence object of persisted data, or a new empty one if the
	 *         file is missing or cannot be read
	 */
	public static Persistence load(final String path) {
		File file = new File(path);
		try {
			if (file.exists()) {
				return (Persistence) CommonUtils.readObjectFile(path);
			}
		} catch (IOException e) {
			LogManager.logException(e);
		} catch (ClassNotFoundException e) {
			LogManager.logException(e);
		}
		// A missing or unreadable file gives an empty object instead of null.
		return new Persistence();
	}

	public static void deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	// Without the storage directories (no external storage), the files go to the app's files dir.
	private static String configPath(String name) {
		if (DirectoryNode.getPath(AppConfig.CONFIG_DIR) == null && cn.zenrevik.base.config.AppConfig.context != null)
			return new File(cn.zenrevik.base.config.AppConfig.context.getFilesDir(), name).getPath();
		return DirectoryNode.resolvePath(AppConfig.CONFIG_DIR, name);
	}

	static {
		persistencePath = configPath(
				"persistence.cfg");
		preparePath = configPath(
				"prepare_persistence.cfg");
		alreadyPath = configPath(
				"already_persistence.cfg");
	}

}
