/*
 * Shows the play queue as a paged list of 7 songs, with previous and next buttons and a current /
 * total label. refreshPage keeps the pager bar visible only while the queue has songs, clamps the
 * adapter page to the page count, and reloads it; OrderedMtvFragment calls it on every queue
 * change. As a CacheFiles listener, it posts an adapter notification through the list view on
 * every cache event. The page listeners and the clear dialog reach adapter, pageText and
 * orderManager directly.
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
import com.daltenix.client.utils.CacheListener;
import com.daltenix.client.utils.CacheFiles;
import com.daltenix.client.view.adapter.OrderedPrepareAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

public final class PrepareSingFragment extends Fragment implements CacheListener {

    TextView pageText;
    private Button previousPageButton;
    private Button nextPageButton;
    private ListView listView;
    private View pagerBar;
    OrderedPrepareAdapter adapter;
    PlaylistManager orderManager = PlaylistManager.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.ordered_prepare_sing_layout, container, false);
        pageText = (TextView) lay.findViewById(R.id.tvPrepareSingPagePrompt);
        listView = (ListView) lay.findViewById(R.id.lvPrepareSing);
        pagerBar = lay.findViewById(R.id.rlPrepareSingPagerButton);
        previousPageButton = (Button) lay.findViewById(R.id.btPrepareSingPreviousPage);
        previousPageButton.setOnClickListener(new PreviousPageClickListener(this));
        nextPageButton = (Button) lay.findViewById(R.id.btPrepareSingNextPage);
        nextPageButton.setOnClickListener(new NextPageClickListener3(this));
        // 7 rows per page. The page listeners and refreshPage pass the same 7 to
        // getQueuePageCount, so these values must change together.
        adapter = new OrderedPrepareAdapter(getActivity(), 7);
        listView.setAdapter(adapter);
        // With list animation on, rows fade in through a wrapper adapter that is given the list
        // view to animate.
        if (Switches.animateLists) {
            AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
            animationAdapter.setAbsListView(listView);
            listView.setAdapter(animationAdapter); 
        } else {
        	listView.setAdapter(adapter);
        }
        // Hands the list and the ids of each row's sing, top and delete buttons to
        // ListFocusController.
        new ListFocusController(listView, new int[]{
                R.id.btMtvSing,
                R.id.btMtvTop,
                R.id.btMtvDelete});
        // Run once at creation so the label and the pager bar match the queue before any change
        // arrives.
        refreshPage();
        // Added when the view is made and removed only in onDestroy.
        CacheFiles.addListener(this);
        return lay;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        CacheFiles.removeListener(this);
    }

    public final void refreshPage() {
        if (orderManager.getQueueSize() > 0) {
            if (pagerBar != null) pagerBar.setVisibility(View.VISIBLE);
        } else {
            if (pagerBar != null) pagerBar.setVisibility(View.INVISIBLE);
        }
        int pageCount = orderManager.getQueuePageCount(7);
        // Example: on page 3 when the page count falls to 2, the adapter moves to page 2; a page
        // at or below the count is kept.
        if (adapter != null && adapter.getPage() > pageCount) {
            adapter.setPage(pageCount);
        }

        if (pageText != null) pageText.setText(adapter.getPage() + " / " + orderManager.getQueuePageCount(7));
        // The reload comes after clamping, so rows are read from a page that exists.
        if (adapter != null) adapter.reload();
    }

    @Override
    public final void onChanged() {
        // Changes and deletions take the same path as a clear: all three lead to one posted
        // adapter notification.
        onCleared();
    }

    @Override
    public final void onDeleted() {
        onCleared();
    }

    @Override
    public final void onCleared() {
        // Posted through the list view, so the adapter is notified on the UI thread whatever
        // thread CacheFiles calls from.
        if (adapter != null && listView != null) listView.post(new AdapterNotifyTask(this));
    }

}
