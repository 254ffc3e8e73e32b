/*
 * Runs on the looper chosen by CallbackDispatcher and turns each message code into one
 * SpeechCallback call. It unpacks msg.obj by the type that code's notify method posted. For
 * example, code 3 carries an Object[] holding the byte[] chunk and the boxed elapsed milliseconds
 * computed in BufferTask.
 */
package com.quavador.speech;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.Logger;

final class DispatchHandler extends Handler {
    private CallbackDispatcher owner;

    DispatchHandler(CallbackDispatcher owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {

        Logger.info(SpeechEngine.TAG, ("mInternalHandler handleMessage, mInternalListener == null:"
                + (owner.listener == null) + ",msg.what:"
                + msg.what));
        // The listener is read when the message is handled, so messages still queued when
        // release() clears it are dropped without a call.
        if (owner.listener != null) {
            switch (msg.what) {
                case 1:
                    // Each cast matches what the notify method with the same code puts in obj: an
                    // Integer for 1, an AIError for 5, a SpeechReadyInfo for 6, an AIResult for 7
                    // and a Float for 8.
                    owner.listener.onInit((int) msg.obj);
                    break;
                case 2:
                    owner.listener.onBeginningOfSpeech();
                    break;
                case 3:
                    // 音频数据回调
                    Object[] args = (Object[]) msg.obj;
                    byte[] data = (byte[]) args[0];
                    long time = (long) args[1];
                    owner.listener.onAudioData(data, time);
                    break;
                case 4:
                    // 录音结束与引擎识别停止回调
                    owner.listener.onEndOfSpeech();
                    break;
                case 5:
                    // 错误回调
                    owner.listener.onError((AIError) msg.obj);
                    break;
                case 6:
                    // 录音开始回调
                    owner.listener.onReadyForSpeech((SpeechReadyInfo) msg.obj);
                    break;
                case 7:
                    // 识别结果
                    owner.listener.onResults((AIResult) msg.obj);
                    break;
                case 8:
                    // 音量回调
                    owner.listener.onRmsChanged((float) msg.obj);
                    break;
                // Code 10 calls no listener method.
                case 10: {
                    break;
                }
                default:
                    break;
            }
        }
    }
}
