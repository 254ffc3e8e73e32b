/*
 * Handles the confirm button of the exit dialog by shutting the player screen down. It closes the
 * dialog, stops playback and clears MainApplication.playerActive. It then removes the pinyin and
 * singer order-platform fragments if they are attached and finishes the controller's activity.
 */
package com.daltenix.client.controller;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.daltenix.client.context.MainApplication;

final class ExitConfirmClickListener implements View.OnClickListener
{
  private AlertDialog dialog;
  private MtvPlayerController player;

  ExitConfirmClickListener(MtvPlayerController playerController, AlertDialog dialog)
  {
    this.player = playerController;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Playback stops and playerActive is cleared before the fragments are removed and the
    // activity finishes.
    this.dialog.dismiss();
    this.player.player.stopPlayback();
    MainApplication.playerActive = false;
    // The controller's activity is cast to FragmentActivity to reach the support fragment manager,
    // so it must be one.
    FragmentManager fm = ((FragmentActivity)this.player.activity).getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // Each tagged fragment is removed only if the manager finds it; with neither found the
    // transaction is committed empty.
    Fragment fragmentPinyin = fm.findFragmentByTag("order_platform_pinyin_fragment");
    Fragment fragmentSinger = fm.findFragmentByTag("order_platform_singer_fragment");
    if (fragmentPinyin != null)
      ft.remove(fragmentPinyin);
    if (fragmentSinger != null) {
      ft.remove(fragmentSinger);
    }
    // commitAllowingStateLoss lets the removal go through even after the activity has saved its
    // state, since the activity finishes right after.
    ft.commitAllowingStateLoss();
    this.player.activity.finish();
  }
}
