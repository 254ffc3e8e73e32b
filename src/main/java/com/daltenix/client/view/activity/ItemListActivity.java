/*
 * Hosts the main screen and handles play-queue, history and favorite commands that arrive as
 * EventBus Messages. In two-pane layouts it swaps six detail fragments beside a tab list. onCreate
 * picks the start tab, registers a close-system-dialogs receiver, binds NioServerService and, when
 * online, requests config that may lead to showUpdatePrompt; onDestroy undoes the receiver and the
 * binding. onEvent dispatches on message.what and reads an Object[] whose slot 0 is echoed back in
 * replies, slot 1 holds an Mtv and slot 3 a position string; it then changes PlaylistManager or
 * FavoriteManager, shows a toast and posts a reply Message. Key presses go first to the current
 * fragment; BACK either returns to the player or opens an exit dialog whose confirmation arrives
 * in onConfirm.
 */
package com.daltenix.client.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.stats.page.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;
import com.daltenix.client.R;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.context.MainApplication;
import com.daltenix.client.socket.NioServerService;
import com.daltenix.client.utils.ConnectionListener;
import com.daltenix.client.utils.ExitDialog2;
import com.daltenix.client.utils.NetworkChangeReceiver;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.utils.UpdateDialog;
import com.daltenix.client.view.fragment.BaseFragment;
import com.daltenix.client.view.fragment.ItemListFragment;
import com.daltenix.client.view.fragment.MtvCategoryFragment2;
import com.daltenix.client.view.fragment.MtvRecommendFragment;
import com.daltenix.client.view.fragment.MyMtvFragment;
import com.daltenix.client.view.fragment.OnTabSelectedListener;
import com.daltenix.client.view.fragment.OrderedMtvFragment;
import com.daltenix.client.view.fragment.PinyinOrderFragment2;
import com.daltenix.client.view.fragment.SingerCategoryFragment;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class ItemListActivity extends BaseActivity2 implements ConnectionListener, OnTabSelectedListener {
	
	/**
	 * Set only in onCreate, when the layout has a detail container; onTabSelected swaps fragments
	 * only while it is true.
	 */
	private boolean twoPane;

	/**
	 * Number of non-forced update prompts shown for the last prompted version, mirrored in the
	 * UPDATE_PROMPT_TIMES preference.
	 */
	private int updatePromptTimes = 0;
	/**
	 * Wall-clock milliseconds of the last non-forced prompt; it starts at 0 when no preference
	 * exists, so the first 24-hour check passes.
	 */
	private long lastPromptTime;

	/**
	 * Fragment that gets first chance at key events in onKeyDown; null when no tab is selected or
	 * the tab index is unknown.
	 */
	private BaseFragment currentFragment;

    private CloseDialogReceiver closeDialogReceiver = new CloseDialogReceiver(this);

    private IntentFilter closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

	private ServiceConnection serviceConnection = new ItemListServiceConnection(this);
	
	private UpdateDialog updateDialog;

	/**
	 * Package-private access to the last update dialog created by showUpdatePrompt; null until one
	 * is shown.
	 */
	final UpdateDialog getUpdateDialog() {
		return updateDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_twopane_activity);

		FrameLayout itemDetailContainer = (FrameLayout) findViewById(R.id.item_detail_container);
		if (itemDetailContainer != null) {
			// the detail container being present means two-pane mode
			twoPane = true;

			// select the initial tab, falling back to 2 when the stored index is out of range
			ItemListFragment listFragment = (ItemListFragment) getSupportFragmentManager().findFragmentById(R.id.item_list);
			// The accepted range 0..5 matches the six tab cases in onTabSelected, so any other
			// stored value falls back to tab 2.
			if (MainApplication.startTab >= 0 && MainApplication.startTab <= 5) {
				listFragment.selectPosition(MainApplication.startTab);
			} else {
				listFragment.selectPosition(2);
			}
		}
		
        // register close dialog receiver
        registerReceiver(closeDialogReceiver, closeDialogFilter);		
		// bound once here and unbound in onDestroy
		bindService(new Intent(this, NioServerService.class), serviceConnection, Context.BIND_AUTO_CREATE);		
		
		// check network connection
		if (!AppConfig.getInstance().isNetworkAvailable()) {
			try {
				// show() runs before getWindow().setContentView so that the custom layout replaces
				// the content the dialog installs when shown.
				AlertDialog customDialog = new AlertDialog.Builder(this).create();
		        customDialog.show();
		        customDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
		        TextView tvPrompt = (TextView) customDialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt); 
		        tvPrompt.setText("您的电视当前没连网络");
		        customDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new DialogDismissListener(this, customDialog));
		        // Only the OK button stays visible, so the notice has a single way to close.
		        customDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setVisibility(View.GONE);
			} catch (Exception e) {
				LogManager.error(ItemListActivity.class.getSimpleName(), "play mtv, show exit dialog error");
			}
		}
		
		// check apk update
		updatePromptTimes = CommonUtils.getPrefInt("UPDATE_PROMPT_TIMES", 0);
		// Both counters are loaded before the config request, because the request's callback may
		// reach showUpdatePrompt, which reads them.
		lastPromptTime = CommonUtils.getPrefLong("UPDATE_LAST_PROMPT_TIME", 0L);
		if (AppConfig.getInstance().isNetworkAvailable()) {
			// The config request runs only when the network is up; its response goes to
			// PromptResponseCallback bound to this activity.
			new ListLogic().getConfig(new PromptResponseCallback(this, (byte) 0));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and page-start calls here are paired with the pause and page-end
		// calls in onPause.
		MobclickAgent.onResume(this);
		PageTracker.onPageStart(this, "main page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		PageTracker.onPageEnd();
	}

	public final void showUpdatePrompt(JSONObject updateInfo) {
		// a version that has not been prompted yet resets UPDATE_PROMPT_TIMES to 0.
		if (!CommonUtils.getPrefString("LAST_PROMPT_VERSION", "").equals(updateInfo.optString("version"))) {
			updatePromptTimes = 0;
			CommonUtils.putPrefInt("UPDATE_PROMPT_TIMES", 0).commit();
		}
		
		// A forced update always opens the dialog and does not change the count or the stored
		// time.
		if (updateInfo.optInt("force") == 1) {
			updateDialog = new UpdateDialog(this, updateInfo);
			updateDialog.show();
		} else if (updatePromptTimes < 3) {
			// prompt the user for new version at most 3 times.
			// only if at least 24h have passed since lastPromptTime
			if ((System.currentTimeMillis() - lastPromptTime) / (60 * 60 * 1000) >= 24) {
				updateDialog = new UpdateDialog(this, updateInfo);

				// Count, time and version are stored before show(), so a prompt counts as given
				// even if the dialog is later dismissed.
				updatePromptTimes++;
				CommonUtils.putPrefInt("UPDATE_PROMPT_TIMES", updatePromptTimes).commit();
				CommonUtils.putPrefLong("UPDATE_LAST_PROMPT_TIME", System.currentTimeMillis()).commit();
				CommonUtils.putPrefString("LAST_PROMPT_VERSION", updateInfo.optString("version")).commit();

				updateDialog.show();
			}
		}
	}
	
	/**
	 * Builds a non-cancelable dialog whose single button is chosen by messageType: 0 gives an OK
	 * button tied to updateInfo, and any other value gives an exit button.
	 */
	public final void showMessageDialog(String msg, int messageType, JSONObject updateInfo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage(msg);
		if (messageType == 0) { 
			builder.setPositiveButton("确定", new ItemListUpdateClickListener(this, updateInfo));
		} else {
			builder.setPositiveButton("退出", new ItemListExitClickListener(this));
		}

		AlertDialog dialog = builder.create();
		// Not cancelable, so BACK or an outside touch cannot close it; the user must press its
		// only button.
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity handles the key itself when the player is active, when there is no current
		// fragment, or when the fragment returns false; otherwise the fragment consumed the key
		// and true is returned.
		if (MainApplication.playerActive || currentFragment == null || !currentFragment.onKeyDown(keyCode, event)) {
		    switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
				if (MainApplication.playerActive) {
					// While the player is active, BACK brings PlayActivity forward and posts
					// what=1011 instead of leaving the main screen.
					startActivity(new Intent(this, PlayActivity.class));
					Message message = new Message();
					message.what = 1011;
					EventBus.getDefault().post(message);
					return true;
				} else {
				    try {
				    	if ("阿里".equals(MainApplication.channel)) {
				    		ExitDialog2 customDialog = new ExitDialog2(this);
				    		// The dialog reports confirmation through this activity's onConfirm.
				    		customDialog.setListener(this);
				    		customDialog.show();
				    	} else {
				    		ExitDialog2 customDialog = new ExitDialog2(this);
				    		customDialog.setListener(this);
				    		customDialog.show();
				    	}
				    } catch (Exception e) {
				        LogManager.logException(e);
				    }
				    // the dialog decides; BACK must not also finish this activity
				    return true;
				}
		    }
		    // Keys other than BACK, and BACK when no branch returned, fall through to the default
		    // handling.
		    return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	@Override
	public final void onTabSelected(String tag) {
		// release all images fetched 
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		
		// The tag must be a decimal string; a non-numeric tag throws NumberFormatException from
		// here.
		int index = Integer.parseInt(tag);
		// In single-pane mode nothing beyond the cache clear happens.
		if (twoPane) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();

			// hide all fragments
	        Fragment orderedMtvFragment = fragmentManager.findFragmentByTag("OrderedMtv");
	        if (orderedMtvFragment != null) {
	        	transaction.hide(orderedMtvFragment);
	        }
	        Fragment pinyinOrderFragment = fragmentManager.findFragmentByTag("PinyinOrder");
	        if (pinyinOrderFragment != null) {
	        	transaction.hide(pinyinOrderFragment);
	        }
	        Fragment mtvRecommendFragment = fragmentManager.findFragmentByTag("MtvRecommend");
	        if (mtvRecommendFragment != null) {
	        	transaction.hide(mtvRecommendFragment);
	        }
	        Fragment mtvCategoryFragment = fragmentManager.findFragmentByTag("MtvCategory");
	        if (mtvCategoryFragment != null) {
	        	transaction.hide(mtvCategoryFragment);
	        }
	        Fragment singerCategoryFragment = fragmentManager.findFragmentByTag("SingerCategory");
	        if (singerCategoryFragment != null) {
	        	transaction.hide(singerCategoryFragment);
	        }
	        Fragment myMtvFragment = fragmentManager.findFragmentByTag("My");
	        if (myMtvFragment != null) {
	        	transaction.hide(myMtvFragment);
	        }

	        switch (index) {
	        case 0:
	        	// A tab's fragment is created and added under its tag on first selection and
	        	// reused afterwards; the tag is how it is found again above.
	        	if (myMtvFragment == null) {
	    			currentFragment = new MyMtvFragment();
	    			transaction.add(R.id.item_detail_container, currentFragment, "My");
	    		} else {
	    			transaction.show(myMtvFragment);
	    			currentFragment = ((BaseFragment) myMtvFragment);
	    			// Tabs 0 and 1 also call show() on the reused fragment; tabs 2 to 5 are only
	    			// made visible.
	    			currentFragment.show();
	    		}
	        	break;
	        case 1:
	        	if (orderedMtvFragment == null) {
	    			currentFragment = new OrderedMtvFragment();
	    			transaction.add(R.id.item_detail_container, currentFragment, "OrderedMtv");
	    		} else {
	    			transaction.show(orderedMtvFragment);
	    			currentFragment = ((BaseFragment) orderedMtvFragment);
	    			currentFragment.show();
	    		}
	        	break;
	        case 2:
	        	if (mtvRecommendFragment == null) {
	    			currentFragment = new MtvRecommendFragment();
	    			transaction.add(R.id.item_detail_container, currentFragment, "MtvRecommend");
	    		} else {
	    			transaction.show(mtvRecommendFragment);
	    			currentFragment = ((BaseFragment) mtvRecommendFragment);
	    		}
	        	break;
	        case 3:
	        	if (pinyinOrderFragment == null) {
	    			currentFragment = new PinyinOrderFragment2();
	    			transaction.add(R.id.item_detail_container, currentFragment, "PinyinOrder");
	    		} else {
	    			transaction.show(pinyinOrderFragment);
	    			currentFragment = ((BaseFragment) pinyinOrderFragment);
	    		}
	        	break;
	        case 4:
	        	if (singerCategoryFragment == null) {
	    			currentFragment = new SingerCategoryFragment();
	    			transaction.add(R.id.item_detail_container, currentFragment, "SingerCategory");
	    		} else {
	    			transaction.show(singerCategoryFragment);
	    			currentFragment = ((BaseFragment) singerCategoryFragment);
	    		}
	        	break;
	        case 5:
	        	if (mtvCategoryFragment == null) {
	    			currentFragment = new MtvCategoryFragment2();
	    			transaction.add(R.id.item_detail_container, currentFragment, "MtvCategory");
	    		} else {
	    			transaction.show(mtvCategoryFragment);
	    			currentFragment = ((BaseFragment) mtvCategoryFragment);
	    		}
	        	break;
	        default:
	        	// An unknown index leaves every fragment hidden and clears currentFragment, so
	        	// keys go straight to the activity.
	        	currentFragment = null;
	        	break;
	        }

	        // Allowing state loss lets a tab switch commit even after the activity's state has
	        // been saved.
	        transaction.commitAllowingStateLoss();			
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Static flag on NetworkChangeReceiver, set each time this activity stops.
		NetworkChangeReceiver.activityStopped = true;
	}

	@Override
	protected void onDestroy() {
		// Only on builds whose Build.HOST equals "letv" (case ignored) is the karaoke_dev_init=0
		// audio parameter written.
		if (Build.HOST.equalsIgnoreCase("letv")) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.setParameters("karaoke_dev_init=0;");
		}
		
		// unregister close dialog receiver.
		unregisterReceiver(closeDialogReceiver);
		unbindService(serviceConnection);
		
		super.onDestroy();
	}
	
	@Override
	public void onEvent(Message message) {
		// Every handled message is followed by super.onEvent, so the base class also sees each
		// message, handled or not.
		switch (message.what) {
		case 102:
			Object[] appendMtvData = (Object[]) message.obj;
			// Adds the Mtv in slot 1 to the play queue with no network check and sends no reply; a
			// null slot does nothing.
			Object appendMtvObject = appendMtvData[1];
			if (appendMtvObject != null) {
				Mtv appendMtv = (Mtv) appendMtvObject;
				PlaylistManager.getInstance().addToQueue(appendMtv);
				SpannableStringBuilder instructionText = new SpannableStringBuilder();
				instructionText.append("远程添加  ").append(appendMtv.name).append(" 到待唱列表");
				// The span runs from index 5 to 6 + name length. With a 4-character label, two
				// spaces and the name "abc", the name starts at 6, so the span [5, 9) colours the
				// second space and the name.
				instructionText.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + appendMtv.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ToastUtils.showToast(instructionText, false);
			}			
			break;
		case 103:
			Object[] playMtvData = (Object[]) message.obj;
			Object playMtvObject = playMtvData[1];
			// Slot 2 is used only when slot 1 is null; it turns the request into a notice toast
			// instead of playback.
			Object playMsgObject = playMtvData[2];
			if (playMtvObject != null) {
				Mtv playMtv = (Mtv) playMtvObject;
				playRemoteMtv(playMtv);
			} else if (playMsgObject != null) {
				ToastUtils.showToast("暂停播放网友作品", false);
			}
			break;
		case 104:		
			Object[] fetchFavoriteRequestData = (Object[]) message.obj;
			// Answers a favorites request by posting what=105 with the caller's slot-0 identifier
			// and the current favorites list.
			List<Mtv> favoriteList = FavoriteManager.getInstance().getSongs();
			Message fetchFavoriteResponse = new Message();
			fetchFavoriteResponse.what = 105;
			fetchFavoriteResponse.obj = new Object[] { fetchFavoriteRequestData[0], favoriteList };
			EventBus.getDefault().post(fetchFavoriteResponse);
			break;
		case 106:
			Object[] playSingerMtvData = (Object[]) message.obj;
			Object playSingerMtvObject = playSingerMtvData[1];
			// Slot 3 is cast to String, so a non-String value there throws ClassCastException.
			String positionTextSingerMtv = (String) playSingerMtvData[3];
			
			if (playSingerMtvObject != null) {
				Mtv playMtv = (Mtv) playSingerMtvObject;
				// parsed only so that a malformed position is rejected
				if (parsePosition(positionTextSingerMtv) < 0) {
					break;
				}
				playRemoteMtv(playMtv);
			}	
			break;
		case 107:
			Object[] addSingerMtvData = (Object[]) message.obj;
			Object addSingerMtvObject = addSingerMtvData[1];
			String addSingerPositionTextSingerMtv = (String) addSingerMtvData[3];
			
			if (addSingerMtvObject != null) {
				Mtv addMtv = (Mtv) addSingerMtvObject;
				// parsed only so that a malformed position is rejected
				if (parsePosition(addSingerPositionTextSingerMtv) < 0) {
					break;
				}
				// The label has 5 characters plus one appended space, so the name again starts at
				// index 6 and the span [5, 6 + length) matches the layout used above.
				if (addMtv != null) {
					if (!AppConfig.getInstance().isNetworkAvailable()) {
						ToastUtils.showToast("当前没有网络！", false);
						
					} else {
						PlaylistManager.getInstance().addToQueue(addMtv);
						SpannableStringBuilder instructionText = new SpannableStringBuilder();
						instructionText.append("远程添加 ").append(" ").append(addMtv.name);
						instructionText.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + addMtv.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						ToastUtils.showToast(instructionText, false);
					}
				}
				
				// post the result back.
				Message sendBackSingerMessageResult = new Message();
				sendBackSingerMessageResult.what = 212;
				sendBackSingerMessageResult.obj = new Object[] { addSingerMtvData[0] };
				EventBus.getDefault().post(sendBackSingerMessageResult);
			}
			break;
		case 108:
			Object[] deleteFavoriteData = (Object[]) message.obj;
			Object deleteFavoriteObject = deleteFavoriteData[1];
			String deleteFavoritePositionText = (String) deleteFavoriteData[3];
			if (deleteFavoriteObject != null) {
				Mtv deleteMtv = (Mtv) deleteFavoriteObject;
				int deleteFavoritePosition = parsePosition(deleteFavoritePositionText);
				if (deleteFavoritePosition < 0) {
					break;
				}
				if (deleteMtv != null) {
					if (!AppConfig.getInstance().isNetworkAvailable()) {
						ToastUtils.showToast("当前没有网络！", false);
						
					} else {
						// Removal passes both the Mtv and its parsed position to FavoriteManager;
						// a position that fails to parse stops before this and sends no what=213
						// reply.
						FavoriteManager.getInstance().removeFavorite(deleteMtv, deleteFavoritePosition);
						SpannableStringBuilder instructionText = new SpannableStringBuilder();
						instructionText.append("远程删除 ").append(" ").append(deleteMtv.name);
						instructionText.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + deleteMtv.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						ToastUtils.showToast(instructionText, false);
					}
				}
				
				// post the result back.
				Message deleteMessageResult = new Message();
				deleteMessageResult.what = 213;
				deleteMessageResult.obj = new Object[] { deleteFavoriteData[0] };
				EventBus.getDefault().post(deleteMessageResult);
			}
			break;
		case 111:		
			Object[] fetchPlayQueueRequestData = (Object[]) message.obj;
			// Answers a play-queue request with what=112, the same code postSingListUpdate uses
			// after a queue change.
			List<Mtv> playQueue = PlaylistManager.getInstance().getPlayQueue();
			Message fetchPlayQueueResponse = new Message();
			fetchPlayQueueResponse.what = 112;
			fetchPlayQueueResponse.obj = new Object[] { fetchPlayQueueRequestData[0], playQueue };
			EventBus.getDefault().post(fetchPlayQueueResponse);
			break;
		case 113:		
			Object[] fetchHistoryRequestData = (Object[]) message.obj;
			// Answers a history request with what=114, the same code postHistoryListUpdate uses
			// after a history change.
			List<Mtv> historyList = PlaylistManager.getInstance().getHistory();
			Message fetchHistoryResponse = new Message();
			fetchHistoryResponse.what = 114;
			fetchHistoryResponse.obj = new Object[] { fetchHistoryRequestData[0], historyList };
			EventBus.getDefault().post(fetchHistoryResponse);
			break;
		case 115:
			Object[] playPlayData = (Object[]) message.obj;
			Object playPlayObject = playPlayData[1];
			String positionTextPlay = (String) playPlayData[3];
			// The position is parsed before the null check; for an unparsable value,
			// handleRemoteSingAction gets -1 and treats the index as invalid.
			int positionPlay = parsePosition(positionTextPlay);
			if (playPlayObject != null) {
				Mtv playPlay = (Mtv) playPlayObject;
				handleRemoteSingAction(playPlayData[0], 1, playPlay, positionPlay);
			}
			
			break;
		case 116:
			Object[] addPlayData = (Object[]) message.obj;
			Object addPlayObject = addPlayData[1];
			String addPositionPlay = (String) addPlayData[3];
			// Slot 1 is cast without a null check; handleRemoteSingAction returns false for a null
			// Mtv without posting anything.
			handleRemoteSingAction(addPlayData[0], 2, (Mtv) addPlayObject, parsePosition(addPositionPlay));
			break;
		case 117:
			Object[] deletePlayData = (Object[]) message.obj;
			Object deletePlayObject = deletePlayData[1];
			String deletePositionPlay = (String) deletePlayData[3];
			// Action 3 removes the queue item at the parsed position once it passes the index and
			// rid checks.
			handleRemoteSingAction(deletePlayData[0], 3, (Mtv) deletePlayObject, parsePosition(deletePositionPlay));
			break;
		case 109:
			Object[] addData = (Object[]) message.obj;
			Object addObject = addData[1];
			if (addObject != null) {
				Mtv addMtv = (Mtv) addObject;
				// Like what=102, this adds with no network check and sends no reply.
				FavoriteManager.getInstance().addFavorite(addMtv);
				SpannableStringBuilder instructionText = new SpannableStringBuilder();
				instructionText.append("远程添加  ").append(addMtv.name).append(" 到我的收藏");
				instructionText.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + addMtv.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ToastUtils.showToast(instructionText, false);
			}
			break;
		case 118:
			Object[] playData = (Object[]) message.obj;
			Object playObject = playData[1];
			String positionText = (String) playData[3];
			// Codes 118 to 120 mirror 115 to 117 but act on the history list through
			// handleRemoteHistoryAction.
			int position = parsePosition(positionText);
			if (playObject != null) {
				Mtv playMtv = (Mtv) playObject;
				handleRemoteHistoryAction(playData[0], 1, playMtv, position);
			}
			break;
		case 119:
			Object[] addToQueueData = (Object[]) message.obj;
			Object addToQueueObject = addToQueueData[1];
			String addToQueuePositionText = (String) addToQueueData[3];
			int addToQueuePosition = parsePosition(addToQueuePositionText);
			if (addToQueueObject != null) {
				Mtv addToQueueMtv = (Mtv) addToQueueObject;
				handleRemoteHistoryAction(addToQueueData[0], 2, addToQueueMtv, addToQueuePosition);
			}
			break;
		case 120:
			Object[] deleteData = (Object[]) message.obj;
			
			Object deleteObject = deleteData[1];
			String deletePositionText = (String) deleteData[3];
			int deletePosition = parsePosition(deletePositionText);
			
			if (deleteObject != null) {
				Mtv deleteMtv = (Mtv) deleteObject;
				handleRemoteHistoryAction(deleteData[0], 3, deleteMtv, deletePosition);
			}
			break;
		case 121:
			List<Mtv> favoriteForQueueList = FavoriteManager.getInstance().getSongs();
			boolean favoriteFinished = false;
			if (favoriteForQueueList != null && favoriteForQueueList.size() > 0) {
				// All favorites are appended to the queue in one call; the toast reports the list
				// size read just before.
				PlaylistManager.getInstance().addAllToQueue(FavoriteManager.getInstance().getSongs());
				ToastUtils.showToast("成功添加 " + favoriteForQueueList.size() + " 首歌曲", false);
				favoriteFinished = true;
			} else {
				ToastUtils.showToast("收藏歌曲为空！", false);
			}
			
			Object[] playFavoriteForQueueData = (Object[]) message.obj;
			// A what=122 reply is posted only when the favorites list was null or empty; a
			// successful add sends none.
			if (!favoriteFinished) {
				// post the result back.
				Message stopFavoriteForQueueMessageResult = new Message();
				stopFavoriteForQueueMessageResult.what = 122;
				stopFavoriteForQueueMessageResult.obj = new Object[] { playFavoriteForQueueData[0] };
				EventBus.getDefault().post(stopFavoriteForQueueMessageResult);
			}
			break;
		case 205:
			Object[] notifyClients = (Object[]) message.obj;
			String connectedClientChangedEventString = (String) notifyClients[1];
			final SpannableStringBuilder connectedClientSpannableStringBuilder = new SpannableStringBuilder();
			// substring(1) drops the first character of the slot-1 string before it is shown; the
			// label has 6 characters, so the span again starts on its second space.
			connectedClientSpannableStringBuilder.append("成功连接  ").append(connectedClientChangedEventString.substring(1));
			connectedClientSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + connectedClientChangedEventString.substring(1).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ToastUtils.showToast(connectedClientSpannableStringBuilder, false);
			break;
		}
		super.onEvent(message);
	}
	
	/**
	 * Plays a single Mtv immediately; returns false for a null Mtv or when offline, otherwise
	 * starts PlayActivity, switches the playlist to it and toasts.
	 */
	private boolean playRemoteMtv(Mtv playMtv) {
		if (playMtv != null) {
			if (!AppConfig.getInstance().isNetworkAvailable()) {
				ToastUtils.showToast("当前没有网络！", false);
				return false;
			}
						
			// start player activity.
			startActivity(new Intent(this, PlayActivity.class).putExtra("mtv", playMtv));
			PlaylistManager.getInstance().playNow(playMtv);	
			if (MainApplication.playerActive) {
				// The announcement happens only when a player was already active when the request
				// arrived.
				PlaylistManager.getInstance().announceSong(playMtv);
			}
			SpannableStringBuilder instructionText = new SpannableStringBuilder();
			instructionText.append("远程播放  ").append(playMtv.name);
			instructionText.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + playMtv.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ToastUtils.showToast(instructionText, false);
			return true;
		}
		
		return false;
	}

	/**
	 * Applies a remote queue action only if the index still refers to the same song. With queue
	 * [A, B, C], index 1 and B's rid, the action runs; with C's rid the request is stale, and the
	 * current queue is posted back so the sender can refresh. Callers here pass action 1 (play), 2
	 * (move next) or 3 (remove).
	 */
	private boolean handleRemoteSingAction(Object playerTaskExternalIdentifier, int action, Mtv sourceMtv, int index) {
		if (sourceMtv != null) {
			if (!AppConfig.getInstance().isNetworkAvailable()) {
				ToastUtils.showToast("当前没有网络！", false);
				// Offline requests return before any reply is posted, so the sender gets no
				// refreshed queue.
				return false;
			}
						
			// check index.
			boolean indexInvalid = index < 0 || index >= PlaylistManager.getInstance().getQueueSize();
			Mtv indexMtv = indexInvalid ? null : PlaylistManager.getInstance().getQueueItem(index);
			if (indexMtv == null) {
				indexInvalid = true;
			} else {
				// Matching on rid guards against the queue having changed between the sender's
				// view and this call.
				if (!indexMtv.rid.equals(sourceMtv.rid)) {
					indexInvalid = true;
				}
			}
			if (indexInvalid) {
				postSingListUpdate(playerTaskExternalIdentifier);
				return false;
			}
			
			SpannableStringBuilder instructionText = new SpannableStringBuilder();
			
			// execute action.
			if (action == 1) {
				// start player activity.
				startActivity(new Intent(this, PlayActivity.class).putExtra("mtv", sourceMtv));
				// promoteToFront takes the index, not the Mtv, which is why the index and rid
				// check above must pass first.
				PlaylistManager.getInstance().promoteToFront(index);	
				if (MainApplication.playerActive) {
					PlaylistManager.getInstance().announceSong(sourceMtv);
				}
				instructionText.append("远程播放  ").append(sourceMtv.name);
			} else if (action == 2) {
				PlaylistManager.getInstance().moveToNext(index);
				instructionText.append("远程置顶  ").append(sourceMtv.name);
			} else if (action == 3) {
				PlaylistManager.getInstance().removeFromQueue(index);
				instructionText.append("远程删除  ").append(sourceMtv.name);
			}
			
			// The span assumes the 4-character label plus two spaces written by every action
			// branch.
			instructionText.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + sourceMtv.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ToastUtils.showToast(instructionText, false);
			
			// Both success and a failed index check end with a what=112 post of the current queue,
			// tagged with the caller's identifier.
			postSingListUpdate(playerTaskExternalIdentifier);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Same flow as handleRemoteSingAction, but the index is checked against the history list and
	 * changes go through the history methods, with what=114 as the refresh reply.
	 */
	private boolean handleRemoteHistoryAction(Object playerTaskExternalIdentifier, int action, Mtv sourceMtv, int index) {
		if (sourceMtv != null) {
			if (!AppConfig.getInstance().isNetworkAvailable()) {
				ToastUtils.showToast("当前没有网络！", false);
				return false;
			}
			
			// check index.
			boolean indexInvalid = index < 0 || index >= PlaylistManager.getInstance().getHistorySize();
			Mtv indexMtv = indexInvalid ? null : PlaylistManager.getInstance().getHistoryItem(index);
			if (indexMtv == null) {
				indexInvalid = true;
			} else {
				if (!indexMtv.rid.equals(sourceMtv.rid)) {
					indexInvalid = true;
				}
			}
			if (indexInvalid) {
				postHistoryListUpdate(playerTaskExternalIdentifier);
				return false;
			}
			
			SpannableStringBuilder instructionText = new SpannableStringBuilder();
			
			// execute action.
			if (action == 1) {
				// start player activity.
				startActivity(new Intent(this, PlayActivity.class).putExtra("mtv", sourceMtv));
				// restoreFromHistory receives the validated index; the Mtv itself is passed only
				// to PlayActivity and the announcement.
				PlaylistManager.getInstance().restoreFromHistory(index);	
				if (MainApplication.playerActive) {
					PlaylistManager.getInstance().announceSong(sourceMtv);
				}
				instructionText.append("远程播放  ").append(sourceMtv.name);
			} else if (action == 2) {
				PlaylistManager.getInstance().appendFromHistory(index);
				instructionText.append("远程添加  ").append(sourceMtv.name);
			} else if (action == 3) {
				PlaylistManager.getInstance().removeFromHistory(index);
				instructionText.append("远程删除  ").append(sourceMtv.name);
			}
			
			instructionText.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6 + sourceMtv.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			ToastUtils.showToast(instructionText, false);
			
			postHistoryListUpdate(playerTaskExternalIdentifier);
			
			return true;
		}
		return false;
	}
	
	// a missing or non-numeric position counts as an invalid one (-1)
	private static int parsePosition(String positionText) {
		try {
			return Integer.parseInt(positionText);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/**
	 * Posts the whole current queue as what=112 with the given identifier, the same shape as the
	 * reply to a what=111 request.
	 */
	private static void postSingListUpdate(Object playerTaskExternalIdentifier) {		
		List<Mtv> playQueue = PlaylistManager.getInstance().getPlayQueue();
		Message fetchMessageResponse = new Message();
		fetchMessageResponse.what = 112;
		fetchMessageResponse.obj = new Object[] { playerTaskExternalIdentifier, playQueue };
		EventBus.getDefault().post(fetchMessageResponse);
	}
	
	/**
	 * Posts the whole current history as what=114 with the given identifier, the same shape as the
	 * reply to a what=113 request.
	 */
	private static void postHistoryListUpdate(Object playerTaskExternalIdentifier) {		
		List<Mtv> historyList = PlaylistManager.getInstance().getHistory();
		Message fetchMessageResponse = new Message();
		fetchMessageResponse.what = 114;
		fetchMessageResponse.obj = new Object[] { playerTaskExternalIdentifier, historyList };
		EventBus.getDefault().post(fetchMessageResponse);
	}
	
	@Override
	public final void onConfirm() {
		Message exitMessage = new Message();
		exitMessage.what = 1008;
		// The what=1008 message goes out on EventBus before the running flag is cleared.
		EventBus.getDefault().post(exitMessage);
		
		// commit() writes the isAppRunning=false preference synchronously before the exit steps
		// below are started.
		CommonUtils.putPrefBoolean("isAppRunning", false).commit();
		
		new CachedIdReader(this).execute(new String[0]);
		
		// ExitRunnable runs 300 ms later on a Handler tied to the calling thread's looper, after
		// the steps above have been started.
		new Handler().postDelayed(new ExitRunnable(this), 300);
	}
}
