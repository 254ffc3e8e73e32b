/*
 * Hosts a two-page pager, with favourites at index 0 and settings at index 1, a focusable text tab
 * for each page and three action buttons that act on the favourites page. Focus on a tab moves the
 * pager and the fly-border animation, and TabPageChangeListener moves focus back to the tab of a
 * selected page. The favourites tab label shows the song count; it is refreshed, together with the
 * favourites page, when a 1020 message arrives on the default EventBus. The tab, fragment and
 * prompt fields are package-visible so the listener classes in this package can read them.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.view.adapter.PagerFragmentAdapter;
import com.daltenix.client.view.widget.AnimationImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class MyMtvFragment extends BaseFragment implements
		View.OnFocusChangeListener {

	private TextView orderTab;
	private AnimationImageView flyBorder;
	private ViewPager viewPager;
	/**
	 * The index order must match tabViews, and TabPageChangeListener casts entry 0 to
	 * OrderedSongFragment.
	 */
	ArrayList<Fragment> fragments;
	/**
	 * Entry 0 is the favourites tab and entry 1 the setting tab; the highlight tasks and the page
	 * listener address the tabs by these indexes.
	 */
	ArrayList<TextView> tabViews;
	OrderedSongFragment orderedFragment;
	private int normalTextColor;
	View orderPrompt;
	private Button addAllButton, clearButton, deleteRepeatButton;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.my_mtv_layout, group, false);

		// Captured once so onFocusChange can restore an unfocused tab's colour.
		normalTextColor = getActivity().getResources().getColor(
				R.color.page_tab_text_color);
		tabViews = new ArrayList<TextView>();
		orderTab = (TextView) view.findViewById(R.id.my_mtv_order);
		tabViews.add(orderTab);
		tabViews.add((TextView) view.findViewById(R.id.my_mtv_setting));

		flyBorder = (AnimationImageView) view.findViewById(R.id.my_anim_fly_boder);
		flyBorder.setImageResource(R.drawable.fly_border_anim);

		viewPager = (ViewPager) view.findViewById(R.id.my_mtv_viewpager);
		fragments = new ArrayList<Fragment>();
		orderedFragment = new OrderedSongFragment();
		fragments.add(orderedFragment);
		SettingFragment settingFragment = new SettingFragment();
		fragments.add(settingFragment);
		viewPager.setAdapter(new PagerFragmentAdapter(
				getChildFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		orderPrompt = view.findViewById(R.id.rlMyOrderedMtvPrompt);
		addAllButton = (Button) view.findViewById(R.id.btOrderedMtvAddAll);
		addAllButton.setOnClickListener(new AddAllClickListener(this));
		clearButton = (Button) view.findViewById(R.id.btOrderedMtvClearList);
		clearButton.setOnClickListener(new ClearListClickListener(this));
		deleteRepeatButton = (Button) view.findViewById(R.id.btOrderedMtvDeleteRepeat);
		deleteRepeatButton.setOnClickListener(new DeleteRepeatClickListener(this));
		// Runs after the three buttons are found, because it sets their focus targets.
		updateCountText();

		// Registered here and unregistered in onDestroyView; onEvent only works between the two.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Sets where down-focus goes from the three buttons and writes the count into the favourites
	 * tab. For example, 5 songs give 我的收藏 5, 99 give 我的收藏 99, and 100 or more give 我的收藏 99+.
	 */
	private void updateCountText() {
		// 列表为空时焦点不能向下移出按钮
		if (FavoriteManager.getInstance().getSongs().size() > 0) {
			addAllButton.setNextFocusDownId(R.id.lvOrderedMtv);
			clearButton.setNextFocusDownId(R.id.lvOrderedMtv);
			deleteRepeatButton.setNextFocusDownId(R.id.lvOrderedMtv);
		} else {
			addAllButton.setNextFocusDownId(addAllButton.getId());
			clearButton.setNextFocusDownId(clearButton.getId());
			deleteRepeatButton.setNextFocusDownId(deleteRepeatButton.getId());
		}
		if (FavoriteManager.getInstance().getSongs().size() > 99) {
			setTextSafely(orderTab, "我的收藏 99+");
		} else {
			setTextSafely(orderTab,
					"我的收藏" + " "
							+ FavoriteManager.getInstance().getSongs().size());
		}
	}

	/**
	 * Only what == 1020 is handled: it relabels the tab and lets the favourites page clamp its
	 * page and reload.
	 */
	public final void onEvent(Message message) {
		switch (message.what) {
		case 1020:
			updateCountText();
			if (orderedFragment != null) {
				MyMtvFragment.this.orderedFragment.trimAndRefresh();
			}
			break;
		default:
			break;
		}
	}

	// 按1920x1080的设计尺寸缩放，-1表示不修改
	private static void setViewSize(View view, int width, int height) {
		if (view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (width != -1) {
				// Example: with AppConfig.width 1280, a design width of 335 becomes 1280 × 335 /
				// 1920 = 223.3, which is truncated to 223 pixels.
				params.width = (int) (cn.zenrevik.base.config.AppConfig.width * width / 1920f);
			}
			if (height != -1) {
				// With AppConfig.height 720, the tab row's design height of 133 becomes 88 pixels
				// and a tab's 83 becomes 55.
				params.height = (int) (cn.zenrevik.base.config.AppConfig.height * height / 1080f);
			}
			view.setLayoutParams(params);
		}
	}

	private static void setTextSafely(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * The tab row is looked up in the activity's hierarchy; a null lookup is skipped by
	 * setViewSize. Each tab is then sized to 335 × 83 design pixels and given this fragment as its
	 * focus listener.
	 */
	@Override
	protected final void onLoadController() {
		setViewSize(getActivity().findViewById(R.id.my_mtv_tab_layout),
				-1, 133);
		for (TextView view : tabViews) {
			if (view != null) {
				setViewSize(view, 335, 83);
				view.setOnFocusChangeListener(this);
			}
		}
	}

	/**
	 * The cast holds because this listener is only registered on the tab TextViews. When a tab
	 * gains focus, the pager smooth-scrolls to that tab's page. About 100 ms later the other tab
	 * is painted white as well, after losing focus had set it back to normalTextColor.
	 */
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		TextView textView = (TextView) view;
		if (hasFocus) {
			flyBorder.setVisibility(View.VISIBLE);
			flyBorder.animateWhiteBorder(view, 200L);
			textView.setTextColor(Color.WHITE);

			switch (view.getId()) {
			case R.id.my_mtv_setting:
				viewPager.setCurrentItem(1, true);
				textView.postDelayed(new HighlightOrderTabTask(this), 100L);
				break;

			case R.id.my_mtv_order:
				viewPager.setCurrentItem(0, true);
				textView.postDelayed(new HighlightSettingTabTask(this), 100L);
			}

		} else {
			// Losing focus hides the border; the tab that gains focus shows it again.
			flyBorder.setVisibility(View.INVISIBLE);
			textView.setTextColor(normalTextColor);
		}
	}

	/**
	 * Paints every tab white regardless of focus.
	 */
	@Override
	public final void show() {
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setTextColor(Color.WHITE);
		}
	}
}
