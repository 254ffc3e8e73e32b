/*
 * Buffers analytics records (events, errors, network info) in memory and moves them to and from a
 * private file whose JSON is stamped with the app version. flush merges the file's contents with
 * the buffer, empties the buffer and rewrites the file; restore loads the file back into the
 * buffer. Buffer changes are synchronized on the instance, while file reads and writes run outside
 * that lock. Static helpers name the preference stores and cache file, read the report policy and
 * pick a carrier proxy host.
 */
package com.umeng.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.umeng.report.model.ErrorRecord;
import com.umeng.report.model.MessageStore;
import com.umeng.report.model.NetInfo;
import com.umeng.report.model.Record;
import com.umeng.util.AgentLog;
import com.umeng.util.AgentUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
	private com.umeng.report.model.MessageStore messages;
	/**
	 * isFull compares against this; it is fixed at 10 here.
	 */
	private int threshold;

	public ReportManager() {
		messages = new com.umeng.report.model.MessageStore();
		new HashMap();
		new HashMap();
		threshold = 10;
	}

	public final int getCount() {
		return messages.size();
	}

	/**
	 * True only above the threshold: with 10 it takes 11 buffered messages.
	 */
	public final boolean isFull() {
		if (messages.size() > threshold) {
			return true;
		}
		return false;
	}

	public final synchronized void addEvent(String id, String label, String prop,
			long duration, int count) {
		messages.add(new com.umeng.report.model.Event(id, label, prop, count, duration));
	}
	
	public final synchronized void addItem(Record item) {
		messages.add(item);
	}

	public final synchronized void addRecord(ErrorRecord info) {
		messages.add(info);
	}

	public final synchronized void addRecord(NetInfo info) {
		messages.add(info);
	}
	
	public final boolean isEmpty() {
		return messages.isEmpty();
	}
	
	/**
	 * Nothing is read or written when the buffer is empty, so an existing cache file stays
	 * untouched.
	 */
	public final void flush(Context context) {
		if (messages.size() > 0) {
			String curr_version = AgentUtil.getAppVersion(context);
			JSONObject rawLog = readCache(context, curr_version);
			com.umeng.report.model.MessageStore logs = new com.umeng.report.model.MessageStore();
			if (rawLog != null) {
				logs.readFrom(rawLog);
			}
			// Only the move of the buffer into the merged store is locked, so the slow file read
			// above and write below do not block callers adding records.
			synchronized (this) {
				logs.addAll(messages);
				messages.clear();
			}
			// If serialising or writing fails, the records already cleared from the buffer are
			// only logged as an error, not restored.
			try {
				JSONObject log = new JSONObject();
				logs.writeTo(log);
				writeCache(context, log, curr_version);
			} catch (Exception e) {
				AgentLog.error("MobclickAgent", "cache message error", e);
			}
		}
	}
	
	/**
	 * The file is left in place, so a later flush merges these records with the file's contents
	 * again.
	 */
	public final void restore(Context context) {
		JSONObject obj = readCache(context, AgentUtil.getAppVersion(context));
		if (obj != null && obj.length() != 0) {
			MessageStore ms = new MessageStore();
			ms.readFrom(obj);
			synchronized (this) {
				messages.addAll(ms);
			}
		}
	}
	
	public final synchronized JSONObject toJsonObject() {
		JSONObject log;
			try {
				log = new JSONObject();
				messages.writeTo(log);
			} catch (Exception e) {
				Log.d("MobclickAgent", "", e);
				log = null;
			}
		return log;
	}
	
	public final synchronized void clear() {
		messages.clear();
	}
	
	/**
	 * Returns a proxy host only when ACCESS_NETWORK_STATE is granted, an active non-Wi-Fi network
	 * exists and its extra info is one of the three listed APN names; every other case, including
	 * an exception, gives null.
	 */
	public static String getProxyHost(Context context) {
		String proxyHost;
		if (context.getPackageManager().checkPermission(
				"android.permission.ACCESS_NETWORK_STATE",
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			proxyHost = null;
		} else {
			try {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
				if (activeNetInfo == null) {
					return null;
				}
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return null;
				}
				String apnTypeStr = activeNetInfo.getExtraInfo();
				AgentLog.debug("TAG", "net type:" + apnTypeStr);
				if (apnTypeStr == null) {
					return null;
				}
				if (apnTypeStr.equals("cmwap") || apnTypeStr.equals("3gwap")
						|| apnTypeStr.equals("uniwap")) {
					return "10.0.0.172";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			proxyHost = null;
		}
		return proxyHost;
	}
	
	public static SharedPreferences getOnlinePrefs(Context context) {
		return context.getSharedPreferences("mobclick_agent_online_setting_" + context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static SharedPreferences getHeaderPrefs(Context context) {
		return context.getSharedPreferences("mobclick_agent_header_" + context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static SharedPreferences getStatePrefs(Context context) {
		return context.getSharedPreferences("mobclick_agent_state_" + context.getPackageName(), Context.MODE_PRIVATE);
	}

	static String getCacheFileName(Context context) {
		return "mobclick_agent_cached_" + context.getPackageName();
	}
	
	/**
	 * Returns {policy, interval}. A stored network policy wins over the local one: if
	 * umeng_net_report_policy is 3, the result is {3, umeng_net_report_interval or the default};
	 * otherwise the local keys are used, with policy 1 when unset.
	 */
	public static int[] getReportPolicy(Context context) {
		SharedPreferences onlinePrefs = getOnlinePrefs(context);
		int[] policy = new int[2];
		if (onlinePrefs.getInt("umeng_net_report_policy", -1) != -1) {
			policy[0] = onlinePrefs.getInt("umeng_net_report_policy", 1);
			policy[1] = (int) onlinePrefs.getLong("umeng_net_report_interval",
					AgentConstants.DEFAULT_REPORT_INTERVAL);
			return policy;
		}
		policy[0] = onlinePrefs.getInt("umeng_local_report_policy", 1);
		policy[1] = (int) onlinePrefs.getLong("umeng_local_report_interval",
				AgentConstants.DEFAULT_REPORT_INTERVAL);
		return policy;
	}
	
	
	/**
	 * 读取缓存的消息；缓存版本不同时丢弃其中的错误信息。
	 */
	private static JSONObject readCache(Context context, String curr_version) {
		// A missing or unreadable file is swallowed by the catches below and yields null.
		String fileName = getCacheFileName(context);
		String json = "";
		JSONObject cache = null;
		try {
			FileInputStream fis = context.openFileInput(fileName);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = fis.read(buffer)) != -1) {
				json += new String(buffer, 0, length);
			}
			fis.close();
			// An empty file returns null without parsing.
			if (json.length() == 0) {
				return cache;
			}
			try {
				JSONObject data = new JSONObject(json);
				if (!data.optString("cache_version").equals(curr_version)) {
					data.remove("error");
				}
				// The version stamp is stripped so that only message data reaches
				// MessageStore.readFrom.
				data.remove("cache_version");
				// An object with no keys left yields null, which callers treat as no cache.
				if (data.length() != 0) {
					cache = data;
				}
			} catch (JSONException e) {
				// Malformed JSON removes the cache file so that the same parse error does not
				// happen on every read.
				deleteCache(context);
				e.printStackTrace();
				return cache;
			}

		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return cache;
	}

	/**
	 * Adds the version stamp to obj itself, then overwrites the whole file; a null obj writes
	 * nothing.
	 */
	static void writeCache(Context context, JSONObject obj, String version)
			throws IOException, JSONException {
		if (obj != null) {
			String fileName = getCacheFileName(context);
			obj.put("cache_version", version);
			FileOutputStream fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			fos.write(obj.toString().getBytes());
			fos.flush();
			fos.close();
			AgentLog.info("MobclickAgent", "cache buffer success");
		}
	}

	/**
	 * Removes the cache file and also any private file named like the header preferences.
	 */
	static void deleteCache(Context context) {
		context.deleteFile("mobclick_agent_header_" + context.getPackageName());
		context.deleteFile(getCacheFileName(context));
	}

}
