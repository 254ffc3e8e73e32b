/*
 * Turns taps on the letter grid into edits of DigitalKeyboardFragment's input: the last three
 * cells are actions and every other cell is a key. Positions are measured from adapter.getCount(),
 * so with 30 cells, 29 clears, 28 deletes one character, 27 opens the digit popup, and 0 to 26
 * append their item text. Each edit posts the new text as 1024, or posts 1019 when the text
 * becomes empty.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.adapter.LetterIndexAdapter;

final class KeyboardItemClickListener
  implements AdapterView.OnItemClickListener
{
  private LetterIndexAdapter adapter;
  private DigitalKeyboardFragment fragment;

  KeyboardItemClickListener(DigitalKeyboardFragment fragment, LetterIndexAdapter adapter)
  {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (position == this.adapter.getCount() - 1)
    {
      // Clearing an input that is already empty posts nothing, so no repeated 1019 reaches the
      // list.
      if (!"".equals(this.fragment.inputText.getText().toString()))
      {
        this.fragment.inputText.setText("");
        DigitalKeyboardFragment.sendEventMessage(1019, null);
      }
    }
    else if (position == this.adapter.getCount() - 2)
    {
      String inputText = this.fragment.inputText.getText().toString();
      int length = inputText.length();
      // Backspace: "AB" becomes "A" and posts 1024 with "A"; a single character is cleared and
      // sends 1019 instead; an empty input is left alone.
      if (length > 1)
      {
        this.fragment.inputText.setText(inputText.substring(0, length - 1).toString());
        String input2 = this.fragment.inputText.getText().toString();
        this.fragment.inputText.setText(input2 + "");

        DigitalKeyboardFragment.sendEventMessage(1024, 
        		this.fragment.inputText.getText().toString());
      }
      if (length == 1)
      {
        if (!"".equals(this.fragment.inputText.getText().toString()))
        {
          this.fragment.inputText.setText("");
          DigitalKeyboardFragment.sendEventMessage(1019, null);
        }
      }
    } else if (position == this.adapter.getCount() - 3)
    {
      ToastUtils.showToast("点击'返回键'或者‘关闭按钮'关闭数字键盘", true);
      // The toast hints that the back key or the close button closes the keypad; the popup is
      // shown only if it is not already up, offset 250 px left and 2 px below the grid.
      if (!this.fragment.digitalPopup.isShowing())
      {
        this.fragment.digitalPopup.showAsDropDown(this.fragment.pinyinGrid, -250, 2);
      }
    }
    else
    {
      // The adapter's items are Strings and are appended as they are.
      String keyText = (String)this.adapter.getItem(position);
      String input = this.fragment.inputText.getText().toString();
      this.fragment.inputText.setText(input + keyText);

      DigitalKeyboardFragment.sendEventMessage(1024, this.fragment.inputText
        .getText().toString());
    }
  }
}
