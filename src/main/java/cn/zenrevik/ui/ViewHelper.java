package cn.zenrevik.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.daltenix.client.R;

import java.util.Iterator;

public final class ViewHelper {
	private static LayoutInflater inflater = null;

	/**
	 * The inflater comes from the first context passed and is reused on every later call.
	 */
	public static View createToastView(Context paramContext, int paramInt) {
		if (inflater == null)
			inflater = (LayoutInflater) paramContext
					.getSystemService("layout_inflater");
		return inflater.inflate(R.layout.toast, null);
	}

	// Returns the touchable view at list position 0, or null
	public static View findFirstItemView(ListView paramListView, int paramInt) {
		// getTouchables covers only attached views, so the result is null when position 0 is
		// scrolled out of view or its view is not touchable.
		Iterator localIterator = paramListView.getTouchables().iterator();
		while (localIterator.hasNext()) {
			View localView = (View) localIterator.next();
			if (paramListView.getPositionForView(localView) == 0)
				return localView;
		}
		return null;
	}
}
