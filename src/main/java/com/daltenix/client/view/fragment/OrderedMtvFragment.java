/*
 * Hosts the ordered-songs screen: two tabs, a ViewPager over the prepare (queue) and already-sung
 * (history) pages, and add-all, clear and delete-duplicate buttons. Tab focus switches the pager
 * through TabFocusChangeListener. Page selection goes through OrderedMtvPageChangeListener, which
 * records currentPage; the button listeners read currentPage to act on the queue or the history.
 * The fragment listens to the PlaylistManager singleton between onCreateView and onDestroyView.
 * Its change callbacks refresh the tab counts, the child pages and the buttons' down-focus links.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistListener;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.view.widget.AnimationImageView;

import java.util.ArrayList;

public final class OrderedMtvFragment extends BaseFragment implements PlaylistListener {

    ViewPager pager;
    AnimationImageView flyBorder;
    TextView prepareSingTab;
    TextView alreadySingTab;
    /**
     * Filled in the first onCreateView with prepare first; a view made again keeps these pages.
     * The pager adapter reads positions straight from this list.
     */
    ArrayList pages = new ArrayList(2);
    /**
     * Reached directly by ClearListClickListener2 and by the playlist callbacks below; both stay
     * null until the first onCreateView.
     */
    PrepareSingFragment prepareSingFragment;
    AlreadySingFragment alreadySingFragment;
    /**
     * The same singleton that the static getInstance calls in this class reach.
     */
    PlaylistManager orderManager = PlaylistManager.getInstance();
    /**
     * 0 for the prepare page and 1 for already-sung. OrderedMtvPageChangeListener writes it; the
     * clear and delete listeners and updateFocusLinks read it.
     */
    int currentPage = 0;
    /**
     * Color for an unfocused tab, loaded in onCreateView and restored by TabFocusChangeListener on
     * focus loss.
     */
    int tabTextColor;
    View addAllButton;
    View clearListButton;
    View deleteRepeatButton;

    /** Scales a size given for a 1920x1080 screen; -1 leaves that dimension unchanged. */
    private static void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams para = view.getLayoutParams();
            // Example: width 335 on a 1280 wide screen gives 335 * 1280 / 1920 = 223 after truncation.
            if (width != -1) para.width = (int) (cn.zenrevik.base.config.AppConfig.width * width / 1920f);
            if (height != -1) para.height = (int) (cn.zenrevik.base.config.AppConfig.height * height / 1080f);
            view.setLayoutParams(para);
        }
    }

    private static void setTextIfPresent(TextView textView, String text) {
        if (textView != null) textView.setText(text);
    }

    /** Buttons point down to the list only when the current page's list is not empty. */
    final void updateFocusLinks(int page) {
        switch (page) {
            case 0 /* prepare */: {
                // An empty list has no rows to move into, so each button's down target is the
                // button itself and pressing down keeps focus there.
                if (orderManager.getQueueSize() == 0) {
                    addAllButton.setNextFocusDownId(addAllButton.getId());
                    clearListButton.setNextFocusDownId(clearListButton.getId());
                    deleteRepeatButton.setNextFocusDownId(deleteRepeatButton.getId());
                } else {
                    addAllButton.setNextFocusDownId(R.id.lvPrepareSing);
                    clearListButton.setNextFocusDownId(R.id.lvPrepareSing);
                    deleteRepeatButton.setNextFocusDownId(R.id.lvPrepareSing);
                }
            }break;
            // Add-all is hidden on this page by the page change listener, so only the other two
            // buttons are relinked.
            case 1 /* already */: {
                if (orderManager.getHistorySize() == 0) {
                    clearListButton.setNextFocusDownId(clearListButton.getId());
                    deleteRepeatButton.setNextFocusDownId(deleteRepeatButton.getId());
                } else {
                    clearListButton.setNextFocusDownId(R.id.lvAlreadySingList);
                    deleteRepeatButton.setNextFocusDownId(R.id.lvAlreadySingList);
                }
            }break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.ordered_mtv_layout, container, false);
        prepareSingTab = (TextView) lay.findViewById(R.id.rbPrepareSing);
        // Tabs show the counts at creation; later counts come from onQueueChanged and
        // onHistoryChanged.
        setTextIfPresent(prepareSingTab, "待唱歌曲 " + PlaylistManager.getInstance().getQueueSize());
        alreadySingTab = (TextView) lay.findViewById(R.id.rbAlreadySing);
        setTextIfPresent(alreadySingTab, "已唱歌曲 " + PlaylistManager.getInstance().getHistorySize());
        flyBorder = (AnimationImageView) lay.findViewById(R.id.ordered_anim_fly_boder);
        flyBorder.setImageResource(R.drawable.fly_border_anim);
        pager = (ViewPager) lay.findViewById(R.id.vpOrder_viewpager);
        if (pages.isEmpty()) {
            alreadySingFragment = new AlreadySingFragment();
            prepareSingFragment = new PrepareSingFragment();
            pages.add(prepareSingFragment);
            pages.add(alreadySingFragment);
        }
        prepareSingTab.setOnFocusChangeListener(tabFocusListener);
        alreadySingTab.setOnFocusChangeListener(tabFocusListener);
        // A new pager adapter is made for each view and reads the kept pages list. The child
        // fragment manager holds the pages under this fragment.
        pager.setAdapter(new OrderedMtvPagerAdapter(this, getChildFragmentManager()));
        pager.setOnPageChangeListener(new OrderedMtvPageChangeListener(this));
        tabTextColor = getActivity().getResources().getColor(R.color.page_tab_text_color);
        addAllButton = lay.findViewById(R.id.btPrepareOrderedMtvAddAllFromMyOrder);
        addAllButton.setOnClickListener(new AddAllFromOrderClickListener(this));
        clearListButton = lay.findViewById(R.id.btPrepareOrderedMtvClearList);
        clearListButton.setOnClickListener(new ClearListClickListener2(this));
        deleteRepeatButton = lay.findViewById(R.id.btPrepareOrderedMtvDeleteRepeat);
        deleteRepeatButton.setOnClickListener(new DeleteRepeatClickListener2(this));
        // Down links are set here from currentPage and again whenever the page or a list changes.
        updateFocusLinks(currentPage);
        // Registered last, once the buttons exist, because the callbacks call updateFocusLinks on
        // them.
        PlaylistManager.getInstance().addListener(this);
        return lay;
    }

    @Override
    public final void onDestroyView() {
        // Removed before the view is torn down, so playlist changes stop reaching the views of a
        // destroyed layout.
        PlaylistManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /**
     * Built with the fragment, before any view exists, and shared by both tabs.
     */
    private View.OnFocusChangeListener tabFocusListener = new TabFocusChangeListener(this);

    @Override
    protected final void onLoadController() {
        super.onLoadController();
        // The tab bar is found through the activity and gets a height of 133 of 1080 rows; each
        // tab gets 335x83, scaled by setViewSize.
        setViewSize(getActivity().findViewById(R.id.rlOrderedMtv_tab_layout), -1, 133);
        setViewSize(prepareSingTab, 335, 83);
        setViewSize(alreadySingTab, 335, 83);
    }

    @Override
    public void onSongChanged(Mtv newSong) {
    }

    @Override
    public final void onQueueChanged() {
        if (prepareSingFragment != null) {
            // An empty queue sends focus to the activity's rbOrderedMtv view before the page and
            // links are refreshed.
            if (PlaylistManager.getInstance().getQueueSize() == 0) {
                getActivity().findViewById(R.id.rbOrderedMtv).requestFocus();
            }
            // refreshPage clamps the page and reloads the prepare list; the focus links are then
            // recomputed because the list may have become empty or non-empty.
            prepareSingFragment.refreshPage();
            updateFocusLinks(currentPage);
        }
        setTextIfPresent(prepareSingTab, "待唱歌曲 " + PlaylistManager.getInstance().getQueueSize());
    }

    @Override
    public final void onHistoryChanged() {
        if (alreadySingFragment != null) {
            if (PlaylistManager.getInstance().getHistorySize() == 0) {
		        getActivity().findViewById(R.id.rbOrderedMtv).requestFocus();
            }
            // The history page is refreshed through its updatePagerState rather than a reload
            // call.
            alreadySingFragment.updatePagerState();
            updateFocusLinks(currentPage);
        }
        setTextIfPresent(alreadySingTab, "已唱歌曲 " + PlaylistManager.getInstance().getHistorySize());
    }

	@Override
	public final void show() {
		// Both labels turn white; TabFocusChangeListener sets a tab back to tabTextColor only when
		// it loses focus.
		prepareSingTab.setTextColor(Color.WHITE);
		alreadySingTab.setTextColor(Color.WHITE);
	}

}
