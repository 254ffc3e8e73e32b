/*
 * Drives the recommendation page: a three-slot top carousel, four middle tiles and six bottom
 * tiles, the last of which opens a popup of more items. onCreateView finds the views, tags each
 * frame with a RecommendViewHolder and hides the content. onLoadController then requests hot
 * recommendations through ListLogic, with a RecommendDataCallback that is given this page. The
 * helper listener classes keep a reference to this page and use its package-private fields and
 * methods, so those fields are shared state. Tile clicks, popup selections and carousel clicks all
 * end in openItem, which picks the screen to start by recommendation type.
 */
package com.daltenix.client.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.bean.RecommendImageObject;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.controller.RecommendMoreController;
import com.daltenix.client.controller.RecommendMoreListener;
import com.daltenix.client.view.activity.ExternalLinkActivity;
import com.daltenix.client.view.activity.PlayActivity;
import com.daltenix.client.view.activity.SecondItemListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class MtvRecommendFragment extends BaseFragment
  implements RecommendMoreListener
{
  private View.OnLayoutChangeListener layoutListener = new LayoutAdjustListener(this);
  private View.OnKeyListener keyListener = new DpadKeyListener(this);
  private View.OnFocusChangeListener focusListener = new FocusHighlightListener(this);
  private View.OnClickListener clickListener = new CurrentItemClickListener(this);
  /**
   * Both read the item from the clicked view's RecommendViewHolder tag; the first passes needClip
   * as true and the second as false.
   */
  View.OnClickListener clipItemClickListener = new ClipItemClickListener(this);
  View.OnClickListener plainItemClickListener = new PlainItemClickListener(this);
  ViewGroup bottomContainer;
  ProgressBar loadingBar;
  /**
   * The four middle frames in layout order; LayoutAdjustListener sizes them through this list.
   */
  ArrayList middleFrames;
  View mainLayout;
  ViewGroup middleContainer;
  private int padding;
  /**
   * Items for the popup; ShowListClickListener opens the popup only when this list is non-empty.
   */
  List popupItems;
  /**
   * Created on the first show-list click and reused after that; onKeyDown uses it to close the
   * popup on Back.
   */
  RecommendMoreController popupController;
  /**
   * The carousel items. currentIndex indexes into this list, and the rotation methods wrap around
   * its ends.
   */
  List recommendItems;
  ImageView reflection0;
  ImageView reflection1;
  ImageView reflection2;
  View retryButton;
  /**
   * Index of the item shown in the centre slot.
   */
  int currentIndex;
  DisplayImageOptions displayOptions;
  // The 10 s carousel timer of the last load; cancelled when the view goes.
  Timer refreshTimer;
  ArrayList bottomFrames;
  View scrollContainer0;
  View scrollContainer1;
  View scrollContainer2;
  ViewGroup scrollFrame0;
  ViewGroup scrollFrame1;
  ViewGroup scrollFrame2;
  ViewGroup topContainer;
  /**
   * The side slot size computed by LayoutAdjustListener; both values stay zero until the first
   * layout.
   */
  int itemHeight;
  int itemWidth;

  /**
   * Hides the loading bar and the three content rows and shows the failure panel. Pointing the
   * rbMtvRecommend view's right focus at the retry button lets D-pad right reach it, and focus
   * moves there at once.
   */
  final void showLoadFailed()
  {
    this.loadingBar.setVisibility(View.INVISIBLE);
    getActivity().findViewById(R.id.llMtvRecommend_request_fail).setVisibility(View.VISIBLE);
    this.topContainer.setVisibility(View.INVISIBLE);
    this.middleContainer.setVisibility(View.INVISIBLE);
    this.bottomContainer.setVisibility(View.INVISIBLE);
    getActivity().findViewById(R.id.rbMtvRecommend).setNextFocusRightId(this.retryButton.getId());
    this.retryButton.requestFocus();
  }

  // Rotates the three top slots so the previous item becomes the centre one.
  final void showPreviousItem()
  {
    if ((this.recommendItems != null) && (this.recommendItems.size() > 0))
    {
      // Wraps below zero to the last item: with 5 items and currentIndex 0, the centre is 4 and
      // the left slot is 3.
      int centre = this.currentIndex - 1;
      if (centre < 0)
        centre = this.recommendItems.size() - 1;
      int beforeCentre = centre - 1;
      // With a single item, all three slots show index 0.
      int left = beforeCentre < 0 ? this.recommendItems.size() - 1 : beforeCentre;
      bindItem(this.scrollFrame0, left, R.color.transparent_ee_color, this.reflection0);
      bindItem(this.scrollFrame1, centre, R.color.hot_point_color, this.reflection1);
      // The old centre item slides into the right slot.
      bindItem(this.scrollFrame2, this.currentIndex, R.color.transparent_ee_color, this.reflection2);
      // currentIndex changes only after binding, because the right slot needs the old value.
      this.currentIndex = centre;
      animateFocusedItem();
    }
  }

  // Rotates the three top slots so the next item becomes the centre one.
  final void showNextItem()
  {
    if ((this.recommendItems != null) && (this.recommendItems.size() > 0))
    {
      // The modulo wraps past the end: with 5 items and currentIndex 4, the centre is 0 and the
      // right slot is 1, while the old centre moves left.
      int centre = (this.currentIndex + 1) % this.recommendItems.size();
      int right = (this.currentIndex + 2) % this.recommendItems.size();
      bindItem(this.scrollFrame0, this.currentIndex, R.color.transparent_ee_color, this.reflection0);
      bindItem(this.scrollFrame1, centre, R.color.hot_point_color, this.reflection1);
      bindItem(this.scrollFrame2, right, R.color.transparent_ee_color, this.reflection2);
      this.currentIndex = centre;
      animateFocusedItem();
    }
  }

  /**
   * Reverses showLoadFailed: it removes the failure panel with GONE, shows the three rows and
   * points the tab's right focus at the first middle tile instead of the retry button.
   */
  final void showLoadedContent()
  {
    this.loadingBar.setVisibility(View.INVISIBLE);
    getActivity().findViewById(R.id.llMtvRecommend_request_fail).setVisibility(View.GONE);
    this.topContainer.setVisibility(View.VISIBLE);
    this.middleContainer.setVisibility(View.VISIBLE);
    this.bottomContainer.setVisibility(View.VISIBLE);
    getActivity().findViewById(R.id.rbMtvRecommend).setNextFocusRightId(R.id.flMtvRecommend_middle0);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View localView = inflater.inflate(R.layout.mtv_recommend_layout, container, false);
    // Images are cached in memory and on disk, cleared from the view before each load, downsampled
    // by powers of two and decoded as RGB_565, which uses two bytes per pixel instead of four.
    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().resetViewBeforeLoading().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
    this.middleFrames = new ArrayList();
    this.bottomFrames = new ArrayList();
    // Each new view starts the carousel at the first item.
    this.currentIndex = 0;
    // This is 20 scaled by AppConfig.width / 1920: 20 px at 1920, and 13 at 1280 (13.33 truncated).
    this.padding = ((int)(20.0F * cn.zenrevik.base.config.AppConfig.width / 1920.0F));
    this.mainLayout = localView.findViewById(R.id.rlMtvRecommend_main_layout);
    this.topContainer = ((ViewGroup)localView.findViewById(R.id.llMtvRecommend_main_top_scrollcontainer));
    // The top container takes focus, keys and clicks as one unit; its three slots change by
    // rebinding their contents, not by moving focus.
    this.topContainer.setOnKeyListener(this.keyListener);
    this.topContainer.setOnFocusChangeListener(this.focusListener);
    this.topContainer.setOnClickListener(this.clickListener);
    this.scrollContainer0 = localView.findViewById(R.id.llMtvRecommend_scrollcontainer0);
    this.scrollContainer1 = localView.findViewById(R.id.llMtvRecommend_scrollcontainer1);
    this.scrollContainer2 = localView.findViewById(R.id.llMtvRecommend_scrollcontainer2);
    // findFrame also attaches the holder that bindItem and the click listeners later read back
    // from the tag.
    this.scrollFrame0 = findFrame(localView, R.id.flMtvRecommend_scrollcontainer0);
    this.scrollFrame1 = findFrame(localView, R.id.flMtvRecommend_scrollcontainer1);
    this.scrollFrame2 = findFrame(localView, R.id.flMtvRecommend_scrollcontainer2);
    this.reflection0 = ((ImageView)localView.findViewById(R.id.ivMtvRecommend_reflectimag0));
    // Each reflection image gets the same scaled side padding.
    this.reflection0.setPadding(this.padding, 0, this.padding, 0);
    this.reflection1 = ((ImageView)localView.findViewById(R.id.ivMtvRecommend_reflectimag1));
    this.reflection1.setPadding(this.padding, 0, this.padding, 0);
    this.reflection2 = ((ImageView)localView.findViewById(R.id.ivMtvRecommend_reflectimag2));
    this.reflection2.setPadding(this.padding, 0, this.padding, 0);
    this.middleFrames.add(findFrame(localView, R.id.flMtvRecommend_middle0));
    this.middleFrames.add(findFrame(localView, R.id.flMtvRecommend_middle1));
    this.middleFrames.add(findFrame(localView, R.id.flMtvRecommend_middle2));
    this.middleFrames.add(findFrame(localView, R.id.flMtvRecommend_middle3));
    // The last bottom frame gets the show-list listener below, and onClose returns focus
    // to it.
    this.bottomFrames.add(findFrame(localView, R.id.flMtvRecommend_bottom0));
    this.bottomFrames.add(findFrame(localView, R.id.flMtvRecommend_bottom1));
    this.bottomFrames.add(findFrame(localView, R.id.flMtvRecommend_bottom2));
    this.bottomFrames.add(findFrame(localView, R.id.flMtvRecommend_bottom3));
    this.bottomFrames.add(findFrame(localView, R.id.flMtvRecommend_bottom4));
    this.bottomFrames.add(findFrame(localView, R.id.flMtvRecommend_bottom5));
    ((ViewGroup)this.bottomFrames.get(-1 + this.bottomFrames.size())).setOnClickListener(new ShowListClickListener(this));
    this.middleContainer = ((ViewGroup)localView.findViewById(R.id.llMtvRecommend_main_middle));
    this.bottomContainer = ((ViewGroup)localView.findViewById(R.id.llMtvRecommend_main_bottom));
    // The content stays hidden until a load result switches the page to the loaded or the failed
    // state.
    this.topContainer.setVisibility(View.INVISIBLE);
    this.middleContainer.setVisibility(View.INVISIBLE);
    this.bottomContainer.setVisibility(View.INVISIBLE);
    this.retryButton = localView.findViewById(R.id.btMtvRecommend_request_again);
    this.retryButton.setOnClickListener(new RetryClickListener(this));
    this.loadingBar = ((ProgressBar)localView.findViewById(R.id.pbMtvRecommend_loading));
    // Sizing waits for the first layout, when the container widths are known.
    this.bottomContainer.addOnLayoutChangeListener(this.layoutListener);
    return localView;
  }

  // Finds a frame and tags it with a holder for its children, depending on how many it has.
  private static ViewGroup findFrame(View root, int id)
  {
    ViewGroup localViewGroup = (ViewGroup)root.findViewById(id);
    RecommendViewHolder localRecommendViewHolder = new RecommendViewHolder();
    // Children are read in the order cover, badge, name, sub-text, except that with two children
    // the second one is the name. Any other count leaves every holder field null, and bindItem
    // skips null fields.
    switch (localViewGroup.getChildCount())
    {
    case 1:
      localRecommendViewHolder.cover = ((ImageView)localViewGroup.getChildAt(0));
      break;
    case 2:
      localRecommendViewHolder.cover = ((ImageView)localViewGroup.getChildAt(0));
      localRecommendViewHolder.nameText = ((TextView)localViewGroup.getChildAt(1));
      break;
    case 3:
      localRecommendViewHolder.cover = ((ImageView)localViewGroup.getChildAt(0));
      localRecommendViewHolder.mtvBadge = ((ImageView)localViewGroup.getChildAt(1));
      localRecommendViewHolder.nameText = ((TextView)localViewGroup.getChildAt(2));
      break;
    case 4:
      localRecommendViewHolder.cover = ((ImageView)localViewGroup.getChildAt(0));
      localRecommendViewHolder.mtvBadge = ((ImageView)localViewGroup.getChildAt(1));
      localRecommendViewHolder.nameText = ((TextView)localViewGroup.getChildAt(2));
      localRecommendViewHolder.subText = ((TextView)localViewGroup.getChildAt(3));
      break;
    default:
      break;
    }
    localViewGroup.setTag(localRecommendViewHolder);
    return localViewGroup;
  }

  /**
   * Called on controller load and from the retry button; each call sends a new request.
   */
  final void loadRecommendations()
  {
    new ListLogic().getHotRecommend(new RecommendDataCallback(this, (byte)0));
  }

  @Override
  public final void onDestroyView()
  {
    // Stops the carousel timer so that it no longer runs against a destroyed view, and clears the
    // reference.
    if (this.refreshTimer != null)
    {
      this.refreshTimer.cancel();
      this.refreshTimer = null;
    }
    super.onDestroyView();
  }

  @Override
  protected final void onLoadController()
  {
    loadRecommendations();
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent)
  {
    // Back is consumed only while the popup shows; returning false lets the caller handle Back.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.popupController != null) && (this.popupController.isShowing()))
    {
      this.popupController.hide();
      return true;
    }
    return false;
  }

  /**
   * Scales both axes together from from to to over 250 ms, with one value array feeding both
   * holders. The optional listener lets a caller chain a second animation, as the focus pulse
   * does.
   */
  static void animateScale(View paramView, float from, float to, Animator.AnimatorListener paramAnimatorListener)
  {
    float[] arrayOfFloat = new float[2];
    arrayOfFloat[0] = from;
    arrayOfFloat[1] = to;
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(paramView, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat("scaleX", arrayOfFloat), PropertyValuesHolder.ofFloat("scaleY", arrayOfFloat) });
    localObjectAnimator.setDuration(250L);
    if (paramAnimatorListener != null)
      localObjectAnimator.addListener(paramAnimatorListener);
    localObjectAnimator.start();
  }

  final void animateFocusedItem()
  {
    // The whole pulse goes from 1.0 to 1.02 and back in 500 ms, because FocusScaleListener starts
    // the shrink when this animation ends.
    animateScale(this.scrollFrame1, 1.0F, 1.02F, new FocusScaleListener(this));
  }

  /**
   * index must be a valid index into recommendItems, or get throws. textBackground is the
   * background resource for the text views. The reflection view is handed to the listener of the
   * cover load.
   */
  final void bindItem(View frame, int index, int textBackground, ImageView reflection)
  {
    RecommendViewHolder localRecommendViewHolder = (RecommendViewHolder)frame.getTag();
    RecommendImageObject localRecommendImageObject = (RecommendImageObject)this.recommendItems.get(index);
    // A frame with no holder tag, or a null list entry, is left unchanged.
    if ((localRecommendViewHolder != null) && (localRecommendImageObject != null))
    {
      if (localRecommendViewHolder.nameText != null)
      {
        localRecommendViewHolder.nameText.setBackgroundResource(textBackground);
        localRecommendViewHolder.nameText.setText(localRecommendImageObject.name);
      }
      if (localRecommendViewHolder.subText != null)
      {
        localRecommendViewHolder.subText.setBackgroundResource(textBackground);
        localRecommendViewHolder.subText.setText(localRecommendImageObject.focusContent);
      }
      // Items without a pic skip the load, so the cover keeps its previous image.
      if ((localRecommendViewHolder.cover != null) && (localRecommendImageObject.pic != null))
      {
        ImageLoader.getInstance().displayImage(localRecommendImageObject.pic, localRecommendViewHolder.cover, this.displayOptions, new ReflectionImageListener(reflection));
      }
      if (localRecommendViewHolder.mtvBadge != null)
      {
        // The badge marks the single songs that openItem plays directly.
        if (localRecommendImageObject.recomType == RecommendImageObject.RECOMMEND_SINGLE)
          localRecommendViewHolder.mtvBadge.setVisibility(View.VISIBLE);
        else
          localRecommendViewHolder.mtvBadge.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public final void onClose()
  {
    this.mainLayout.setVisibility(View.VISIBLE);
    this.mainLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_top_in));
    getActivity().findViewById(R.id.flMtvRecommend_bottom5).requestFocus();
  }

  /**
   * Popup selections open without the clip flag.
   */
  @Override
  public final void onItemSelected(RecommendImageObject paramRecommendImageObject)
  {
    openItem(paramRecommendImageObject, false);
  }

  /**
   * Returns true only when the package manager has a launch intent for the package and starting it
   * did not throw; an unknown package gives a null intent and false.
   */
  private boolean launchApp(String packageName)
  {
    try
    {
      Intent localIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
      if (localIntent != null)
      {
        startActivity(localIntent);
        return true;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return false;
    }
    return false;
  }

  /**
   * Chooses the screen by recomType: single songs play directly, links try an installed app first,
   * and anything else opens the second-level list. A null item does nothing.
   */
  final void openItem(RecommendImageObject paramRecommendImageObject, boolean needClip)
  {
    if (paramRecommendImageObject != null)
    {
      Intent localIntent;
      switch (paramRecommendImageObject.recomType)
      {
      case RecommendImageObject.RECOMMEND_SINGLE:
      {
        Mtv localMtv = paramRecommendImageObject.mtv;
        if (localMtv != null)
        {
          // A single-song item with no mtv opens nothing.
          Intent localIntent2 = new Intent(getActivity(), PlayActivity.class);
          localIntent2.putExtra("mtv", localMtv);
          startActivity(localIntent2);
          // Besides starting the player screen, this hands the song to the shared playlist to play
          // now.
          PlaylistManager.getInstance().playNow(localMtv);
        }
        return;
      }
      case RecommendImageObject.RECOMMEND_LINK:
        // Opens the link only when no installed app could be launched for it.
        if ((paramRecommendImageObject.inner != null) && ((paramRecommendImageObject.pic_1 == null) || ("".equals(paramRecommendImageObject.pic_1)) || (!launchApp(paramRecommendImageObject.pic_1))))
        {
          // pic_1 is used as the package name for launchApp; a null or empty value goes straight
          // to the link page, and a failed launch falls back to it. With no inner link nothing
          // opens, and launchApp is never tried.
          localIntent = new Intent(getActivity(), ExternalLinkActivity.class);
          localIntent.putExtra("EXTERNAL_LINK", paramRecommendImageObject.inner);
          break;
        }
        return;
      default:
        // Other types open the list screen with the whole item. needclip is added only when it is
        // true, so otherwise the extra is absent.
        localIntent = new Intent(getActivity(), SecondItemListActivity.class);
        localIntent.putExtra("flag", "fromMtvRecommend");
        localIntent.putExtra("currentImageObject", paramRecommendImageObject);
        localIntent.putExtra("needSearch", false);
        if (needClip)
          localIntent.putExtra("needclip", true);
        break;
      }
      // Reached only from the link and default branches, and both of them set localIntent.
      startActivity(localIntent);
    }
  }
}
