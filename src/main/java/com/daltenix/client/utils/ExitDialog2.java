/*
 * Shows a full-screen, translucent exit confirmation dialog that cannot be closed by touching
 * outside it or by the back key. onCreate loads a screen-sized background bitmap and attaches a
 * dismiss listener that recycles it. As a result, the bitmap exists only between onCreate and
 * dismiss. OK dismisses and then calls the listener's onConfirm when one is set, while Cancel only
 * dismisses.
 */
package com.daltenix.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.util.CommonUtils;
import com.daltenix.client.R;
import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.log.LogManager;

public final class ExitDialog2 extends Dialog implements View.OnClickListener {

	private ConnectionListener listener;
        /**
         * Package-private so that ExitDialogDismissListener can recycle it and set it to null when
         * the dialog goes away.
         */
        Bitmap background;

    private Context context;
	public ExitDialog2(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
    }

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_layout);
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		getWindow().findViewById(R.id.btExitDialogOk).setOnClickListener(this);
		getWindow().findViewById(R.id.btExitDialogCancel).setOnClickListener(
				this);

		ImageView bannerBgView = (ImageView) findViewById(R.id.ivExitDialogBackground);
		background = CommonUtils.loadResourceBitmap(context,R.drawable.exit_dialog_bg, AppConfig.screenWidth, AppConfig.screenHeight,true);
		bannerBgView.setImageBitmap(background);

		setOnDismissListener(new ExitDialogDismissListener(this));
	}

	public final void setListener(ConnectionListener l) {
		listener = l;
	}
    @Override
	public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btExitDialogOk:
                    // Any exception from dismiss or from onConfirm is caught below and only
                    // logged, so a failing listener does not escape the click.
                    dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }

                    break;
                case R.id.btExitDialogCancel:

                    dismiss();
                    break;
            }
        }catch (Exception e){
            LogManager.logThrowable("ExitDialog",e);
        }
	}

}
