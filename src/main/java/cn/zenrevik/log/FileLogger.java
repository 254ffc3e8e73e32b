/*
 * Writes tagged log lines either to Android logcat or to the end of a text file, with one shared
 * FileLogger for each file path. getInstance goes through a synchronized static map keyed by path,
 * so repeated calls with the same path return the same object and the same lock. Each level method
 * checks the logcat switch and otherwise calls write. write drops messages below the level
 * threshold, formats a timestamped line with a priority letter and the process id, and appends it
 * to the file under the instance lock.
 */
package cn.zenrevik.log;

import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class FileLogger {
	/**
	 * Map from path to logger, created lazily on the first obtainInstance call and only touched
	 * inside that synchronized method.
	 */
	private static Map instances = null;
	private String filePath = null;

	/**
	 * Threshold compared against the Log priority constants in write; with the default INFO,
	 * verbose and debug calls that go to the file are dropped.
	 */
	private int level = Log.INFO;

	// when set, messages go to logcat instead of the log file
	private boolean toLogcat = false;
	/**
	 * Serializes the open-append-close sequence in write so lines from concurrent threads do not
	 * interleave in the file.
	 */
	private final Object lock = new Object();

	private FileLogger(String filePath, int level) {
		this.filePath = filePath;
		this.level = level;
	}

	public static FileLogger getInstance(String filePath) {
		return obtainInstance(filePath, Log.INFO);
	}

	/**
	 * Rejects a null or empty path with IllegalArgumentException; a new logger is created with
	 * level Log.INFO.
	 */
	private static synchronized FileLogger obtainInstance(String filePath,
			int level) {
		FileLogger localFileLogger = null;
		if ((filePath == null) || (filePath.length() == 0))
			throw new IllegalArgumentException(
					"invalid parameter fileName or level");
		// On the first call the map has just been created, so the lookup is skipped and a new
		// logger is made.
		if (instances == null) {
			instances = new HashMap();
		} else {
			localFileLogger = (FileLogger) instances.get(filePath);
		}
		if (localFileLogger == null) {
			localFileLogger = new FileLogger(filePath, Log.INFO);
			instances.put(filePath, localFileLogger);
		}
		return localFileLogger;
	}

	public final void useLogcat() {
		this.toLogcat = true;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int verbose(String tag, String msg) {
		if (this.toLogcat)
			return Log.v(tag, msg);
		else
			return write(Log.VERBOSE, tag, msg);
	}

	public final int debug(String tag, String msg) {
		if (this.toLogcat)
			return Log.d(tag, msg);
		else
			return write(Log.DEBUG, tag, msg);
	}

	public final int warning(String tag, String msg) {
		if (this.toLogcat)
			return Log.w(tag, msg);
		else
			return write(Log.WARN, tag, msg);
	}

	public final int info(String tag, String msg) {
		if (this.toLogcat)
			return Log.i(tag, msg);
		else
			return write(Log.INFO, tag, msg);
	}

	public final int error(String tag, String msg) {
		if (this.toLogcat)
			return Log.e(tag, msg);
		else
			return write(Log.ERROR, tag, msg);
	}

	/**
	 * Logs at error level with the full stack trace as the message; a null throwable logs an empty
	 * message.
	 */
	public final int logThrowable(String tag, Throwable throwable) {
		return error(tag, stackTraceToString(throwable));
	}

	/**
	 * Captures printStackTrace output in a StringWriter and returns it as one String, or an empty
	 * string for null.
	 */
	public static String stackTraceToString(Throwable throwable) {
		String str = "";
		if (throwable != null) {
			StringWriter localStringWriter = new StringWriter();
			PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
			throwable.printStackTrace(localPrintWriter);
			str = localStringWriter.toString();
		}
		return str;
	}

	// Appends one line to the log file if the priority reaches the threshold
	private int write(int priority, String tag, String msg) {
		// Log constants rise from VERBOSE (2) to ASSERT (7), so a lower number is less severe; a
		// dropped message also returns 0.
		if (priority < this.level)
			return 0;
		// Indexed directly by the Log priority value, from index 2 (V, VERBOSE) to index 7 (A,
		// ASSERT); indices 0 and 1 are placeholders.
		String[] priorityLetters = { "", "", "V", "D", "I", "W", "E", "A" };
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"[MM-dd hh:mm:ss.SSS]");
		Date localDate = new Date();
		// Example: a WARN from tag Net in process 1234 with message timeout gives the bracketed
		// timestamp, a tab, then "W/Net(1234):timeout" and a newline.
		String line = localSimpleDateFormat.format(localDate) + "\t"
				+ priorityLetters[priority] + "/" + tag + "("
				+ Process.myPid() + "):" + msg + "\n";
		FileWriter localFileWriter = null;
		synchronized (this.lock) {
			try {
				File localFile = new File(this.filePath);
				if (!localFile.exists())
					localFile.createNewFile();
				// Opened in append mode and closed after each line, so nothing stays buffered
				// between calls.
				localFileWriter = new FileWriter(localFile, true);
				localFileWriter.write(line);
			} catch (FileNotFoundException localFileNotFoundException) {
				// A path that cannot be opened returns -1; other IO errors are printed and fall
				// through to return 0.
				return -1;
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			} finally {
				if (localFileWriter != null)
					try {
						localFileWriter.close();
					} catch (IOException localIOException4) {
					}
			}
		}
		return 0;
	}
}
