/*
 * Settings page: wires its buttons to one shared SettingClickListener and prepares a progress
 * dialog for update checks, which UpdateCheckCallback cancels when a result arrives.
 */
package com.daltenix.client.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daltenix.client.R;
import com.daltenix.client.context.MainApplication;

public final class SettingFragment extends Fragment {

	/**
	 * Package-visible so UpdateCheckCallback can cancel it; it is recreated on every onCreateView.
	 */
	ProgressDialog checkUpdateDialog;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.my_setting_layout, group,
				false);

		Button microphoneBtn = (Button) view
				.findViewById(R.id.btMicrophoneHelp);
		Button feedback = (Button) view.findViewById(R.id.btUserFeedback);
		Button updateLogs = (Button) view.findViewById(R.id.btUpdateLogs);
		Button qrcode = (Button) view.findViewById(R.id.btQrCode4Phone);
		Button hardwareDecode = (Button) view.findViewById(R.id.btHardwareDecode);

		// clickListener is already set at this point because field initializers run at
		// construction, before onCreateView, even though the field is declared last.
		microphoneBtn.setOnClickListener(clickListener);
		feedback.setOnClickListener(clickListener);
		updateLogs.setOnClickListener(clickListener);
		qrcode.setOnClickListener(clickListener);
		hardwareDecode.setOnClickListener(clickListener);

		// 小米渠道隐藏缓存管理按钮
		if ("小米".equals(MainApplication.channel)) {
			// For that one channel the cache button is hidden but keeps its layout space, and it
			// gets no click listener.
			View cacheManager = view.findViewById(R.id.btCacheManager);
			cacheManager.setVisibility(View.INVISIBLE);
		} else {
			view.findViewById(R.id.btCacheManager).setOnClickListener(
					clickListener);
		}

		checkUpdateDialog = new ProgressDialog(getActivity());
		checkUpdateDialog.setTitle("正在检查更新，请稍后...");

		return view;
	}

	private View.OnClickListener clickListener = new SettingClickListener(this);
}
