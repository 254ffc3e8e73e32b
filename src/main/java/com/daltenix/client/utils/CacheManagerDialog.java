/*
 * Fullscreen dialog where the user picks one of three cache modes and can ask to clear the cache.
 * The mode is kept as the int preference "kw_cache_type": 0 for mySongOrderView, 1 for
 * allCacheView, 2 for noCacheView, with 2 as the default. onCreate binds the views, styles and
 * focuses the saved mode, then shows a progress dialog and starts LoadCacheInfoTask with this
 * dialog. A click on a mode view saves that mode and restyles all three views, and the clear
 * button opens a confirmation whose OK and Cancel listeners receive this dialog. Focus changes
 * restyle views through the same state codes that setCacheTypeBackground maps.
 */
package com.daltenix.client.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.daltenix.client.R;
import cn.zenrevik.log.LogManager;

public final class CacheManagerDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener
{
	private Button clearCacheButton;
	/**
	 * Package-private, like memorySizeView and progressDialog, so other classes in this package
	 * can reach them; resetCacheInfo writes both text views.
	 */
	TextView cachedNumberView;
	TextView memorySizeView;
	ProgressDialog progressDialog;
	private View allCacheView;
	private View noCacheView;
	private View mySongOrderView;
	
	// Shows empty cache figures.
	static void resetCacheInfo(CacheManagerDialog dialog)
	{
		dialog.memorySizeView.setText("0.0 M");
		dialog.cachedNumberView.setText("0 首");
	}
	
