/*
 * Drives a set of six navigation radio buttons that live in the host activity's layout. It reports
 * the chosen tab to the activity as a string tag from "0" to "5". onAttach requires the activity
 * to implement OnTabSelectedListener. onActivityCreated looks up the buttons, gives each the
 * shared focus listener, and records the default focus button and its tag. A tab is switched by
 * focusing and clicking its button, from selectPosition, from the select helpers, or from a
 * restored position. An EventBus message can send focus back to the default button. The EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.daltenix.client.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.daltenix.client.R;

import de.greenrobot.event.EventBus;

public class ItemListFragment extends Fragment {

    /**
     * One no-op listener is shared by every instance. It is used before attach and after detach so
     * that callbacks is never null.
     */
    private static OnTabSelectedListener defaultCallbacks = new NoOpTabSelectedListener();

    // Tab selection helpers: notify the callbacks with the tab tag, then click the tab.
    void selectMyTab() {
        // The tags match the activateItem positions: 0 my, 1 ordered, 2 recommend, 3 pinyin, 4
        // singer category, 5 category. These helpers notify first and click second, while
        // selectPosition clicks first and then notifies.
        callbacks.onTabSelected("0");
        myButton.performClick();
    }

    void selectOrderedMtvTab() {
        callbacks.onTabSelected("1");
        orderedMtvButton.performClick();
    }

    void selectRecommendTab() {
        callbacks.onTabSelected("2");
        recommendButton.performClick();
    }

    void selectPinyinOrderTab() {
        callbacks.onTabSelected("3");
        pinyinOrderButton.performClick();
    }

    void selectSingerCategoryTab() {
        callbacks.onTabSelected("4");
        singerCategoryButton.performClick();
    }

    void selectCategoryTab() {
        callbacks.onTabSelected("5");
        categoryButton.performClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This pairs with unregister in onDestroy, so events arrive for the fragment's whole life,
        // even while it has no view.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this method by its name for each posted Message. A what of 1025 moves focus
     * to the default button chosen in onActivityCreated, and any other value is ignored.
     */
    public void onEvent(Message event) {
        switch (event.what) {
            case 1025:
                defaultFocusButton.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The buttons used below are looked up through
        // the activity, not in this view.
        return View.inflate(getActivity(), R.layout.item_list_activated_fragment, null);
    }

    /**
     * This starts as the shared no-op listener and holds the activity only between onAttach and
     * onDetach.
     */
    OnTabSelectedListener callbacks = defaultCallbacks;

    ScrollView navigationScrollView;

    RadioButton orderedMtvButton, pinyinOrderButton, recommendButton, categoryButton, singerCategoryButton;

    RadioButton myButton;

    RadioButton defaultFocusButton;

    String defaultTag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every lookup goes through the activity's view hierarchy, which is why the lookups wait
        // until onActivityCreated.
        navigationScrollView = (ScrollView) getActivity().findViewById(R.id.navigationScrollView);
        orderedMtvButton = (RadioButton) getActivity().findViewById(R.id.rbOrderedMtv);
        orderedMtvButton.setOnFocusChangeListener(focusChangeListener);
        pinyinOrderButton = (RadioButton) getActivity().findViewById(R.id.rbPinyinOrder);
        pinyinOrderButton.setOnFocusChangeListener(focusChangeListener);
        recommendButton = (RadioButton) getActivity().findViewById(R.id.rbMtvRecommend);
        recommendButton.setOnFocusChangeListener(focusChangeListener);
        categoryButton = (RadioButton) getActivity().findViewById(R.id.rbMtvCategory);
        categoryButton.setOnFocusChangeListener(focusChangeListener);
        singerCategoryButton = (RadioButton) getActivity().findViewById(R.id.rbSingerCategory);
        singerCategoryButton.setOnFocusChangeListener(focusChangeListener);
        myButton = (RadioButton) getActivity().findViewById(R.id.rbMy);
        myButton.setOnFocusChangeListener(focusChangeListener);
        // The button selectPosition focused (else the recommend button) is the default focus
        // target, and its tag is kept in defaultTag.
        View focused = navigationScrollView.findFocus();
        defaultFocusButton = focused instanceof RadioButton ? (RadioButton) focused : recommendButton;
        // The tag must be a String, or the cast throws.
        defaultTag = (String) defaultFocusButton.getTag();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tab is restored only from a state that holds the key, so a fresh start restores
        // nothing.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            activateItem(savedInstanceState.getInt(STATE_ACTIVATED_POSITION));
        }
    }

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private final static String STATE_ACTIVATED_POSITION = "activated_position";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity without the callbacks interface fails at once with
        // IllegalStateException, not later on the first tab change.
        if (!(activity instanceof OnTabSelectedListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callbacks = (OnTabSelectedListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, tab notices go to the no-op listener instead of the departed activity.
        callbacks = defaultCallbacks;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A value of -1 means no item is activated. In that case no key is written, so a later
        // restore skips activateItem.
        if (activatedPosition != -1) {
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }

    private void activateItem(int position) {
        // Positions 0 to 5 match the tags used by the select helpers, and any other position does
        // nothing.
        switch (position) {
            case 0:
                RadioButton rbMy = (RadioButton) getActivity().findViewById(R.id.rbMy);
                rbMy.requestFocus();
                rbMy.performClick();
                break;
            case 1:
                RadioButton rbOrderedMtv = (RadioButton) getActivity().findViewById(R.id.rbOrderedMtv);
                rbOrderedMtv.requestFocus();
                rbOrderedMtv.performClick();
                break;
            case 2:
                RadioButton rbMtvRecommend = (RadioButton) getActivity().findViewById(R.id.rbMtvRecommend);
                // Recommend and pinyin are activated only when the launching intent's itemPosition
                // extra is 0 or missing, because getIntExtra defaults to 0.
                if (getActivity().getIntent().getIntExtra("itemPosition", 0) == 0) {
                    rbMtvRecommend.requestFocus();
                    rbMtvRecommend.performClick();
                }
                break;
            case 3:
                RadioButton rbPinyinOrder = (RadioButton) getActivity().findViewById(R.id.rbPinyinOrder);
                if (getActivity().getIntent().getIntExtra("itemPosition", 0) == 0) {
                    rbPinyinOrder.requestFocus();
                    rbPinyinOrder.performClick();
                }
                break;
            case 4:
                RadioButton rbSingerCategory = (RadioButton) getActivity().findViewById(R.id.rbSingerCategory);
                rbSingerCategory.requestFocus();
                rbSingerCategory.performClick();
                break;
            case 5:
                RadioButton rbMtvCategory = (RadioButton) getActivity().findViewById(R.id.rbMtvCategory);
                rbMtvCategory.requestFocus();
                rbMtvCategory.performClick();
                break;
        }
    }

    /**
     * The current activated item position.
     */
    private int activatedPosition = -1;

    /**
     * Activates the navigation item at the given position and notifies the
     * callbacks with its tag.
     */
    public final void selectPosition(int position) {
        // For example, selectPosition(4) focuses and clicks the singer category button, then sends
        // tag "4". For 2 or 3 with a nonzero itemPosition extra, no button is clicked, but the tag
        // is still sent.
        activateItem(position);
        callbacks.onTabSelected("" + position);
    }

    /**
     * A dummy implementation of the {@link OnTabSelectedListener} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static class NoOpTabSelectedListener implements OnTabSelectedListener {
        @Override
        public void onTabSelected(String tag) {
        }
    }

    /**
     * Field initializers run at construction, so this listener exists before onActivityCreated
     * hands it to the buttons. All six buttons share this one instance.
     */
    private View.OnFocusChangeListener focusChangeListener = new TabFocusListener(this);
}
