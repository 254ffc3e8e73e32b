/*
 * Handles clicks on the digit popup's buttons for DigitalKeyboardFragment by reaching into that
 * fragment's package-private inputText and digitalPopup fields. Each digit button appends its
 * digit to the input text, then posts the whole new text as a 1024 message through
 * DigitalKeyboardFragment.sendEventMessage. The close button only dismisses the popup. The
 * fragment's onCreateView must have run before any click, because both fields are assigned there.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.R;

final class DigitalKeyClickListener
  implements View.OnClickListener
{
  private DigitalKeyboardFragment fragment;

  DigitalKeyClickListener(DigitalKeyboardFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    // Dispatch on the clicked view's id; any id other than the ten digits and the close button
    // falls through with no effect.
    switch (view.getId())
    {
    // Read, append and write back: with "12" shown, pressing zero sets "120".
    case R.id.btDigitalViewZero:
      this.fragment.inputText.setText(
    		  this.fragment.inputText.getText().toString() + "0");

      // The text is read back from the view after setText, so the message carries the full string,
      // not only the new digit; SingerListFragment treats 1024 as a new keyword search with that
      // string.
      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
        .getText().toString());
      break;
    // Dismissing leaves the input unchanged and posts no message.
    case R.id.btDigitalClose:
    	this.fragment.digitalPopup.dismiss();
      break;
    case R.id.btDigitalViewNine:
      this.fragment.inputText.setText(
    		  this.fragment.inputText.getText().toString() + "9");

      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
        .getText().toString());
      break;
    case R.id.btDigitalViewEight:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "8");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    case R.id.btDigitalViewSeven:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "7");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    case R.id.btDigitalViewSix:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "6");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    case R.id.btDigitalViewFive:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "5");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    case R.id.btDigitalViewFour:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "4");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    case R.id.btDigitalViewThree:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "3");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    case R.id.btDigitalViewTwo:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "2");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    case R.id.btDigitalViewOne:
	      this.fragment.inputText.setText(
	    		  this.fragment.inputText.getText().toString() + "1");
	
	      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
	        .getText().toString());
      break;
    }
  }
}
