/*
 * Holds a detail row's text views and action buttons; the byte constructor only delegates to the
 * no-argument one.
 */
package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.TextView;

class DetailHolder {

	TextView serialText;
	TextView nameText;
	TextView artistText;
	
	View addButton;
	View favoriteButton;
	View singButton;

	View localButton;

	DetailHolder() {
	}

	DetailHolder(byte b) {
		this();
	}
}
