package com.daltenix.client.callback;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.log.LogManager;
import com.daltenix.client.chart.ChartData;
import com.daltenix.client.chart.ChartParser;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives the raw lyric file bytes and parses them into ChartData. The outcome is reported as "1"
 * on success or "0" on failure.
 */
final class LyricFileCallback extends BinaryHttpResponseHandler {
	private ListLogic owner;
	private ResultCallback listener;
	
	LyricFileCallback(ListLogic owner, ResultCallback listener) {
		// Any content type is accepted; the chart file comes as application/octet-stream.
		super(new String[] { ".*" });
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(byte[] binaryData) {
		MobclickAgent.onEvent(AppConfig.context, "KS_UMENG_DOWN_LYRIC", "1");
		// A null or empty body goes to onFailure without parsing.
		if (binaryData != null && binaryData.length > 0) {
			try {
				ChartParser parser = new ChartParser();
				ChartData chartData = parser.parse(binaryData);
				// A chart that parses is kept in owner.lyricFile, where getLyric looks first.
				owner.lyricFile.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(owner.lyricFile);
				out.write(binaryData);
				out.close();
				listener.onResult(chartData);
			} catch (FileNotFoundException e) {
				LogManager.logException(e);
			} catch (IOException e) {
				// A chart that does not parse is reported to the listener as a failure.
				LogManager.logException(e);
				listener.onFailure();
			} catch (NullPointerException e) {
				// a truncated chart is an IOException above (ChartParser checks each count first)
				LogManager.logException(e);
				listener.onFailure();
			} finally {
				// owner.lyricFile must still be set here, because its length is read before it is
				// cleared.
				LogManager.debug(owner.logTag, "lyricFile.length : " + owner.lyricFile.length());
				owner.setLyricFile(null);
			}
		} else {
			listener.onFailure();
		}
	}
	
	@Override
	public final void onFailure(Throwable error) {
		MobclickAgent.onEvent(AppConfig.context, "KS_UMENG_DOWN_LYRIC", "0");
		listener.onFailure();
		// The listener is told first, and only then does the base class handle the failure.
		super.onFailure(error);
	}
	
	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}
}
