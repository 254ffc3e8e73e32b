/*
 * Static helpers for an Android client that cover cached text files, preferences, network state,
 * little-endian stream reads, QR mask penalty scoring and code bitmaps, socket message JSON,
 * bitmap decoding and download, logging, cache directories and deflate compression. The text cache
 * path is resolved by getCacheFile, and the readers and freshness checks build on isFileFresh. The
 * preference helpers share the static prefs field, so initPrefs must run before any putPref call,
 * and getPref calls return type defaults until then. Network checks are the only instance methods
 * and need an object built with a Context. The "mistat" helpers open their own preferences file on
 * every call and do not touch prefs.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.QRCode;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.bean.UserMtv;
import com.daltenix.client.socket.RequestMessage;
import com.daltenix.client.socket.ResponseMessage;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.storage.DirectoryNode;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
	/**
	 * Set once by initPrefs and shared by every getPref and putPref method; it stays null until a
	 * non-null context is passed.
	 */
	private static SharedPreferences prefs;
	private ConnectivityManager connectivityManager;

	/**
	 * Byte count of the most recent deflateString result; it is reset at the start of each call
	 * and is shared by all callers.
	 */
	public static int compressedLength;

	/**
	 * Fades the view to full transparency through the animator library's ViewPropertyAnimator; no
	 * translation is applied.
	 */
	public static void hideView(View viewToHide, float targetTranslationY) {
		if (true) {
			ViewPropertyAnimator.animate(viewToHide).alpha(0);
		} else {
			viewToHide.setAlpha(0);
		}
	}

	/**
	 * Animates the view's vertical offset to targetTranslationY through ViewPropertyAnimator
	 * instead of setting it at once.
	 */
	public static void setViewTranslationY(View viewToAnimate,
			float targetTranslationY) {
		if (true) {
			ViewPropertyAnimator.animate(viewToAnimate).translationY(targetTranslationY);
		} else {
			viewToAnimate.setTranslationY(targetTranslationY);
		}
	}

	public static String readFileText(File file) throws IOException {
		FileInputStream input;
		try {
			input = new FileInputStream(file);
			// The buffer is sized by available() and filled by a single read call, and the bytes
			// are then decoded as UTF-8.
			byte[] bytes = new byte[input.available()];
			input.read(bytes);
			String text = EncodingUtils.getString(bytes, "UTF-8");
			input.close();
			return text;
		} catch (Throwable t) {
			// Every throwable is rethrown unwrapped; only IOException is declared.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Writes the text into the cache file for fileName, replacing any earlier content; any
	 * IOException yields false instead of being thrown.
	 */
	public static boolean writeFileText(String fileName, String fileText) {
		boolean success = false;
		FileWriter fileWriter = null;
		File f = getCacheFile(fileName);
		try {
			fileWriter = new FileWriter(f);
			fileWriter.write(fileText);
			fileWriter.flush();
			fileWriter.close();
			success = true;
		} catch (IOException e) {
		}
		return success;
	}

	/**
	 * Returns the cached text only if the file exists and is younger than cacheTtl milliseconds,
	 * and null otherwise; a stale file is left in place.
	 */
	public static String readCachedText(String fileName, long cacheTtl) throws IOException {
		File file = getCacheFile(fileName);
		if (isFileFresh(cacheTtl, file, false))
			return readFileText(file);
		else
			return null;
	}

	/**
	 * Reads the cache file with no age check; a missing file surfaces as the exception thrown by
	 * readFileText.
	 */
	public static String readCacheFile(String fileName) throws IOException {
		File file = getCacheFile(fileName);

		return readFileText(file);
	}

	/**
	 * Maps a cache key to a file under the DirectoryNode "CACHE" location when it is available,
	 * and under the app's internal cache directory when it is not; the file is not created here.
	 */
	private static File getCacheFile(String cacheKey) {
		File file;
		if (DirectoryNode.isAvailable()) {
			String path = DirectoryNode.resolvePath("CACHE", cacheKey);
			file = new File(path);
		} else {
			file = new File(AppConfig.context.getCacheDir()
					.getAbsolutePath()
					+ File.separatorChar + cacheKey);
		}
		return file;
	}

	/**
	 * Resolves the same path that getCacheFile builds and checks its age without ever deleting it.
	 */
	public static boolean isCacheFresh(String cacheKey, long cacheTtl) {
		String path;
		if (DirectoryNode.isAvailable()) {
			path = DirectoryNode.resolvePath("CACHE", cacheKey);
		} else {
			path = AppConfig.context.getCacheDir().getAbsolutePath()
					+ File.separatorChar + cacheKey;
		}

		return isFileFresh(cacheTtl, new File(path), false);
	}

	/**
	 * Check if a cached file is fresh enough
	 * 
	 * @param cacheTtl
	 *            in milliseconds, if the difference between now and the file's
	 *            last modified date exceeds this value, its not fresh
	 * @param cacheFile
	 * @param deleteFileIfStale
	 *            if true, the file will be deleted if it is stale
	 * @return true if the cacheFile both exists and its last modified date does
	 *         not exceed cacheTtl milliseconds from now
	 */
	public static boolean isFileFresh(long cacheTtl, File cacheFile,
			boolean deleteFileIfStale) {
		if (cacheFile.exists()) {
			// The file is fresh only when 0 <= difference < cacheTtl, so a cacheTtl of zero or
			// less always counts as stale.
			Date now = new Date(System.currentTimeMillis());

			Date lastModified = new Date(cacheFile.lastModified());

			// a negative difference (modified in the future) counts as stale
			long difference = now.getTime() - lastModified.getTime();

			// Example: with cacheTtl 60000 and a file modified 30000 ms ago, difference is 30000,
			// so the file is fresh and true is returned.
			boolean fileIsStale = difference < 0
					|| difference >= cacheTtl;
			if (fileIsStale) {
				if (deleteFileIfStale) {
					// The result of delete is not checked; the method returns false whether or not
					// the file was removed.
					cacheFile.delete();
				}
			} else {
				return true;
			}
		}
		return false;
	}

	public static void initPrefs(Context context) {
		// The first non-null context wins, and later calls do nothing.
		if (prefs == null && context != null) {
			prefs = context
					.getSharedPreferences("preferences.cfg", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Returns null rather than defaultValue while prefs is still unset, so callers get the default
	 * only after initPrefs.
	 */
	public static String getPrefString(String key, String defaultValue) {
		String value = null;
		if (prefs != null){
			value = prefs.getString(key, defaultValue);
		}
		return value;
	}

	/**
	 * Returns 0, not defaultValue, before initPrefs has run.
	 */
	public static int getPrefInt(String key, int defaultValue) {
		int value = 0;
		if (prefs != null){
			value = prefs.getInt(key, defaultValue);
		}
		return value;
	}

	/**
	 * Returns 0, not defaultValue, before initPrefs has run.
	 */
	public static long getPrefLong(String key, long defaultValue) {
		long value = 0;
		if (prefs != null){
			value = prefs.getLong(key, defaultValue);
		}
		return value;
	}

	/**
	 * Returns false for a missing key, and also before initPrefs has run.
	 */
	public static boolean getPrefBoolean(String key) {
		boolean value = false;
		if (prefs != null) {
			if (prefs != null) {
				value = prefs.getBoolean(key, false);
			}
		}
		return value;
	}

	/**
	 * Returns a new editor holding the change without committing it; the caller must commit or
	 * apply it. Calling this before initPrefs throws NullPointerException.
	 */
	public static SharedPreferences.Editor putPrefBoolean(String key, boolean value) {
		return prefs.edit().putBoolean(key, value);
	}

	public static SharedPreferences.Editor putPrefInt(String key, int value) {
		return prefs.edit().putInt(key, value);
	}

	public static SharedPreferences.Editor putPrefLong(String key, long value) {
		return prefs.edit().putLong(key, value);
	}

	public static SharedPreferences.Editor putPrefString(String key, String value) {
		return prefs.edit().putString(key, value);
	}

	/**
	 * Keeps the connectivity service for getNetworkType; the object cannot answer network
	 * questions without a Context.
	 */
	public CommonUtils(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Returns "None" when there is no active network or it is not connected. For Wi-Fi, or a null
	 * type name, it returns the type name. For other types it returns the network's extra info,
	 * falling back to the type name when that is null or empty.
	 */
	public String getNetworkType() {
		String info;

		NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();

		if (netinfo == null || netinfo.getState() != NetworkInfo.State.CONNECTED) {
			info = "None";
		} else {
			String netType = netinfo.getTypeName();
			if (netType == null || netType.equalsIgnoreCase("WIFI")) {
				return netType;
			}

			String extraInfo = netinfo.getExtraInfo();
			if (extraInfo == null || extraInfo.equals(""))
				return netType;

			info = extraInfo;
		}
		return info;
	}

	/**
	 * Any non-empty label other than "None" counts as available; a null type name from
	 * getNetworkType makes this return false.
	 */
	public boolean isNetworkAvailable() {
		String networkType = getNetworkType();
		return (!TextUtils.isEmpty(networkType) && !networkType.equals("None"));
	}

	/**
	 * Reads four bytes as a little-endian int, or returns Integer.MIN_VALUE at end of stream or on
	 * a short read. After a short read the stream is rewound to the mark, so the caller can retry.
	 */
	public static int readIntLE(InputStream is) throws IOException {
		byte[] buffer = new byte[4];
		if (is.markSupported())
			is.mark(4);
		int bytesRead = is.read(buffer, 0, 4);
		if (bytesRead <= 0)
			return Integer.MIN_VALUE;
		else if (bytesRead < 4) {
			is.reset();
			return Integer.MIN_VALUE;
		}

		// Each byte is shifted into place and masked so that a negative byte is not sign-extended
		// into the higher bits. Example: bytes 01 02 03 04 give 0x04030201.
		return (buffer[3] << 24) & 0xFF000000 | (buffer[2] << 16) & 0xFF0000
				| (buffer[1] << 8) & 0xFF00 | (buffer[0]) & 0xFF;
	}

	/**
	 * Reads eight bytes as a little-endian IEEE 754 double; a short read rewinds to the mark when
	 * the stream supports marks.
	 */
	public static double readDoubleLE(InputStream is) throws IOException {
		byte[] buffer = new byte[8];
		if (is.markSupported())
			is.mark(8);
		int bytesRead = is.read(buffer,0,8);
		// End of stream and a short read both return NaN.
		if (bytesRead <= 0)
			return Double.NaN;
		else if (bytesRead < 8) {
			is.reset();
			return Double.NaN;
		}

		long bits = 0;
		// i is the bit offset and shift is the byte index, so byte k lands in bits 8k to 8k+7.
		// Example: bytes 00 00 00 00 00 00 F0 3F form 0x3FF0000000000000, which is 1.0.
		for (int i = 0, shift = 0; i < 8 * 8; i += 8, shift++) {
			bits |= (long) (buffer[shift] & 0xff) << i;
		}

		return Double.longBitsToDouble(bits);
	}

	/**
	 * Collects the whole stream in 2048-byte chunks and closes it. The loop stops on the first
	 * read that returns 0 or less.
	 */
	public static byte[] readAllBytes(InputStream inStream) throws IOException {
		byte[] tempBuffer = new byte[2048];
		ByteArrayOutputStream memoryStream = new ByteArrayOutputStream(2048);
		int bytesRead;
		boolean interrupted = false;
		while ((bytesRead = inStream.read(tempBuffer, 0, tempBuffer.length)) > 0) {
			memoryStream.write(tempBuffer, 0, bytesRead);
			try {
				// Pauses 10 ms after each chunk. An interrupt here stops reading, and the method
				// returns null while still closing both streams.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				interrupted = true;
				break;
			}
		}

		byte[] resultBytes = null;
		if (!interrupted)
			resultBytes = memoryStream.toByteArray();

		memoryStream.close();

		inStream.close();
		return resultBytes;
	}

	/**
	 * Decodes bytes from index 0 up to limit as little-endian 16-bit values. An odd limit drops
	 * the last byte, so limit 5 yields two shorts. Example: bytes 34 12 give 0x1234.
	 */
	public static short[] bytesToShortsLE(byte[] bArr, int offset, int limit) {
		short[] shorts = new short[limit / 2];
		ShortBuffer sBuf = ByteBuffer.wrap(bArr, 0, limit)
				.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
		sBuf.get(shorts);
		sBuf.clear();

		return shorts;
	}

	/**
	 * Deserializes one object from the file, or returns null without opening anything when the
	 * file does not exist.
	 */
	public static Object readObjectFile(String path)
			throws IOException, ClassNotFoundException {
		File temp = new File(path);
		Object result = null;
		if (temp.exists()) {
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			try {
				fis = new FileInputStream(path);
				ois = new ObjectInputStream(fis);
				result = ois.readObject();
			} finally {
				if (fis != null)
					fis.close();
				if (ois != null)
					ois.close();
			}

		}
		return result;
	}

	/**
	 * Formats as zero-padded minutes and seconds, with no hour field. Example: 125000 ms is 125 s,
	 * 2 min and 5 s, giving "02:05", and 3600000 ms gives "60:00".
	 */
	public static String formatDuration(long milliSeconds) {
		StringBuffer presentationTime = new StringBuffer();
		long seconds = milliSeconds / 1000;
		long minutes = seconds / 60;
		presentationTime.append(minutes < 10 ? "0" : "").append(minutes);
		presentationTime.append(":");
		seconds = seconds % 60;
		presentationTime.append(seconds < 10 ? "0" : "").append(seconds);
		return presentationTime.toString();
	}

	/**
	 * Returns the run penalty (mask penalty rule 1) of the given matrix,
	 * horizontal and vertical.
	 * @param matrix
	 * @return score
	 */
	public static int calcPenaltyScore(ByteMatrix matrix) {
		// Only the run rule is summed here, over rows and then columns; the block, finder and
		// balance rules are scored by their own methods.
		return countRunPenalty(matrix, true) + countRunPenalty(matrix, false);
	}

	/**
	 * <li>Apply mask penalty rule 2 and return the penalty. Find repetitive
	 * blocks of 2x2 modules and give penalty to them. For example, if the
	 * following pattern with 2x2 pattern is found:
	 * 
	 * <pre>    
	 *   0 0 0 0 0 0 
	 *   0 0 0 0 0 0 
	 *   1 0 0 0 0 1 
	 *   1 0 0 0 0 0 
	 *   0 0 0 1 0 1</pre>
	 * 
	 * A penalty score is given when the block is filled-in or blank. It searches
	 * repetitives blocks all over the matrix and gives penalties for both. So
	 * if the inverse of the pattern is found, the penalties will add up.
	 */
	public static int countBlockPenalty(ByteMatrix matrix) {
		int points = 0;
		byte[][] array = matrix.getArray();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// The loops stop one cell short of each edge so that x + 1 and y + 1 stay inside the
		// array. Overlapping blocks each count, so a uniform 3x3 matrix has four blocks and scores
		// 12.
		for (int y = 0; y < height - 1; y++) {
			for (int x = 0; x < width - 1; x++) {
				int value = array[y][x];
				if (value == array[y][x + 1] && value == array[y + 1][x]
						&& value == array[y + 1][x + 1]) {
					++points;
				}
			}
		}
		return points * 3;
	}

	/**
	 * <li>Apply mask penalty rule 3 and return the penalty. Find consecutive
	 * cells of 00001011101 or 10111010000.
	 */
	public static int countFinderPenalty(ByteMatrix matrix) {
		int penalties = 0;
		byte[][] array = matrix.getArray();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Matches the 1011101 core starting at x and requires four light cells either
				// after it or before it. The || means a core with light cells on both sides still
				// adds only 40.
				if (x + 6 < width && array[y][x] == 1 && array[y][x + 1] == 0
						&& array[y][x + 2] == 1 && array[y][x + 3] == 1
						&& array[y][x + 4] == 1 && array[y][x + 5] == 0
						&& array[y][x + 6] == 1
						&& ((x + 10 < width && array[y][x + 7] == 0
								&& array[y][x + 8] == 0
								&& array[y][x + 9] == 0 && array[y][x + 10] == 0) || (x - 4 >= 0
								&& array[y][x - 1] == 0 && array[y][x - 2] == 0
								&& array[y][x - 3] == 0 && array[y][x - 4] == 0))) {
					penalties += 40;
				}
				// vertical penalty checking
				if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0
						&& array[y + 2][x] == 1 && array[y + 3][x] == 1
						&& array[y + 4][x] == 1 && array[y + 5][x] == 0
						&& array[y + 6][x] == 1
						&& ((y + 10 < height && array[y + 7][x] == 0
								&& array[y + 8][x] == 0
								&& array[y + 9][x] == 0 && array[y + 10][x] == 0) || (y - 4 >= 0
								&& array[y - 1][x] == 0 && array[y - 2][x] == 0
								&& array[y - 3][x] == 0 && array[y - 4][x] == 0))) {
					penalties += 40;
				}
			}
		}
		return penalties;
	}

	/**
	 * <li>Apply mask penalty rule 4 and return the penalty. Calculate the ratio
	 * of dark cells and give penalty if the ratio is far from 50%. It gives 10
	 * penalty for 5% distance.
	 */
	public static int countBalancePenalty(ByteMatrix matrix) {
		int numDarkCells = 0;
		byte[][] array = matrix.getArray();
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		for (int y =0 ; y <height;y++) {
			for (int x = 0;x <width;x++) {
				if (array[y][x] == 1) {
					++numDarkCells;
				}
			}
		}
		int numTotalCells = matrix.getHeight() * matrix.getWidth();
		double darkRatio = (double) numDarkCells / numTotalCells;
		// The percentage offset is truncated to an int before abs, then divided down to whole 5%
		// steps. Example: 40 dark cells of 100 give 40 - 50 = -10, so 10 / 5 * 10 = 20. An empty
		// matrix gives 0/0, which is NaN, and that casts to 0.
		return Math.abs((int) (darkRatio * 100 - 50)) / 5 * 10;
	}

	/**
	 * Returns true if the given mask pattern flips the module at (x, y).
	 */
	public static boolean getMaskBit(int maskPattern, int x, int y) {
		// Patterns rejected by QRCode.isValidMaskPattern throw here before the switch; the default
		// branch covers any value that passes the check but has no case.
		if (!QRCode.isValidMaskPattern(maskPattern)) {
			throw new IllegalArgumentException("Invalid mask pattern");
		}
		int intermediate = 0;
		switch (maskPattern) {
		case 0:
			intermediate = (y + x) & 0x1;
			break;
		case 1:
			intermediate = y & 0x1;
			break;
		case 2:
			intermediate = x % 3;
			break;
		case 3:
			intermediate = (y + x) % 3;
			break;
		case 4:
			intermediate = ((y >>> 1) + (x / 3)) & 0x1;
			break;
		case 5:
			int temp = y * x;
			// Pattern 5 is true only when both the parity and the remainder of x*y by 3 are zero.
			// Example: x = 2, y = 3 gives 6, and 0 + 0 = 0, so true.
			intermediate = (temp & 0x1) + (temp % 3);
			break;
		case 6:
			temp = y * x;
			intermediate = ((temp & 0x1) + (temp % 3)) & 0x1;
			break;
		case 7:
			temp = y * x;
			intermediate = ((temp % 3) + ((y + x) & 0x1)) & 0x1;
			break;
		default:
			throw new IllegalArgumentException(
					new StringBuffer().append("Invalid mask pattern: ")
							.append(maskPattern).toString());
		}
		return intermediate == 0;
	}

	/**
	 * Mask penalty rule 1: a run of five same cells costs 3, each further
	 * cell of the run costs 1 more. The previous cell is carried over
	 * from one line to the next.
	 */
	private static int countRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
		// -1 matches no light or dark cell value, so the first cell normally starts a fresh run.
		byte prevCell = -1;
		int outerLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
		int innerLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
		byte[][] array = matrix.getArray();
		int penalty = 0;
		for (int i = 0; i < outerLimit; i++) {
			// runLength restarts at each line while prevCell does not. A first cell that matches
			// the previous line's last cell gets 0 + 1, the same as a new run. Example: seven
			// equal cells in a row score 3 + 1 + 1 = 5.
			int runLength = 0;
			for (int j = 0; j < innerLimit; j++) {
				byte cell;
				if (isHorizontal) {
					cell = array[i][j];
				} else {
					cell = array[j][i];
				}
				if (cell == prevCell) {
					runLength++;
					if (runLength == 5) {
						penalty += 3;
					} else if (runLength > 5) {
						penalty++;
					}
				} else {
					runLength = 1;
					prevCell = cell;
				}
			}
		}
		return penalty;
	}

	/**
	 * Always writes cmd, result and time. Only commands 105, 112 and 114 add a "data" array of Mtv
	 * objects, and that array is empty when msg.data is null. Returns null if any put fails.
	 */
	public static String messageToJson(ResponseMessage msg) {
		JSONObject json = new JSONObject();
		JSONObject data = null;

		try {
			json.put("cmd", msg.cmd);
			json.put("result", msg.result);
			json.put("time", msg.time);
			JSONArray mtvArray = new JSONArray();
			switch (msg.cmd) {
			case 105:
			case 112:
			case 114:
				if (msg.data != null) {
					// Unchecked cast: msg.data is assumed to be a List of Mtv for these commands,
					// and a different type fails here with ClassCastException.
					List<Mtv> items = (List<Mtv>) msg.data;
					for (int i = 0; i <= items.size() - 1; i++) {
						Mtv mtv = items.get(i);
						data = new JSONObject();
						data.put("date", mtv.date);
						data.put("rid", mtv.rid);
						data.put("name", mtv.name);
						data.put("artist", mtv.artist);
						data.put("hasEcho", mtv.hasEcho);
						data.put("hasKdatx", mtv.hasKdatx);
						mtvArray.put(i, data);
					}

				}
				json.put("data", mtvArray);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return json.toString();
	}

	/**
	 * An empty or null string yields a blank RequestMessage. Any missing or mistyped field stops
	 * parsing at that point, and fields set before the failure are kept.
	 */
	public static RequestMessage parseSocketRequest(String json) {
		RequestMessage message = new RequestMessage();

		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jObject = new JSONObject(json);
				message.cmd = jObject.getInt("cmd");
				message.extraMessage = jObject.getString("extraMessage");
				message.time = jObject.getLong("time");

				// Both a "data" object and a "userData" object must be present; each is parsed
				// only when its rid is non-null, and left null otherwise.
				if ((jObject.getJSONObject("data").isNull("rid")))
					message.data = null;
				else {
					// parse data
					JSONObject anObj = jObject.getJSONObject("data");
					Mtv data = new Mtv();
					data.date = anObj.getLong("date");
					data.rid = anObj.getString("rid");
					data.name = anObj.getString("name");
					data.artist = anObj.getString("artist");
					data.hasEcho = anObj.getBoolean("hasEcho");
					data.hasKdatx = anObj.getBoolean("hasKdatx");
					message.data = data;
				}

				if ((jObject.getJSONObject("userData").isNull("rid")))
					message.userData = null;
				else {
					// parse userData
					JSONObject anObj = jObject.getJSONObject("userData");
					UserMtv userData = new UserMtv();
					userData.uid = anObj.getString("uid");
					userData.id = anObj.getString("id");
					userData.rid = anObj.getString("rid");
					userData.title = anObj.getString("title");
					userData.upic = anObj.getString("upic");
					userData.uname = anObj.getString("uname");
					userData.view = anObj.getInt("view");
					userData.pic = anObj.getString("pic");
					userData.flower = anObj.getInt("flower");
					userData.mlogurl = anObj.getString("mlogurl");
					userData.mediatype = anObj.getInt("mediatype");
					message.userData = userData;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return message;
	}

	/**
	 * inJustDecodeBounds is switched on and then off, so the returned options do a full decode at
	 * scale 1 into RGB_565 without dithering.
	 */
	public static BitmapFactory.Options createDecodeOptions() {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inDither = false; // Disable Dithering mode
		options.inPreferredConfig = Bitmap.Config.RGB_565; // Set default decode
															// color format to
															// RGB_565
		options.inSampleSize = 1;
		options.inJustDecodeBounds = false;

		return options;
	}

	/**
	 * When silence is true the resource is decoded at half width and half height (inSampleSize 2);
	 * otherwise it uses createDecodeOptions at full size. Both decode into RGB_565.
	 */
	public static Bitmap loadResourceBitmap(Context ctx, int resId,
			int reqWidth, int reqHeight, boolean silence) {
		BitmapFactory.Options options = null;
		if (silence){
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			options.inDither = false; // Disable Dithering mode
			options.inPreferredConfig = Bitmap.Config.RGB_565; // Set default
																// decode color
																// format to
																// RGB_565
			options.inSampleSize = 2; // decode at half size
			options.inJustDecodeBounds = false;
		} else
			options = createDecodeOptions();
		return BitmapFactory.decodeStream(
				ctx.getResources().openRawResource(resId), null, options);
	}

	/**
	 * Slides the view horizontally from fromXDelta to toXDelta; the duration
	 * is always 200 ms and the view keeps its end position.
	 */
	public static void startSlideAnimation(View targetView, long duration,
			boolean fillAfter, float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta) {
		TranslateAnimation animation = new TranslateAnimation(fromXDelta,
				toXDelta, 0, 0);
		animation.setDuration(200);
		animation.setFillAfter(true);
		targetView.startAnimation(animation);
	}
	
	/**
	 * Rounds half up by adding 0.5 before truncating. Example: 3 dp at density 1.5 is 4.5, plus
	 * 0.5 is 5.0, giving 5 px.
	 */
	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Hashes the UTF-8 bytes and returns 32 lowercase hex characters. The missing-algorithm and
	 * missing-charset cases are wrapped in RuntimeException.
	 */
	public static String md5Hex(String message) {
			byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	    StringBuilder hexString = new StringBuilder(digest.length << 1);

	    for (byte aDigest : digest) {
	        // Bytes below 0x10 get a leading zero so that each byte always takes two characters.
	        // Example: 0x0a becomes "0a", not "a".
	        if ((aDigest & 0xFF) < 0x10)
	            hexString.append("0");
	        hexString.append(Integer.toHexString(aDigest & 0x00FF));
	    }

	    return hexString.toString();
	}
	
	/**
	 * Returns null for any status other than 200, for protocol or I/O errors, and when
	 * BitmapFactory cannot decode the bytes. The whole body is buffered in memory before decoding.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
    	HttpClient httpclient = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);
        try {
            HttpResponse response = httpclient.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) 
                return null;
                
            InputStream inputStream = response.getEntity().getContent();
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
            	dataStream.write(buffer, 0, len);
            }
            
            if (inputStream != null) {
                inputStream.close();
            }
            dataStream.flush();
            byte[] data = dataStream.toByteArray();
            BitmapFactory.Options options = createDecodeOptions();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
	
	 /**
	  * Copies in 8 KB blocks until end of stream; neither stream is flushed or closed here.
	  */
	 public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 8192;
        byte[] bytes = new byte[buffer_size];
        for (;;) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1) {
                break;
            }
            os.write(bytes, 0, count);
        }
    }
	 
	 /**
	  * Any Exception is swallowed, including the NullPointerException from a null argument.
	  */
	 public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception e) {
        }
	 }
	 
	 public static void logDebug(String message, Object... args) {
        logWithLevel(Log.DEBUG, null, message, args);
	 }

	 public static void logInfo(String message, Object... args) {
        logWithLevel(Log.INFO, null, message, args);
	 }

	 public static void logWarn(String message, Object... args) {
        logWithLevel(Log.WARN, null, message, args);
	 }

	 public static void logThrowable(Throwable throwable) {
        logWithLevel(Log.ERROR, throwable, null, new Object[0]);
	 }

	 public static void logErrorMessage(String message, Object... args) {
        logWithLevel(Log.ERROR, null, message, args);
	 }

	 /**
	  * The message is run through String.format only when args are given, so a literal % in a
	  * message with no args is printed as-is. With a throwable and no message, the throwable's own
	  * message is used and the stack trace is appended on a new line, all logged under
	  * ImageLoader.TAG.
	  */
	 private static void logWithLevel(int priority, Throwable throwable, String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }

        if (throwable != null) {
            if (message == null) {
                message = throwable.getMessage();
            }

            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(throwable));
        }

        Log.println(priority, ImageLoader.TAG, message);
	 }

	 /**
	  * Prefers the external app cache directory when external storage is mounted and that
	  * directory can be made, and otherwise falls back to the internal cache directory.
	  */
	 public static File getDiskCacheDir(Context context) {
        // First try SDCard cache dir
        File cacheDir = null;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            cacheDir = getExternalCacheDir(context);
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        return cacheDir;
	 }

	 /**
	  * Uses a "uil-images" subfolder of the disk cache directory. mkdir creates only the last
	  * level, and on failure the parent directory is returned instead.
	  */
	 public static File getImageCacheDir(Context context) {
        File cacheDir = getDiskCacheDir(context);
        File imageDir = new File(cacheDir, "uil-images");
        if (imageDir.exists()) {
            return imageDir;
        } else {
            if (imageDir.mkdir()) {
                return imageDir;
            }
        }
        return cacheDir;
	 }

    /**
     * Builds <external storage>/Android/data/<package>/cache. On first creation it adds an empty
     * ".nomedia" file, and a failure there is only logged. Returns null only when the directories
     * cannot be created.
     */
    private static File getExternalCacheDir(Context context) {
         	File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
            File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    logWarn("Unable to create external cache directory");
                    return null;
                }
                try {
                    new File(appCacheDir, ".nomedia").createNewFile();
                } catch (IOException e) {
                    logInfo("Can't create \".nomedia\" file in application external cache directory");
                }
            }
            return appCacheDir;    
    }
    
    /**
     * Compresses the string's bytes in the given charset at Deflater's default level and returns
     * null for null or empty input. An unknown charset throws before any output is made.
     */
    public static byte[] deflateString(String str, String charsetName) throws IOException {
		if (TextUtils.isEmpty(str))
			return null;
		Deflater compresser = new Deflater();
		compresser.setInput(str.getBytes(charsetName));
		compresser.finish();
		byte[] output = new byte[1024 * 8];
		ByteArrayOutputStream bos = null;
		compressedLength = 0;
		try {
			bos = new ByteArrayOutputStream();
			// Each deflate call fills at most 8 KB of output, so larger results take several
			// rounds. compressedLength ends up equal to the length of the returned array.
			while (!compresser.finished()) {
				int compressedDataLength = compresser.deflate(output);
				compressedLength += compressedDataLength;
				bos.write(output, 0, compressedDataLength);
			}
			compresser.end();
		} finally {
			if (bos != null) {
				bos.close();
			}
		}
		return bos.toByteArray();
    }
    
    /**
     * Each "mistat" helper opens the private "mistat" preferences file through the given context
     * on every call and is independent of prefs and initPrefs.
     */
    public static int getMiStatInt(Context context, String key, int defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(
				"mistat", Context.MODE_PRIVATE);
		return preferences.getInt(key, defaultVal);
	}

	public static long getMiStatLong(Context context, String key, long defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(
				"mistat", Context.MODE_PRIVATE);
		return preferences.getLong(key, defaultVal);
	}

	public static String getMiStatString(Context context, String key, String defaultVal) {
		SharedPreferences preferences = context.getSharedPreferences(
				"mistat", Context.MODE_PRIVATE);
		return preferences.getString(key, defaultVal);
	}

	public static void putMiStatInt(Context context, String key, int val) {
		SharedPreferences preferences = context.getSharedPreferences(
				"mistat", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, val);
		// commit writes synchronously; its boolean result is ignored, and the same holds for the
		// other putMiStat methods.
		editor.commit();
	}

	public static void putMiStatLong(Context context, String key, long val) {
		SharedPreferences preferences = context.getSharedPreferences(
				"mistat", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, val);
		editor.commit();
	}

	public static void putMiStatString(Context context, String key, String val) {
		SharedPreferences preferences = context.getSharedPreferences(
				"mistat", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static boolean hasMiStatKey(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"mistat", Context.MODE_PRIVATE);
		return preferences.contains(key);
	}
	
	/**
	 * Encodes the text into a square code bitmap of the given size; set
	 * modules are black, the rest stays transparent.
	 */
	public static Bitmap createQrBitmap(String str, int width)
			throws WriterException {
		// the hint table is filled but not handed to the writer
		Hashtable<Object, String> hints = new Hashtable<Object, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// The writer receives the requested width as both width and height, and the actual size is
		// then read back from the returned matrix.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE,
				width, width);
		// width is reassigned so that the pixel array and bitmap match the matrix. Cells left
		// unset keep the int default 0, which is fully transparent in ARGB_8888.
		width = matrix.width;
		int height = matrix.height;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y))
					pixels[y * width + x] = Color.BLACK;
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes this cast a no-op at run time, so the original throwable
		// propagates unchanged. Because the method never returns normally, the RuntimeException
		// return type only lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}

}
