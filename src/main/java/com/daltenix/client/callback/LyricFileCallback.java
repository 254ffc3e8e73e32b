package com.daltenix.client.callback;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.log.LogManager;
import com.daltenix.client.chart.ChartData;
import com.daltenix.client.chart.ChartParser;
import com.net.http.client.BinaryResponseListener;
import com.umeng.report.a_2;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Receives the raw lyric file bytes and parses them into ChartData. The outcome is reported as "1"
 * on success or "0" on failure.
 */
final class LyricFileCallback extends BinaryResponseListener {
	private ListLogic owner;
	private ResultCallback listener;
	
	LyricFileCallback(ListLogic owner, ResultCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(byte[] binaryData) {
		a_2.a(AppConfig.context, "KS_UMENG_DOWN_LYRIC", "1");
		// A null or empty body goes to onStart without parsing.
		if (binaryData != null && binaryData.length > 0) {
			try {
				ChartParser parser = new ChartParser();
				ChartData chartData = parser.parse(binaryData);
				listener.onResult(chartData);
			} catch (FileNotFoundException e) {
				// Parse exceptions are only logged. The listener gets neither onResult nor
				// onStart.
				LogManager.logException(e);
			} catch (IOException e) {
				LogManager.logException(e);
			} finally {
				// owner.lyricFile must still be set here, because its length is read before it is
				// cleared.
				LogManager.debug(owner.logTag, "lyricFile.length : " + owner.lyricFile.length());
				owner.setLyricFile(null);
			}
		} else {
			listener.onStart();
		}
	}
	
	@Override
	public final void onFailure(Throwable error) {
		a_2.a(AppConfig.context, "KS_UMENG_DOWN_LYRIC", "0");
		listener.onStart();
		// The listener is told first, and only then does the base class handle the failure.
		super.onFailure(error);
	}
	
	@Override
	public final void onError(Throwable error, String content) {
		super.onError(error, content);
	}
}
