package com.daltenix.client.view.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps a row's container selected while any view inside it holds focus, so moving focus between
 * buttons of one row keeps the row highlighted.
 */
final class DetailFocusListener implements View.OnFocusChangeListener {
	DetailFocusListener(DetailMtvAdapter adapter){
		
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		ViewGroup parent = (ViewGroup) view.getParent();
		if(parent.findFocus() != null){
			parent.setSelected(true);
		}else{
			parent.setSelected(false);
		}		
	}
}
