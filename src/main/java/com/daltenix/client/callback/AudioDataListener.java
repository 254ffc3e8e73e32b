/*
 * Declares one callback that receives a byte array of audio data.
 */
package com.daltenix.client.callback;

public interface AudioDataListener {
    void onAudioData(byte[] data);
}
