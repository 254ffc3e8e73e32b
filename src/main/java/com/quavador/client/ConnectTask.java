/*
 * Binds the owner to the service off the caller's thread, then blocks on the owner's monitor until
 * onServiceConnected sets service.
 */
package com.quavador.client;

/**
 * 连接AService可能会耗时，放在子线程中处理
 * 
 */
final class ConnectTask implements Runnable {
	// 持有SpeechServiceClient的引用
	private SpeechServiceClient owner;

	ConnectTask(SpeechServiceClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		synchronized (owner) {
			// bind, then wait until onServiceConnected notifies the owner
			owner.connectService();
			while (owner.service == null) {
				try {
					owner.wait();
					// Runs once the service is non-null and sends the engine creation to the
					// service.
					owner.createEngine(owner.config);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
