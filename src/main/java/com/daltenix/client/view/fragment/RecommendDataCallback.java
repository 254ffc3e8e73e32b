/*
 * Fills MtvRecommendFragment's recommendation screen when a paged load finishes. Data entry 0
 * feeds a three-frame carousel around currentIndex, entry 1 the middle frames, and entry 2 the
 * bottom frames. Bottom items that do not fit are kept as popupItems. It then starts a Timer that,
 * every 10 seconds, calls showNextItem on the UI thread through RecommendRefreshTask and
 * RecommendRefreshRunnable. Load start and finish toggle the loading bar, and failures show the
 * failed state.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltenix.client.R;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.bean.RecommendImageObject;
import com.daltenix.client.callback.PagedDataCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;

final class RecommendDataCallback extends PagedDataCallback {
	/**
	 * Package-visible so RecommendRefreshTask and RecommendRefreshRunnable can reach the fragment.
	 */
	final MtvRecommendFragment fragment;

	private RecommendDataCallback(MtvRecommendFragment paramMtvRecommendFragment) {
		this.fragment = paramMtvRecommendFragment;
	}

	/**
	 * Package-visible entry point; the byte argument is ignored and only selects this overload.
	 */
	RecommendDataCallback(MtvRecommendFragment paramMtvRecommendFragment, byte paramByte) {
		this(paramMtvRecommendFragment);
	}

	@Override
	public final void onPageLoaded(PagedData paramPagedData) {
		MobclickAgent.onEvent(this.fragment.getActivity(),
				"KS_UMENG_DOWN_SONGLIST", "1");
		this.fragment.showLoadedContent();
		// The data list must hold at least three entries, which are read as lists at indexes 0, 1
		// and 2.
		this.fragment.recommendItems = ((List) paramPagedData.data.get(0));
		if ((this.fragment.recommendItems != null) && (this.fragment.recommendItems.size() > 0)) {
			// 当前项的前一项与后一项，首尾循环
			int previous = this.fragment.currentIndex - 1;
			// Example with 5 items: currentIndex 0 gives previous 4 and next 1, and currentIndex 4
			// gives previous 3 and next 0.
			if (previous < 0)
				previous = this.fragment.recommendItems.size() - 1;
            int next = (1 + this.fragment.currentIndex)
					% this.fragment.recommendItems.size();

			// The middle carousel frame gets the highlight colour, and its two neighbours get the
			// translucent one.
			this.fragment.bindItem(this.fragment.scrollFrame0, previous, R.color.transparent_ee_color,
					this.fragment.reflection0);
			this.fragment.bindItem(this.fragment.scrollFrame1, this.fragment.currentIndex,
					R.color.hot_point_color, this.fragment.reflection1);
			this.fragment.bindItem(this.fragment.scrollFrame2, next,
					R.color.transparent_ee_color, this.fragment.reflection2);
		}

		List middleItems = (List) paramPagedData.data.get(1);
		// Only as many items as there are frames are bound; extra items are ignored and extra
		// frames are left untouched.
		int middleCount = Math.min(this.fragment.middleFrames.size(), middleItems.size());

		for (int n = 0; n < middleCount; n++) {
			RecommendImageObject localRecommendImageObject3 = (RecommendImageObject) middleItems
					.get(n);
			ViewGroup localViewGroup2 = (ViewGroup) this.fragment.middleFrames
					.get(n);
			localViewGroup2.setOnClickListener(this.fragment.clipItemClickListener);
			// Each frame's tag must already be a RecommendViewHolder, or the cast fails.
			RecommendViewHolder localRecommendViewHolder2 = (RecommendViewHolder) localViewGroup2
					.getTag();
			localRecommendViewHolder2.item = localRecommendImageObject3;
			if (localRecommendViewHolder2.cover != null)
				ImageLoader.getInstance().displayImage(localRecommendImageObject3.pic,
						localRecommendViewHolder2.cover, this.fragment.displayOptions);
			if (localRecommendViewHolder2.nameText != null)
				localRecommendViewHolder2.nameText
						.setText(localRecommendImageObject3.name);
		}

		List bottomItems = (List) paramPagedData.data.get(2);
		// The last bottom frame is never filled here. Example: 6 frames and 9 items bind items 0
		// to 4, and items 5 to 8 become popupItems. When every item fits, popupItems is not
		// reassigned.
		int fillableBottom = -1 + this.fragment.bottomFrames.size();
		int bottomCount = Math.min(fillableBottom, bottomItems.size());

		for (int n = 0; n < bottomCount; n++) {
			RecommendImageObject localRecommendImageObject1 = (RecommendImageObject) bottomItems
					.get(n);
			ViewGroup localViewGroup1 = (ViewGroup) this.fragment.bottomFrames
					.get(n);
			localViewGroup1.setOnClickListener(this.fragment.plainItemClickListener);
			RecommendViewHolder localRecommendViewHolder1 = (RecommendViewHolder) localViewGroup1
					.getTag();
			localRecommendViewHolder1.item = localRecommendImageObject1;
			// The badge is shown only for single-song items that carry an mtv. It is never hidden here.
			if ((localRecommendImageObject1.recomType == RecommendImageObject.RECOMMEND_SINGLE)
					&& (localRecommendImageObject1.mtv != null)
					&& (localRecommendViewHolder1.mtvBadge != null))
				localRecommendViewHolder1.mtvBadge.setVisibility(View.VISIBLE);
			if (localRecommendViewHolder1.cover != null)
				ImageLoader.getInstance().displayImage(localRecommendImageObject1.pic,
						localRecommendViewHolder1.cover, this.fragment.displayOptions);
			if (localRecommendViewHolder1.nameText != null)
				localRecommendViewHolder1.nameText
						.setText(localRecommendImageObject1.name);
		}
		// 底部放不下的推荐项留给弹出列表
		if (bottomCount < bottomItems.size())
			this.fragment.popupItems = bottomItems.subList(bottomCount,
					bottomItems.size());
		// 每10秒轮换一次推荐
		// 重新加载时先停掉上一次的定时器
		if (this.fragment.refreshTimer != null)
			this.fragment.refreshTimer.cancel();
		// The first tick comes 10 s after scheduling and runs on the Timer's own thread, which is
		// why the task posts its work to the UI.
		this.fragment.refreshTimer = new Timer();
		this.fragment.refreshTimer.schedule(new RecommendRefreshTask(this), 10000L, 10000L);
	}

	@Override
	public final void onFailure() {
		super.onFailure();
		MobclickAgent.onEvent(this.fragment.getActivity(),
				"KS_UMENG_DOWN_SONGLIST", "0");
		this.fragment.showLoadFailed();
	}

	@Override
	public final void onFailure(Throwable paramThrowable, String paramString) {
		super.onFailure(paramThrowable, paramString);
		this.fragment.showLoadFailed();
	}

	@Override
	public final void onStart() {
		this.fragment.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFinish() {
		this.fragment.loadingBar.setVisibility(View.INVISIBLE);
	}
}
