package com.daltenix.client.view.adapter;

import android.view.View;
import android.view.ViewGroup;

// marks the row as selected while one of its buttons has focus
final class FocusListener 
  implements View.OnFocusChangeListener
{  
  FocusListener(DetailAdapter adapter)
  {
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Checks the row rather than hasFocus, so the row stays selected while any of its children
    // holds focus.
    ViewGroup parent = (ViewGroup)v.getParent();
    
    if( null != parent.findFocus() )
    {
      parent.setSelected(true);
    }
    else
    {
      parent.setSelected(false);
    }
       
  }
}