	public CacheManagerDialog(Context paramContext)
    {
		// Uses the platform's translucent, title-less fullscreen theme, so the dialog covers the
		// whole screen.
		super(paramContext, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
	
	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
		switch (paramInt)
    	{
    	// Back dismisses the dialog and still falls through to super.onKeyDown; every other key
    	// goes only to super.
    	case KeyEvent.KEYCODE_BACK:
    		this.dismiss();
    		break;
    	}
		return super.onKeyDown(paramInt, paramKeyEvent);
    }
	
	 protected final void onCreate(Bundle paramBundle)
     {
		 super.onCreate(paramBundle);
		 this.setContentView(R.layout.dialog_localfilecache_manager);
		 // Touches outside the dialog do not close it, while setCancelable(true) keeps Back able
		 // to cancel it.
		 this.setCanceledOnTouchOutside(false);
		 this.setCancelable(true);
		 
		 // The clear button and the three mode views all send focus and clicks to this dialog;
		 // onClick and onFocusChange tell them apart by view id.
		 this.clearCacheButton = ((Button)this.findViewById(R.id.clear_cache));
		 this.clearCacheButton.setOnFocusChangeListener(this);
		 this.clearCacheButton.setOnClickListener(this);
		 
		 this.cachedNumberView = ((TextView)this.findViewById(R.id.cached_number));
		 this.memorySizeView = ((TextView)this.findViewById(R.id.cached_memory_size));
		 
		 this.mySongOrderView = this.findViewById(R.id.cb_cache_my_song_order);
		 this.mySongOrderView.setOnFocusChangeListener(this);
		 this.mySongOrderView.setOnClickListener(this);
		 
		 this.allCacheView = this.findViewById(R.id.cb_cache_all);
		 this.allCacheView.setOnFocusChangeListener(this);
		 this.allCacheView.setOnClickListener(this);

		 this.noCacheView = this.findViewById(R.id.cb_no_cache);
		 this.noCacheView.setOnFocusChangeListener(this);
		 this.noCacheView.setOnClickListener(this);
		 
		 // A value outside 0 to 2 matches no case, so no mode view is styled, selected or focused.
		 // Each case gives the saved mode state 3 and selection and gives the other two state 0,
		 // which is what onFocusChange picks for a focused, selected view.
		 switch (CommonUtils.getPrefInt("kw_cache_type", 2))
	     {
	     case 0:
	    	 setCacheTypeBackground(this.allCacheView, 0);
	    	 setCacheTypeBackground(this.mySongOrderView, 3);
	    	 setCacheTypeBackground(this.noCacheView, 0);
	    	 this.allCacheView.setSelected(false);
	    	 this.mySongOrderView.setSelected(true);
	    	 this.noCacheView.setSelected(false);
	    	 this.mySongOrderView.requestFocus();
	    	 break;
	     case 1:
	    	 setCacheTypeBackground(this.allCacheView, 3);
	    	 setCacheTypeBackground(this.mySongOrderView, 0);
	    	 setCacheTypeBackground(this.noCacheView, 0);
	    	 this.allCacheView.setSelected(true);
	    	 this.mySongOrderView.setSelected(false);
	    	 this.noCacheView.setSelected(false);
	    	 this.allCacheView.requestFocus();
	    	 break;
	     case 2:
	    	 setCacheTypeBackground(this.allCacheView, 0);
	    	 setCacheTypeBackground(this.mySongOrderView, 0);
	    	 setCacheTypeBackground(this.noCacheView, 3);
	    	 this.allCacheView.setSelected(false);
	    	 this.mySongOrderView.setSelected(false);
	    	 this.noCacheView.setSelected(true);
	    	 this.noCacheView.requestFocus();
	    	 break;
	     }
		 // The progress dialog uses this dialog's context and is shown before the load task
		 // starts.
		 this.progressDialog = new ProgressDialog(this.getContext());
		 this.progressDialog.show();
		 new LoadCacheInfoTask(this).execute(new Void[0]);
     }
	 
	 /**
	  * State codes as onFocusChange uses them: 0 unselected without focus, 1 unselected with
	  * focus, 2 selected without focus, 3 selected with focus. Any other code leaves the
	  * background unchanged.
	  */
	 private static void setCacheTypeBackground(View v, int state)
	 {
		switch (state)
		{
		case 0:
			v.setBackgroundResource(R.drawable.cache_type_normal);
			break;
		case 1:
			v.setBackgroundResource(R.drawable.cache_type_focus);
			break;
		case 2:
			v.setBackgroundResource(R.drawable.cache_type_selected_focused);
			break;
		case 3:
			v.setBackgroundResource(R.drawable.cache_type_selected_pressed);
			break;
		}
	 }
	 
	@Override
	public final void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.cb_cache_my_song_order:
			// commit() writes the choice synchronously before the views are restyled. The three
			// mode cases differ only in which view gets state 3 and selection, and none of them
			// moves focus.
			CommonUtils.putPrefInt("kw_cache_type", 0).commit();
			setCacheTypeBackground(this.allCacheView, 0);
	    	setCacheTypeBackground(this.mySongOrderView, 3);
	    	setCacheTypeBackground(this.noCacheView, 0);
	    	this.allCacheView.setSelected(false);
	    	this.mySongOrderView.setSelected(true);
	    	this.noCacheView.setSelected(false);
	    	break;
		case R.id.cb_cache_all:
			CommonUtils.putPrefInt("kw_cache_type", 1).commit();
			setCacheTypeBackground(this.allCacheView, 3);
	    	setCacheTypeBackground(this.mySongOrderView, 0);
	    	setCacheTypeBackground(this.noCacheView, 0);
	    	this.allCacheView.setSelected(true);
	    	this.mySongOrderView.setSelected(false);
	    	this.noCacheView.setSelected(false);
	    	break;
		case R.id.cb_no_cache:
			CommonUtils.putPrefInt("kw_cache_type", 2).commit();
			setCacheTypeBackground(this.allCacheView, 0);
	    	setCacheTypeBackground(this.mySongOrderView, 0);
	    	setCacheTypeBackground(this.noCacheView, 3);
	    	this.allCacheView.setSelected(false);
	    	this.mySongOrderView.setSelected(false);
	    	this.noCacheView.setSelected(true);
	    	break;
		case R.id.clear_cache:
			try
			{
				// The confirmation is built empty and shown first. Its window content is replaced
				// only after show(), because AlertDialog installs its own layout when it is first
				// shown and would overwrite an earlier setContentView.
				final AlertDialog clearDialog = new AlertDialog.Builder(this.getContext()).create();
				clearDialog.show();
				// While the confirm dialog is up, the clear button stays pressed with white text.
				this.clearCacheButton.setPressed(true);
				this.clearCacheButton.setTextColor(Color.WHITE);
				clearDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
				((TextView)clearDialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt)).setText("您确定要删除么？");
				// Both the OK and Cancel listeners get this dialog and the confirmation, so they
				// can act on both.
				clearDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new ClearCacheConfirmListener(this, clearDialog));
				clearDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(new ClearCacheCancelListener(this, clearDialog));
			}catch (Exception localException)
			{
				// Any exception while building the confirmation is only logged, and the click then
				// has no further effect.
				LogManager.error("LocalFileCacheMgrDialog", "show clear cache dialog error");
			}
			break;
		}
	}

	// The clear button leaves its pressed look once the confirm dialog is gone.
	final void restoreClearButton()
	{
		this.clearCacheButton.setPressed(false);
		// Uses the same more_title_color that onFocusChange gives an unfocused clear button.
		this.clearCacheButton.setTextColor(this.clearCacheButton.getResources().getColor(R.color.more_title_color));
	}

	public final void onFocusChange(View v, boolean focused)
	{
		// The clear button only swaps its text colour, white when focused. Mode views pick a
		// background from selection and focus: a selected view gets 3 when focused or 2 when not,
		// and an unselected view gets 1 or 0.
		if (v.getId() == R.id.clear_cache)
			if(focused == false)
				this.clearCacheButton.setTextColor(this.clearCacheButton.getResources().getColor(R.color.more_title_color));
			else
				this.clearCacheButton.setTextColor(Color.WHITE);
		else if (v.isSelected())
		{
			if (focused == false)
				setCacheTypeBackground(v, 2);
			else
				setCacheTypeBackground(v, 3);
		} else if (focused == false)
			setCacheTypeBackground(v, 0);
		else
			setCacheTypeBackground(v, 1);
	}
}
