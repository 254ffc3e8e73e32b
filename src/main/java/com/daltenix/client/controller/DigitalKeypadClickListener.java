/*
 * Routes clicks on the digital keypad popup. Each digit button passes its digit as a one-character
 * string to PinyinOrderController.loadSearchPrompt, and the close button dismisses the
 * controller's keypad popup.
 */
package com.daltenix.client.controller;

import android.view.View;

import com.daltenix.client.R;

final class DigitalKeypadClickListener implements View.OnClickListener {
	private PinyinOrderController controller;
	
	DigitalKeypadClickListener(PinyinOrderController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {
		// Buttons are matched by view id; a click from any other id does nothing.
		switch (view.getId()) {
		case R.id.btDigitalViewOne: {
			controller.loadSearchPrompt("1");
		}
			break;
		case R.id.btDigitalViewTwo:
			controller.loadSearchPrompt("2");
			break;
		case R.id.btDigitalViewThree:
			controller.loadSearchPrompt("3");
			break;
		case R.id.btDigitalViewFour:
			controller.loadSearchPrompt("4");
			break;
		case R.id.btDigitalViewFive:
			controller.loadSearchPrompt("5");
			break;
		case R.id.btDigitalViewSix:
			controller.loadSearchPrompt("6");
			break;
		case R.id.btDigitalViewSeven:
			controller.loadSearchPrompt("7");
			break;
		case R.id.btDigitalViewEight:
			controller.loadSearchPrompt("8");
			break;
		case R.id.btDigitalViewNine:
			controller.loadSearchPrompt("9");
			break;
		case R.id.btDigitalViewZero:
			controller.loadSearchPrompt("0");
			break;
		// As the last case it needs no break; it reaches the popup through the controller's field.
		case R.id.btDigitalClose: {
			controller.mDigitalPopupWindow.dismiss();
		}
		}

	}
}
