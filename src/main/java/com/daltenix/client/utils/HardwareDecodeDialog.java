/*
 * Toggles the "hardware_decode" preference, stored as 1 for on and 0 for off. The switch view's
 * selected state mirrors that preference. onCreate reads it, and onClick flips both the view and
 * the stored value, committing the change at once. applyBackground maps each state to a drawable.
 * Arrow keys show the focus background only on an unselected switch, and closing with back may
 * rewrite "mtv_ori_accomp".
 */
package com.daltenix.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.daltenix.client.R;

public final class HardwareDecodeDialog extends Dialog implements View.OnClickListener {

    private View switchView;
    private TextView statusText;

    public HardwareDecodeDialog(final Context context) {
        super(context,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hardware_decode);

        statusText = (TextView) findViewById(R.id.llHardwareSwitchText);
        switchView = findViewById(R.id.llHardwareSwitch);
        switchView.setOnClickListener(this);

        // Any stored value other than 1, including the default 0 when the key is unset, counts as
        // off.
        final boolean hardwareOn = CommonUtils.getPrefInt("hardware_decode", 0) == 1;

        if (hardwareOn) {
            applyBackground(switchView, 3);
            switchView.setSelected(true);
            statusText.setText("已打开");
        } else {
            applyBackground(switchView, 0);
            switchView.setSelected(false);
            statusText.setText("已关闭");
        }
        switchView.requestFocus();
    }


    /**
     * @param v          需要设置的view
     * @param background 背景标示：0 普通，1 焦点，2 选中+焦点，3 选中+无焦点
     */
    private static void applyBackground(View v, int background) {
        // Codes outside 0 to 3 match no case and leave the background unchanged; no call in this
        // class passes code 2.
        switch (background) {
            case 0:
                v.setBackgroundResource(R.drawable.cache_type_normal);
                break;
            case 1:
                v.setBackgroundResource(R.drawable.cache_type_focus);
                break;
            case 2:
                v.setBackgroundResource(R.drawable.cache_type_selected_focused);
                break;
            case 3:
                v.setBackgroundResource(R.drawable.cache_type_selected_pressed);
                break;
        }

    }

    /**
     * 硬解开启且原伴唱模式为 2 时，将其改为 1
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after super closes the dialog. For example, with "mtv_ori_accomp" unset (default 2)
        // and "hardware_decode" 1, the value 1 is committed; with hardware decoding off nothing is
        // written.
        if (CommonUtils.getPrefInt("mtv_ori_accomp", 2)
                == 2 && CommonUtils.getPrefInt("hardware_decode", 0) == 1) {

            CommonUtils.putPrefInt("mtv_ori_accomp",
                    1).commit();
        }

    }

    public final void onClick(View v) {
        boolean on;
        // The new state is the opposite of the view's current selection, so an unselected (off)
        // switch turns on.
        if (!v.isSelected()) {
            on = true;
        } else {
            on = false;
        }

        if (on) {
            CommonUtils.putPrefInt("hardware_decode", 1).commit();

            applyBackground(v, 3);
            v.setSelected(true);
            statusText.setText("已打开");
        } else {
            CommonUtils.putPrefInt("hardware_decode", 0).commit();

            applyBackground(v, 0);
            v.setSelected(false);
            statusText.setText("已关闭");
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Only an unselected switch takes the focus drawable (code 1); a selected one
                // keeps code 3. The key is still passed on to super.
                if (switchView != null && !switchView.isSelected()) {
                    applyBackground(switchView, 1);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
