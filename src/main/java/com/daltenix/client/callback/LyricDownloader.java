/*
 * Requests a song URL for a music id. loadSongUrl assembles a query string, encrypts it with
 * CipherUtil.KEY, then base64- and URL-encodes it as the body parameter. It then issues a GET
 * through a lazily created AsyncHttpClient, and LyricCallback decrypts and parses the response.
 * The host is the static baseUrl unless the backend setting supplies another.
 */
package com.daltenix.client.callback;

import android.content.Context;
import android.text.TextUtils;

import cn.zenrevik.base.config.AppConfig;
import com.common.util.CommonUtils;
import com.daltenix.client.context.MainApplication;
import com.daltenix.client.utils.Base64;
import com.daltenix.client.utils.CipherUtil;
import com.daltenix.client.utils.StringDecoder;
import com.daltenix.client.utils.UrlParts;
import com.loopj.android.http.AsyncHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class LyricDownloader {
	/**
	 * Assembled once when the class loads. It ends with '?', so loadSongUrl appends the key
	 * parameter directly after it.
	 */
	private static String baseUrl = null;
	static {
		StringBuilder sb = new StringBuilder();
		sb.append("http://");
		sb.append(UrlParts.PARTS[1]);
		sb.append(StringDecoder.decode(14));
		sb.append(StringDecoder.decode(20));
		sb.append(UrlParts.PARTS[9]);
		sb.append(StringDecoder.decode(19));
		sb.append(UrlParts.PARTS[5]);
		sb.append(StringDecoder.decode(18));
		sb.append(StringDecoder.decode(22));
		sb.append(UrlParts.PARTS[5]);
		sb.append(StringDecoder.decode(18));
		sb.append(".");
		sb.append("vendor");
		sb.append(".").append("example/");
		sb.append(UrlParts.PARTS[1]).append(StringDecoder.decode(14));
		sb.append(StringDecoder.decode(20)).append(UrlParts.PARTS[9]);
		sb.append(".");
		sb.append("s");
		sb.append("?");
		baseUrl = sb.toString();
	}
	/**
	 * Created on the first loadSongUrl and reused by later calls. Until then, cancel has nothing
	 * to cancel.
	 */
	private AsyncHttpClient httpClient;
	private Context context;
	
	/**
	 * Must be called before loadSongUrl. Both the request and cancel use this context.
	 */
	public final void setContext(Context context) {
		this.context = context;
	}
	
	public final void cancel() {
		// Does nothing when no context is set or no request has been made yet. Otherwise it
		// cancels, with interruption, the requests this client started for that context.
		if (context != null)
			if (httpClient != null)
				httpClient.cancelRequests(context, true);
	}
	
	public final void loadSongUrl(String musicID, ResultCallback callback) {
		StringBuilder sbSrc = new StringBuilder();
		sbSrc.append('a').append("ppn").append('a').append('m').append('e').append("=").append("daltenix");		//"a" "ppn" "a" "m" "e" "=" "daltenix"
		sbSrc.append("&ty").append('p').append('e').append("=").append("co").append('n').append('v').append('e').append("rt_url");	//"&ty" "p" "e" "=" "co" "n" "v" "e" "rt_url"
		sbSrc.append("&fo").append("rm").append("at=").append("mk").append('v');	//"&fo" "rm" "at=" "mk" "v"
		sbSrc.append("&coo").append('p').append("=a").append("ndr").append("oid"); //"&coo" "p" "=a" "ndr" "oid"
		// An id that already carries the MUSIC_ prefix is sent as is; otherwise the prefix is
		// added. So "123" and "MUSIC_123" both become rid=MUSIC_123.
		if (musicID.startsWith("MUSIC_"))
			sbSrc.append("&rid").append("=").append(musicID);
		else
			sbSrc.append("&rid").append("=MU").append("SIC_").append(musicID);
		sbSrc.append("&").append(UrlParts.PARTS[9]).append(StringDecoder.decode(19));
		sbSrc.append('_').append('p').append(UrlParts.PARTS[1]).append('d').append("=true");
		
		// The same timestamp goes into both the t parameter and the token hash, so both must come
		// from this single read.
		String t = String.valueOf(System.currentTimeMillis());
		String t4Md5 = "SALT_PREFIX" + t + "SALT_SUFFIX";
		String md5T = CommonUtils.md5Hex(t4Md5);
		sbSrc.append("&t=").append(t);												//"&t=" + "systemtimemillis"
		sbSrc.append("&toke").append('n').append("=").append(md5T);						//"&toke" "n" "=" md5T
		sbSrc.append("&f=").append("kt").append('v');									//"&f=" "kt" "v"

		String ver = AppConfig.version;
		if (TextUtils.isEmpty(ver))
			ver = "3.0.0.0";
		sbSrc.append("&vr").append("s=").append(ver);

		String chl = MainApplication.channel;
		if (TextUtils.isEmpty(chl))
			chl = "unknown";
		sbSrc.append("&chann").append("el=").append(chl);
		
		
		String baseparams = sbSrc.toString();
		// getBytes uses the platform default charset.
		byte[] byData = baseparams.getBytes();
		byData = CipherUtil.encrypt(byData, byData.length, CipherUtil.KEY);
		String strData = new String(Base64.encode(byData, byData.length)); //base64

		try {
			// Base64 output can contain +, / and =, which have meaning in a query, so it is
			// percent-encoded. If UTF-8 were unsupported, the unencoded base64 would be sent.
			strData = URLEncoder.encode(strData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		StringBuilder sb = new StringBuilder();
		// With the backend setting (AppConfig.backendUrl) the request goes to the song-URL path of
		// that server instead of the assembled host.
		String settingUrl = AppConfig.backendUrl("http://songurl/convert.s?");
		sb.append(settingUrl.startsWith("http://songurl/") ? baseUrl : settingUrl);
		sb.append("ke").append('y').append("=").append("YOUR_APP_KEY");
		sb.append("&b").append('o').append('d').append('y').append("=").append(strData);				//"&b" "o" "d" "y" "=" + st
		
		if (httpClient == null) {
			httpClient = new AsyncHttpClient();
		}
		// Cancels this client's earlier requests for the same context, so only the latest
		// loadSongUrl there goes on to deliver a result.
		httpClient.cancelRequests(context, true);
		// callback serves as both the wrapped handler and the listener of the LyricCallback.
		httpClient.get(context, sb.toString(), null, new LyricCallback(this, callback, callback));
	}
}
