/*
 * Fragment that shows the sung-song history as a paged list of seven rows, with buttons to clear
 * it, remove duplicates and change page. onCreateView inflates the layout and gives this fragment
 * to each listener class in the package. Those listeners then work directly on the package-private
 * adapter, orderManager and promptText fields, and the prompt reads "current / total". refreshList
 * brings the pager visibility, current page and prompt back in line with PlaylistManager's history
 * and refreshes the adapter.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.Switches;
import com.daltenix.client.controller.ListFocusController;
import com.daltenix.client.view.adapter.OrderedPlatformAdapter;

/**
 * 已唱歌曲Fragment，用于显示已唱歌曲
 */
public final class AlreadySingFragment2 extends Fragment {

	/**
	 * Package-private so the clear and page listeners can drive paging directly; it stays null
	 * until onCreateView runs.
	 */
	OrderedPlatformAdapter adapter;
	/**
	 * Shared PlaylistManager singleton that holds the history; the listeners read and change the
	 * history through this field.
	 */
	PlaylistManager orderManager = PlaylistManager.getInstance();

	private ListView listView;
	private View pagerLayout;
	private Button previousPageButton, nextPageButton;
	TextView promptText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ordered_already_sing_platform_layout, container, false);
		
		view.findViewById(R.id.platformbtAlreadyOrderedMtvClearList).setOnClickListener(new AlreadySingClearListListener(this));
		view.findViewById(R.id.platformbtAlreadyOrderedMtvDeleteRepeat).setOnClickListener(new AlreadySingDeleteRepeatListener(this));

		promptText = (TextView) view.findViewById(R.id.platformtvAlreadySingPagePrompt);
		listView = (ListView) view.findViewById(R.id.platformlvAlreadySingList);
		pagerLayout = view.findViewById(R.id.platformrlAlreadySingPagerButton);
		previousPageButton = (Button) view.findViewById(R.id.platformbtAlreadySingPreviousPage);
		previousPageButton.setOnClickListener(new AlreadySingPreviousPageListener(this));
		nextPageButton = (Button) view.findViewById(R.id.platformbtAlreadySingNextPage);
		nextPageButton.setOnClickListener(new AlreadySingNextPageListener(this));
		
		// The 7 is the page size. It must match the 7 passed to getHistoryPageCount here, in
		// refreshList and in both page listeners, or the total in the prompt will disagree with
		// the pages shown.
		adapter = new OrderedPlatformAdapter(getActivity(), 7);
		
		// With animations on, the list shows an AlphaInAnimationAdapter wrapping the same adapter,
		// so paging and refresh calls still go through the adapter field.
		if (Switches.animateLists) {
			com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(adapter);
			animationAdapter.setAbsListView(listView);
			listView.setAdapter(animationAdapter);
		} else {
			listView.setAdapter(adapter);
		}
		new ListFocusController(listView, new int[]{R.id.btMtvSing, R.id.btMtvTop, R.id.btMtvDelete});
		promptText.setText(adapter.getPage() + " / " + orderManager.getHistoryPageCount(7));
		return view;
	}

	/**
	 * 刷新列表
	 */
	public final void refreshList() {
		// When the history is empty the pager buttons are hidden with INVISIBLE, so they keep
		// their layout space. The null checks let this run before onCreateView.
		if (orderManager.getHistorySize() > 0) {
			if (pagerLayout != null)
				pagerLayout.setVisibility(View.VISIBLE);
		} else {
			if (pagerLayout != null)
				pagerLayout.setVisibility(View.INVISIBLE);
		}
		int totalPageNum = orderManager.getHistoryPageCount(7);
		// Pulls the current page back when the history has shrunk. For example, if the adapter is
		// on page 5 and the page count drops to 3, it moves to page 3.
		if (adapter != null && adapter.getPage() > totalPageNum) {
			adapter.setPage(totalPageNum);
		}

		if (promptText != null)
			promptText.setText(adapter.getPage() + " / " + orderManager.getHistoryPageCount(7));
		// The refresh runs after the page is clamped, so the adapter loads rows for a page that
		// exists.
		if (adapter != null)
			adapter.refresh();
	}

}
