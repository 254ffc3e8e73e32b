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

/**
 * One instance per file path, kept in the static map, so every caller logging to the same path
 * shares one instance and its lock.
 */
public final class FileLogger {
	private static Map instances = null;
	private String filePath = null;

	private int level = Log.INFO;

	// when set, messages go to logcat instead of the log file
	private boolean toLogcat = false;
	private final Object lock = new Object();

	private FileLogger(String paramString, int paramInt) {
		this.filePath = paramString;
		this.level = paramInt;
	}

	public static FileLogger getInstance(String paramString) {
		return obtainInstance(paramString, Log.INFO);
	}

	/**
	 * Synchronized so that concurrent first calls for the same path still end up with a single
	 * instance. A null or empty path throws IllegalArgumentException.
	 */
	private static synchronized FileLogger obtainInstance(String paramString,
			int paramInt) {
		FileLogger localFileLogger = null;
		if ((paramString == null) || (paramString.length() == 0))
			throw new IllegalArgumentException(
					"invalid parameter fileName or level");
		if (instances == null) {
			instances = new HashMap();
		} else {
			localFileLogger = (FileLogger) instances.get(paramString);
		}
		if (localFileLogger == null) {
			localFileLogger = new FileLogger(paramString, Log.INFO);
			instances.put(paramString, localFileLogger);
		}
		return localFileLogger;
	}

	public final void useLogcat() {
		this.toLogcat = true;
	}

	public final void setLevel(int paramInt) {
		this.level = paramInt;
	}

	/**
	 * Returns logcat's result in logcat mode. Otherwise returns write's result: -1 when the file
	 * cannot be opened, else 0.
	 */
	public final int verbose(String paramString1, String paramString2) {
		if (this.toLogcat)
			return Log.v(paramString1, paramString2);
		else
			return write(Log.VERBOSE, paramString1, paramString2);
	}

	public final int debug(String paramString1, String paramString2) {
		if (this.toLogcat)
			return Log.d(paramString1, paramString2);
		else
			return write(Log.DEBUG, paramString1, paramString2);
	}

	public final int warning(String paramString1, String paramString2) {
		if (this.toLogcat)
			return Log.w(paramString1, paramString2);
		else
			return write(Log.WARN, paramString1, paramString2);
	}

	public final int info(String paramString1, String paramString2) {
		if (this.toLogcat)
			return Log.i(paramString1, paramString2);
		else
			return write(Log.INFO, paramString1, paramString2);
	}

	public final int error(String paramString1, String paramString2) {
		if (this.toLogcat)
			return Log.e(paramString1, paramString2);
		else
			return write(Log.ERROR, paramString1, paramString2);
	}

	/**
	 * Logs the full stack trace at error priority. A null throwable logs an empty message.
	 */
	public final int logThrowable(String paramString, Throwable paramThrowable) {
		return error(paramString, stackTraceToString(paramThrowable));
	}

	public static String stackTraceToString(Throwable paramThrowable) {
		String str = "";
		if (paramThrowable != null) {
			StringWriter localStringWriter = new StringWriter();
			PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
			paramThrowable.printStackTrace(localPrintWriter);
			str = localStringWriter.toString();
		}
		return str;
	}

	// Appends one line to the log file if the priority reaches the threshold
	private int write(int paramInt, String paramString1, String paramString2) {
		// Priorities use android.util.Log numbering, 2 for verbose up to 6 for error. With the
		// default threshold of 4, verbose and debug are dropped.
		if (paramInt < this.level)
			return 0;
		// Indexed by priority, so 2 maps to "V" and 6 to "E". Slots 0 and 1 are never used.
		String[] priorityLetters = { "", "", "V", "D", "I", "W", "E", "A" };
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
				"[MM-dd hh:mm:ss.SSS]");
		Date localDate = new Date();
		// Line shape: bracketed timestamp, tab, priority letter, "/", tag, pid in parentheses,
		// ":", message, newline.
		String line = localSimpleDateFormat.format(localDate) + "\t"
				+ priorityLetters[paramInt] + "/" + paramString1 + "("
				+ Process.myPid() + "):" + paramString2 + "\n";
		FileWriter localFileWriter = null;
		// The file is reopened in append mode for every message. The lock stops lines from
		// different threads interleaving within this instance.
		synchronized (this.lock) {
			try {
				File localFile = new File(this.filePath);
				if (!localFile.exists())
					localFile.createNewFile();
				localFileWriter = new FileWriter(localFile, true);
				localFileWriter.write(line);
			} catch (FileNotFoundException localFileNotFoundException) {
				// A file that cannot be opened reports -1. Other I/O errors are printed and fall
				// through to return 0.
				return -1;
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			} finally {
				// Closing in finally releases the handle even when the write fails. Errors from
				// close are ignored.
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
