/*
 * Shows a letter grid and a digit popup that together edit one search string, and broadcasts every
 * change on the default EventBus as an android.os.Message. Grid taps go to
 * KeyboardItemClickListener and popup taps go to DigitalKeyClickListener; both edit inputText and
 * call sendEventMessage, and the hosting SingerListFragment reacts to the 1024 and 1019 codes.
 * onCreateView takes an optional "keyword" argument that prefills the text, and it can post 1036
 * at once. The fragment joins the bus in its constructor and leaves it in onDestroy, together with
 * the grid adapter.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.view.adapter.LetterIndexAdapter;

import de.greenrobot.event.EventBus;

@SuppressWarnings("unused")
public final class DigitalKeyboardFragment
  extends BaseFragment
{
  private View digitalView;
  private Button eightButton = null;
  private Button fiveButton = null;
  private Button fourButton = null;
  /**
   * Package-private so the listener classes can read and rewrite the current input; it is the only
   * source of the string sent in each 1024 message.
   */
  TextView inputText;
  /**
   * Created in onCreateView, shown by the grid's third-to-last cell and dismissed by the popup's
   * close button.
   */
  PopupWindow digitalPopup;
  private Button nineButton = null;
  private Button oneButton = null;
  private Button sevenButton = null;
  private Button sixButton = null;
  private Button threeButton = null;
  private Button twoButton = null;
  private Button zeroButton = null;
  /**
   * Stays true until the grid first gains focus; KeyboardFocusListener then clears it without
   * highlighting any cell.
   */
  boolean firstFocusPending = true;
  /**
   * One listener instance serves all eleven popup buttons and tells them apart by view id.
   */
  private View.OnClickListener digitalClickListener = new DigitalKeyClickListener(this);
  GridView pinyinGrid;
  View selectedItemView;
  
  private Button closeButton;
  
  private EventBus eventBus;

  public DigitalKeyboardFragment()
  {
    // Display options are built here but not kept
    new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
      .cacheInMemory()
      .cacheOnDisc()
      .resetViewBeforeLoading()
      .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
      .bitmapConfig(Bitmap.Config.ARGB_8888)
      .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
      .build();
    this.eventBus = EventBus.getDefault();
    // Registering in the constructor puts the fragment on the bus before any view exists, and it
    // stays there until onDestroy.
    this.eventBus.register(this);
  }

  /**
   * The letter grid's adapter, which registers itself on the bus for 1036.
   */
  private LetterIndexAdapter pinyinAdapter;

  public void onDestroy()
  {
    super.onDestroy();
    this.eventBus.unregister(this);
    // pinyinAdapter is still null if onCreateView never ran, and the null check covers that case.
    if (this.pinyinAdapter != null && this.eventBus.isRegistered(this.pinyinAdapter))
      this.eventBus.unregister(this.pinyinAdapter);
  }
  
  /**
   * The empty handler still gives the class a subscriber method, which EventBus needs before it
   * can register the fragment in the constructor; messages this fragment posts come back here and
   * are ignored.
   */
  public void onEvent(Message message) {}
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
	// Arguments are optional: with none, the input starts empty and no 1036 is posted.
	Bundle bundle = getArguments();
    View orderPinyinContainer = inflater.inflate(R.layout.order_platform_pinyin_fragment, container, false);
    inputText = (TextView)orderPinyinContainer.findViewById(R.id.tvListItemActivatedOtherName);
    pinyinGrid = (GridView)orderPinyinContainer.findViewById(R.id.gvSingerLetterView);
    pinyinGrid.setVisibility(View.VISIBLE);
    pinyinAdapter = new LetterIndexAdapter(getActivity());
    
    if (bundle != null) {
      this.inputText.setText(bundle.getString("keyword"));
      // The adapter is built before this post, so it is already listening for 1036 when the bare
      // message (no obj) goes out.
      if (bundle.getBoolean("shouldKeyboardSelect", false)) {
        Message message = new Message();
        message.what = 1036;
        EventBus.getDefault().post(message);
      }
    }
    // The item listener gets this same adapter so it can map grid positions to actions by
    // comparing them against getCount().
    this.pinyinGrid.setAdapter(pinyinAdapter);
    this.pinyinGrid.setOnItemClickListener(new KeyboardItemClickListener(this, pinyinAdapter));
    this.pinyinGrid.setOnItemSelectedListener(new KeyboardItemSelectListener(this));
    // Focus highlighting of grid cells is wired only when this flag is set; otherwise
    // KeyboardFocusListener never runs and firstFocusPending stays true.
    if (DeviceAudioSetup.supportsApi18) {
    	pinyinGrid.setOnFocusChangeListener(new KeyboardFocusListener(this));
    }
    // The popup layout is inflated with no parent, because the PopupWindow below hosts it rather
    // than the fragment's container.
    digitalView = View.inflate(getActivity(), R.layout.digital_view, null);
    closeButton = (Button)digitalView.findViewById(R.id.btDigitalClose);
    closeButton.setOnClickListener(digitalClickListener);
    oneButton = (Button)digitalView.findViewById(R.id.btDigitalViewOne);
    oneButton.setOnClickListener(digitalClickListener);
    twoButton = (Button)digitalView.findViewById(R.id.btDigitalViewTwo);
    twoButton.setOnClickListener(digitalClickListener);
    threeButton = (Button)digitalView.findViewById(R.id.btDigitalViewThree);
    threeButton.setOnClickListener(digitalClickListener);
    fourButton = (Button)digitalView.findViewById(R.id.btDigitalViewFour);
    fourButton.setOnClickListener(digitalClickListener);
    fiveButton = (Button)digitalView.findViewById(R.id.btDigitalViewFive);
    fiveButton.setOnClickListener(digitalClickListener);
    sixButton = (Button)digitalView.findViewById(R.id.btDigitalViewSix);
    sixButton.setOnClickListener(digitalClickListener);
    sevenButton = (Button)digitalView.findViewById(R.id.btDigitalViewSeven);
    sevenButton.setOnClickListener(digitalClickListener);
    eightButton = (Button)digitalView.findViewById(R.id.btDigitalViewEight);
    eightButton.setOnClickListener(digitalClickListener);
    nineButton = (Button)digitalView.findViewById(R.id.btDigitalViewNine);
    nineButton.setOnClickListener(digitalClickListener);
    zeroButton = (Button)digitalView.findViewById(R.id.btDigitalViewZero);
    zeroButton.setOnClickListener(digitalClickListener);
    // PopupWindow needs a background drawable before outside touches can dismiss it, and a
    // transparent ColorDrawable keeps that background invisible.
    digitalPopup = new PopupWindow(digitalView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    digitalPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    digitalPopup.setOutsideTouchable(true);
    digitalPopup.setAnimationStyle(android.R.style.Animation_Dialog);
    digitalPopup.update();
    digitalPopup.setTouchable(true);
    // Focusable, so the popup takes key events and the back key dismisses it.
    digitalPopup.setFocusable(true);
    return orderPinyinContainer;
  }

  /**
   * Builds a Message with what set to messageType and obj set to content, then posts it on the
   * default bus; a null content leaves obj null, which is how 1019 goes out with no payload.
   */
  static void sendEventMessage(int messageType, String content)
  {
    Message message = new Message();
    message.what = messageType;
    if (content != null) {
      message.obj = content;
    }
    EventBus.getDefault().post(message);
  }
}
