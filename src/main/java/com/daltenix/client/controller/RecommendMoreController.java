/*
 * Runs the recommendation panel, which holds a grid of images and a back button. The constructor
 * binds the views and registers itself as the grid's item-click listener and the button's click
 * listener. setItems hands the list to the adapter, show slides the panel in and hide slides it
 * out. Item choices and closing are reported to the RecommendMoreListener given to setListener,
 * which may stay null.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import com.daltenix.client.R;
import com.daltenix.client.bean.RecommendImageObject;
import com.daltenix.client.view.adapter.ImageListAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

import java.util.List;

public final class RecommendMoreController implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Activity activity;
	private RecommendMoreListener listener;

	private View recommendPanel;
	private GridView recommendGrid;
	private ImageListAdapter adapter;

	private View backButton;

	/**
	 * Kept next to the adapter's list so that onItemClick can map a position back to an item. It
	 * must hold only RecommendImageObject entries, or the cast there fails.
	 */
	private List recommendList;

	public RecommendMoreController(Activity activity) {
		this.activity = activity;

		recommendPanel = activity.findViewById(R.id.rlRecommendMore_layout);
		recommendGrid = (GridView) activity.findViewById(R.id.gvRecommendMore);
		recommendGrid.setOnItemClickListener(this);
		// The adapter is created here, but it reaches the grid only in show(), wrapped in an
		// animation adapter.
		adapter = new ImageListAdapter(activity,
				new RecommendImageLoadListener());

		backButton = activity.findViewById(R.id.btRecommendMore_back);
		backButton.setOnClickListener(this);
	}

	public void setListener(RecommendMoreListener l) {
		this.listener = l;
	}

	/**
	 * Stores the list for click lookup and hands it to the adapter; visibility does not change
	 * here.
	 */
	public void setItems(List items) {
		this.recommendList = items;
		this.adapter.setList(recommendList);
	}

	public boolean isShowing() {
		return recommendPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * The panel becomes visible before its animation starts, and the filled grid takes focus. Each call
	 * wraps the adapter anew and sets it on the grid again.
	 */
	public void show() {
		recommendPanel.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.push_bottom_in);
		recommendPanel.startAnimation(anim);
		AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(
				adapter);
        animationAdapter.setAbsListView(recommendGrid);
        recommendGrid.setAdapter(animationAdapter);
		// focus once the grid has its items, so the page behind does not keep it
		recommendGrid.requestFocus();
	}

	public void hide() {
		final Animation anim = AnimationUtils.loadAnimation(activity,
				R.anim.push_bottom_out);
		recommendPanel.startAnimation(anim);
		// The listener gets onClose as the slide-out starts, before the panel is made invisible.
		if (listener != null) {
			listener.onClose();
		}
		// INVISIBLE rather than GONE, so isShowing returns false while the panel keeps its layout
		// space.
		recommendPanel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The click is ignored when the list is null, the position lies past its end, or no
		// listener is set.
		if (recommendList != null && position < recommendList.size()
				&& listener != null) {
			listener.onItemSelected((RecommendImageObject) recommendList
					.get(position));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this class as its click listener, so any click here closes the
		// panel.
		hide();
	}
}
