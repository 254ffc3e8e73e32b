package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Cached views of one detail row, kept in the view tag.
 */
class DetailHolder {

	TextView nameView;
	TextView secondView;
	TextView thirdView;
	
	View topButton;
	View singButton;
	View deleteButton;

	View playingLogo;

	DetailHolder() {
	}

	DetailHolder(byte b) {
		this();
	}
}
