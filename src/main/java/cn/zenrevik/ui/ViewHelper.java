/*
 * Small static view helpers. They inflate the toast layout, build a digit keypad popup, and find
 * the view at list position 0 among a ListView's touchable views.
 */
package cn.zenrevik.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.daltenix.client.R;

import java.util.Iterator;

public final class ViewHelper {
	/**
	 * Cached from the first context passed to createToastView and reused on later calls, even when
	 * they pass other contexts.
	 */
	private static LayoutInflater inflater = null;

	public static View createToastView(Context paramContext, int paramInt) {
		if (inflater == null)
			inflater = (LayoutInflater) paramContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.toast, null);
	}

	/**
	 * The digit keypad (digital_view) as a popup, its close and digit keys handled by listener.
	 */
	public static PopupWindow createDigitalPopup(Context context, View.OnClickListener listener) {
		View digitalView = View.inflate(context, R.layout.digital_view, null);
		// The close key and the digits zero to nine all share one listener, which must tell them
		// apart by view id.
		int[] digitalIds = { R.id.btDigitalClose, R.id.btDigitalViewZero, R.id.btDigitalViewOne,
				R.id.btDigitalViewTwo, R.id.btDigitalViewThree, R.id.btDigitalViewFour,
				R.id.btDigitalViewFive, R.id.btDigitalViewSix, R.id.btDigitalViewSeven,
				R.id.btDigitalViewEight, R.id.btDigitalViewNine };
		// Every id must exist in digital_view, or findViewById returns null and setOnClickListener
		// throws NullPointerException.
		for (int id : digitalIds) {
			digitalView.findViewById(id).setOnClickListener(listener);
		}
		PopupWindow popup = new PopupWindow(digitalView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The non-null background, together with the outside-touchable and focusable flags, lets
		// an outside tap or the back key dismiss the popup.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
		popup.setTouchable(true);
		popup.setFocusable(true);
		return popup;
	}

	// Returns the touchable view at list position 0, or null
	public static View findFirstItemView(ListView paramListView, int paramInt) {
		// getTouchables lists only touchable descendants that can be seen, so the method returns
		// null when the first row is scrolled off or not touchable. getPositionForView returns -1
		// for views that are not list rows.
		Iterator localIterator = paramListView.getTouchables().iterator();
		while (localIterator.hasNext()) {
			View localView = (View) localIterator.next();
			if (paramListView.getPositionForView(localView) == 0)
				return localView;
		}
		return null;
	}
}
