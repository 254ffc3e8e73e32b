/*
 * Fragment that shows the play queue as a paged list of seven rows, with buttons to import
 * favorites, clear the queue, remove duplicates and change page. onCreateView inflates the layout
 * and passes this fragment to each listener class. Those listeners then reach the package-private
 * adapter, orderManager and promptText fields, and the fragment shows the "current / total" page
 * prompt. refreshList realigns the pager, current page and prompt with PlaylistManager's queue,
 * then reloads the adapter.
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
import com.daltenix.client.view.adapter.PrepareAdapter;

public final class PrepareSingFragment2 extends Fragment {

	/**
	 * Shared with the listeners in this package; it stays null until onCreateView runs.
	 */
	PrepareAdapter adapter;
	/**
	 * PlaylistManager singleton whose queue this fragment displays; the listeners change the queue
	 * through it.
	 */
	PlaylistManager orderManager = PlaylistManager.getInstance();

	private ListView listView;
	private View pagerLayout;
	private Button previousPageButton, nextPageButton;
	/**
	 * Package-private so the page listeners can rewrite the prompt.
	 */
	TextView promptText;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ordered_prepare_sing_platform_layout, container, false);
		
		view.findViewById(R.id.platformbtPrepareOrderedMtvAddAllFromMyOrder).setOnClickListener(new AddAllFromOrderClickListener2(this));
		view.findViewById(R.id.platformbtPrepareOrderedMtvClearList).setOnClickListener(new ClearListClickListener3(this));
		view.findViewById(R.id.platformbtPrepareOrderedMtvDeleteRepeat).setOnClickListener(new DeleteRepeatClickListener3(this));

		promptText = (TextView) view.findViewById(R.id.platformtvPrepareSingPagePrompt);
		listView = (ListView) view.findViewById(R.id.platformlvPrepareSing);
		pagerLayout = view.findViewById(R.id.platformrlPrepareSingPagerButton);
		previousPageButton = (Button) view.findViewById(R.id.platformbtPrepareSingPreviousPage);
		previousPageButton.setOnClickListener(new PreparePreviousPageClickListener(this));
		nextPageButton = (Button) view.findViewById(R.id.platformbtPrepareSingNextPage);
		nextPageButton.setOnClickListener(new PrepareNextPageClickListener(this));

		// Seven rows per page. getQueuePageCount(7) here, in refreshList and in both page
		// listeners uses the same value, so changing one means changing all of them.
		adapter = new PrepareAdapter(getActivity(), 7);
		listView.setAdapter(adapter);
		
		// When animations are on, the list's final adapter is an AlphaInAnimationAdapter wrapping
		// the adapter field. Paging and reload calls still go through the adapter field.
		if (Switches.animateLists) {
			com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(adapter);
			animationAdapter.setAbsListView(listView);
			listView.setAdapter(animationAdapter);
		} else {
			listView.setAdapter(adapter);
		}
		new ListFocusController(listView, new int[]{R.id.btMtvSing, R.id.btMtvTop, R.id.btMtvDelete});
		promptText.setText(adapter.getPage() + " / " + orderManager.getQueuePageCount(7));
		return view;
	}

	public final void refreshList() {
		// An empty queue hides the pager with INVISIBLE, so it keeps its layout space. The null
		// checks allow this to run before onCreateView.
		if (orderManager.getQueueSize() > 0) {
			if (pagerLayout != null)
				pagerLayout.setVisibility(View.VISIBLE);
		} else {
			if (pagerLayout != null)
				pagerLayout.setVisibility(View.INVISIBLE);
		}
		int totalPageNum = orderManager.getQueuePageCount(7);
		// Pulls the page back when the queue has shrunk; for example, page 4 with only 2 pages
		// left becomes page 2.
		if (adapter != null && adapter.getPage() > totalPageNum) {
			adapter.setPage(totalPageNum);
		}

		if (promptText != null)
			promptText.setText(adapter.getPage() + " / " + orderManager.getQueuePageCount(7));
		// The reload runs last, so it loads rows for the clamped page.
		if (adapter != null)
			adapter.reload();
	}

}
