/*
 * ServiceConnection for ItemListActivity whose connect and disconnect callbacks both return
 * without acting on the binder or component name.
 */
package com.daltenix.client.view.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ItemListServiceConnection implements ServiceConnection {

	ItemListServiceConnection(ItemListActivity activity) {
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
	}
}
