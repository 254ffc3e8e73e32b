/*
 * Routes seek bar progress to the controller. The accomp slider sets the accomp volume and the
 * microphone slider sets the microphone volume, each using the raw progress value.
 */
package com.daltenix.client.controller;

import android.widget.SeekBar;

import com.daltenix.client.R;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private MtvPlayerController controller;
    
    VolumeSeekBarListener(MtvPlayerController controller) {
        this.controller = controller;
    }
    
    /**
     * Touch start and stop need no handling, because only progress changes affect volume.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * fromUser is ignored, so progress set from code changes the volume the same way a drag does.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_sing_accomp_volume:
                MtvPlayerController.setAccompVolume(this.controller, progress);
                break;
            case R.id.sb_sing_microphone_volume:
                MtvPlayerController.setMicrophoneVolume(this.controller, progress);
            default:
                break;
        }
    }
}
