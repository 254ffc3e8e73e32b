/*
 * Receives the remote service's callbacks, which arrive on binder threads, and re-posts each one
 * as a Message to the client's handler, so they are handled on the main looper that the client
 * gives that handler. The message code tells which callback fired: 0 init, 1 speech begins, 2
 * buffer, 3 speech ends, 4 error, 5 ready, 6 result, 8 rms change, 10 event.
 */
package com.quavador.client;

import android.os.Message;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.Logger;
import com.quavador.speech.SpeechReadyInfo;

import java.util.Map;

final class ListenerForwarder extends IFacadeListener.Stub {
	private SpeechServiceClient client;

	ListenerForwarder(SpeechServiceClient client) {
		this.client=client;
	}

	@Override
	public final void onBeginningOfSpeech() {
		Message.obtain(client.handler, 1).sendToTarget();

	}

	@Override
	public final void onBufferReceived(byte[] buffer, long length) {
		// A Message carries a single obj, so the buffer goes at index 0 and the boxed long length
		// at index 1.
		Object[] bufferAndLength = new Object[] { buffer, length };
		Message.obtain(client.handler, 2, bufferAndLength).sendToTarget();

	}

	@Override
	public final void onEndOfSpeech() {
		Message.obtain(client.handler, 3).sendToTarget();

	}

	@Override
	public final void onError(AIError error) {
		Logger.debug(SpeechServiceClient.TAG,"OnError callback in IFcadeListener.Stub");
		Message.obtain(client.handler, 4, error).sendToTarget();

	}

	@Override
	public final void onEvent(int type, Map bundle) {
		// type goes into both arg1 and arg2, and the map goes in obj.
		Message.obtain(client.handler, 10, type, type, bundle).sendToTarget();

	}

	@Override
	public final void onInit(int status) {
		Logger.debug(SpeechServiceClient.TAG, "OnInit callback in IFcadeListener.Stub");
		// The status goes into both args, the same shape createEngine uses when it posts -1 for a
		// missing service.
		Message.obtain(client.handler, 0, status, status).sendToTarget();
	}

	@Override
	public final void onReadyForSpeech(SpeechReadyInfo info) {
		
		Message.obtain(client.handler, 5, info).sendToTarget();
		
	}

	@Override
	public final void onResult(AIResult result) {
		Logger.debug(SpeechServiceClient.TAG,"OnResult callback in IFcadeListener.Stub");
		Message.obtain(client.handler, 6, result).sendToTarget();
	}

	@Override
	public final void onRmsChanged(float rmsDB) {
		Message.obtain(client.handler, 8, Float.valueOf(rmsDB)).sendToTarget();
	}

}
