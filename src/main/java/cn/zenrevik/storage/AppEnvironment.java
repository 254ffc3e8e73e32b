/*
 * Keeps process-wide app identity, builds the external-storage directory tree, and offers
 * network-type checks and a form-encoded HTTP POST helper. The constructor makes a main directory
 * named by rootDir under the external storage root and a hidden dot-prefixed sibling. It also adds
 * cache and log child nodes to the main directory. DirectoryNode.init then calls setupDirectories
 * so subclasses can add nodes before folders are created. setup must run before getVersionName,
 * which reads the stored context. httpPost picks a connection route from the WAP checks, encodes
 * its parameters with encodeParams and returns the response body as text.
 */
package cn.zenrevik.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class AppEnvironment {
	private static Context appContext;
	private static String appId;
	private static String channel;
	private static String appFlavor;
	private DirectoryNode mainDir;
	private DirectoryNode hiddenDir;
	private DirectoryNode cacheDir;
	private DirectoryNode logDir;
	
	public AppEnvironment(String rootDir){
    	mainDir = new DirectoryNode();
    	// For rootDir "myapp" this gives <external root>/myapp, while the hidden node gets
    	// <external root>/.myapp, a sibling rather than a child.
    	mainDir.setDirName((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append(File.separator).append(rootDir).toString());
    	mainDir.setKey("SDCARD_MAIN");
    	hiddenDir = new DirectoryNode();
    	hiddenDir.setDirName((new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append(File.separator).append(".").append(rootDir).toString());
    	hiddenDir.setKey("SDCARD_HIDDEN");
    	cacheDir = new DirectoryNode();
    	cacheDir.setDirName("cache");
    	cacheDir.setKey("CACHE");
    	cacheDir.setParent(mainDir);
    	logDir = new DirectoryNode();
    	logDir.setDirName("log");
    	logDir.setKey("LOG");
    	logDir.setParent(mainDir);
    	// DirectoryNode.createDirectories walks only the nodes attached to mainDir through
    	// addChild; the cacheDir and logDir fields point at mainDir but are not in its child list.
    	createChildNode(mainDir, "CACHE", "cache");
    	createChildNode(mainDir, "LOG", "log");
	}
	
	public final DirectoryNode getMainDir() {
		return mainDir;
	}
	
	public final DirectoryNode getHiddenDir() {
		return hiddenDir;
	}
	
	/**
	 * addChild also sets the parent, so both links end up set. Keys should be unique across the
	 * whole tree, because DirectoryNode stores paths in one map keyed by them and a later node
	 * overwrites an earlier one.
	 */
	protected static DirectoryNode createChildNode(DirectoryNode parent, String key, String dir) {
    	DirectoryNode child = new DirectoryNode();
    	child.setKey(key);
    	child.setDirName(dir);
    	child.setParent(parent);
    	parent.addChild(child);
    	return child;
    }
	
	/**
	 * DirectoryNode.init calls this after confirming external storage is mounted and before
	 * creating any directory, so nodes added here with createChildNode are created on disk too.
	 */
	protected abstract void setupDirectories();
	
	/**
	 * Stores the application context, not the passed one. Until this runs, getAppContext returns
	 * null and getVersionName throws NullPointerException.
	 */
	public static void setup(Context context, String appID, String channelID,String flavor) {
	    appContext = context.getApplicationContext();
	    appId = appID;
	    channel = channelID;
	    appFlavor = flavor;
	}
	
	public static Context getAppContext(){
	    return appContext;
	}

	public static String getAppId(){
	    return appId;
	}

	public static String getChannel() {
	    return channel;
	}

	public static String getAppFlavor() {
	    return appFlavor;
	}
	
	/**
	 * Returns null if the own package cannot be found or the lookup yields no info.
	 */
	public static String getVersionName() {
	    PackageManager pm = appContext.getPackageManager();
	    PackageInfo info;
	    try {
		info = pm.getPackageInfo(appContext.getPackageName(),
			PackageManager.GET_CONFIGURATIONS);
		if (info != null) {
		    return info.versionName;
		}
	    } catch (PackageManager.NameNotFoundException e) {
	    }
	    return null;
	}
	
	public static boolean isWifi(Context context) {
        boolean flag = false;
        try {
            // A missing connectivity service also gives false.
            ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivitymanager == null)return false;
            NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
            // No active network, or any exception, gives false.
            flag = networkinfo == null?false:ConnectivityManager.TYPE_WIFI == networkinfo.getType();
            
        } catch (Exception e) {
        }
        return flag;
    }

	/**
	 * Gives "WIFI" on Wi-Fi and "" with no active network or on any error. Otherwise it joins type
	 * name, subtype name and extra info with '-' and lower-cases them: MOBILE, LTE and "internet"
	 * give "mobile-lte-internet".
	 */
	public static String getNetworkType(Context context) {
        String s = "";
        if (isWifi(context)) s = "WIFI";
        else {
            try{
                ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                
                if(connectivitymanager == null)return "";
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                if(networkinfo == null)return "";
                StringBuilder sb = (new StringBuilder(String.valueOf(networkinfo.getTypeName()))).append("-").append(networkinfo.getSubtypeName());
                s = (new StringBuilder(String.valueOf(sb.toString()))).append("-").append(networkinfo.getExtraInfo()).toString();
                s = s.toLowerCase();
            }catch (Exception exception1){
            	s = "";
            } 
        }
        return s;
    }

	/**
	 * params must hold NameValuePair items. An empty address throws IllegalArgumentException
	 * before the try, so it reaches the caller unwrapped; the response status code is never
	 * checked.
	 */
	public static String httpPost(Context context, String address, List params) throws IOException{
		if (TextUtils.isEmpty(address)) {
		    throw new IllegalArgumentException("url");
		}
		OutputStream outputStream = null;
		BufferedReader bufferedReader = null;
		try {
            URL url = new URL(address);
            HttpURLConnection conn;
            String protocol = url.getProtocol();
            // WAP networks have to go through the carrier gateway
            if("http".equals(protocol)) {
            	// Only plain http is rerouted; https and other protocols connect directly.
            	if(isCtWapNetwork(context)){
            		// Sends the request through an HTTP proxy at a fixed address on port 80.
            		conn = (HttpURLConnection)url.openConnection(new Proxy(Proxy.Type.HTTP,new InetSocketAddress("10.0.0.200", 80)));
            	}else if (isCnWapNetwork(context)){
            		String host = url.getHost();
            		StringBuilder sb = new StringBuilder();
            		sb.append(url.getProtocol()).append("://").append("10.0.0.172").append(url.getPath());
            		if (!TextUtils.isEmpty(url.getQuery())) {
            			sb.append("?").append(url.getQuery());
            		}
            		URL n_url = new URL(sb.toString());
            		conn = (HttpURLConnection)n_url.openConnection();
            		conn.addRequestProperty("X-Online-Host", host);
            	}else{
            		conn = (HttpURLConnection)url.openConnection();
            	}
            }else{
            	conn = (HttpURLConnection)url.openConnection();
            }
            // Milliseconds: 10 s to connect, 15 s per read.
            conn.setConnectTimeout(10000);
		    conn.setReadTimeout(15000);
		    conn.setRequestMethod("POST");
		    String paramsString = encodeParams(params);
		    // encodeParams returns null only when UTF-8 is unsupported. Because this throw is
		    // inside the try, the caller receives it as an IOException.
		    if (paramsString == null) {
			throw new IllegalArgumentException("nameValuePairs");
		    }
			conn.setDoOutput(true);
			// URLEncoder output is ASCII-only, so the platform default charset used here does not
			// change the bytes.
			byte[] bytes = paramsString.getBytes();
			outputStream = conn.getOutputStream();
			outputStream.write(bytes, 0, bytes.length);
			outputStream.flush();
			outputStream.close();
			// Nulling the reference keeps the catch block from closing the stream a second time.
			outputStream = null;

			// Forces the request to be sent and the status to be read; the value itself is
			// ignored.
			conn.getResponseCode();
			InputStreamReader in = new InputStreamReader(
				conn.getInputStream());
			bufferedReader = new BufferedReader(in);
			String line = bufferedReader.readLine();
			StringBuffer sb = new StringBuffer();
			// Every line, including the last, gets the platform separator appended, so a body
			// "a\nb" comes back as "a\nb\n" where the separator is "\n".
			String newLineChar = System
				.getProperty("line.separator");
			while (line != null) {
			sb.append(line).append(newLineChar);
			line = bufferedReader.readLine();
			}
			String tempString = sb.toString();
			bufferedReader.close();
			return tempString;
		} catch (Throwable thr) {
		    // every failure is reported as an IOException, after releasing what is still open
		    IOException error = thr instanceof IOException ? (IOException)thr : new IOException(thr.getMessage());
		    // If closing the output stream fails, the original error is thrown, not the close
		    // failure.
		    if (outputStream != null) {
			try {
			    outputStream.close();
			} catch (IOException e) {
			    throw error;
			}
		    }
		    try {
			if (bufferedReader != null) {
			    bufferedReader.close();
			}
		    } catch (IOException e) {
		    }
		    throw error;
		}
	}
	
	/**
	 * Builds a form-encoded string: pairs with a null value are skipped, names and values are
	 * UTF-8 percent-encoded, and the trailing '&' is removed. For example, (q,"a b"), (x,null),
	 * (n,"1") gives "q=a+b&n=1". An empty list, or one with only null values, gives "".
	 */
	public static String encodeParams(List nvpsList) {
        StringBuffer params = new StringBuffer();
        try {
	        for(int i = 0; i < nvpsList.size(); i++){
	            NameValuePair nvp = (NameValuePair)nvpsList.get(i);
	            if(nvp.getValue() != null) {
	            	params.append(URLEncoder.encode(nvp.getName(), "UTF-8"));
	            	params.append("=");
	            	params.append(URLEncoder.encode(nvp.getValue(), "UTF-8"));
	            	params.append("&");
	            }
	        }
	        if(params.length() > 0) {
	            params = params.deleteCharAt(params.length() - 1);
	        }
        } catch (UnsupportedEncodingException e) {
        	return null;
        }
        return params.toString();
    }
	
	/**
	 * True only when the SIM country is CN and the active network's extra info ends in "wap" in
	 * any case without containing "ctwap". For example, "cmwap" gives true, while "ctwap" and
	 * "cmnet" give false.
	 */
	public static boolean isCnWapNetwork(Context context) {
	    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    if ("CN".equalsIgnoreCase(tm.getSimCountryIso())) {
		try {
		    ConnectivityManager conmgr = (ConnectivityManager)context
			    .getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (conmgr != null) {
			NetworkInfo networkinfo = conmgr
				.getActiveNetworkInfo();
			if (networkinfo != null) {
			    String result = networkinfo.getExtraInfo();
			    if (!TextUtils.isEmpty(result) && result.length() >= 3) {
				return result.contains("ctwap") ? false
					: result.regionMatches(true, result.length() - 3,
						"wap", 0, 3);
			    }
			}
			return false;
		    } else {
			return false;
		    }
		} catch (Exception e) {
		    return false;
		}
	    } else {
		return false;
	    }
	}
	
	/**
	 * True when the SIM country is CN and the active network's extra info contains "ctwap"
	 * (case-sensitive). httpPost checks this before isCnWapNetwork, which excludes the same case.
	 */
	public static boolean isCtWapNetwork(Context context) {
	    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    if ("CN".equalsIgnoreCase(tm.getSimCountryIso())) {
		try {
		    ConnectivityManager conmgr = (ConnectivityManager)context
			    .getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (conmgr != null) {
			NetworkInfo networkinfo = conmgr
				.getActiveNetworkInfo();
			if (networkinfo != null) {
			    String result = networkinfo.getExtraInfo();
			    return (!TextUtils.isEmpty(result) && result
				    .length() >= 3) ? result.contains("ctwap")
				    : false;
			}
			return false;
		    } else {
			return false;
		    }
		} catch (Exception e) {
		    return false;
		}
	    } else {
		return false;
	    }
	}
}
