/*
 * Shows the PlaylistManager history as a paged list, with previous and next buttons and a "page /
 * total" prompt. onCreateView builds the views and adapter, draws the pager once, then registers
 * with CacheFiles, and onDestroy unregisters. Change, delete and clear callbacks from the cache
 * all lead to onCleared, which queues a FragmentAdapterNotifyTask on the list. The adapter, the
 * history page count and the prompt all use the same page size, ALREADY_SING_PAGE_COUNT.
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
import com.daltenix.client.view.adapter.OrderedMtvAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

/**
 * 已点歌曲
 */
public final class AlreadySingFragment extends Fragment implements
        CacheListener {

    /**
     * 历史数据管理器
     */
    PlaylistManager dataManager = PlaylistManager.getInstance();

    /**
     * 已点列表分页提示标签
     */
    TextView pagePrompt;

    /**
     * 已点列表
     */
    private ListView listView;

    /**
     * 已点列表数据适配器
     */
    OrderedMtvAdapter songAdapter;

    /**
     * 包含歌曲列表分页管理按钮的容器
     */
    private View pagerButtons;

    /**
     * 已点列表上一页按钮
     */
    private Button previousButton;

    /**
     * 已点列表下一页按钮
     */
    private Button nextButton;

    /**
     * 已点列表控制数量
     */
    private static final int ALREADY_SING_PAGE_COUNT = 7;

    /**
     * Builds the list, pager and adapter, and registers with CacheFiles. The listener is removed
     * only in onDestroy.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        final View layout = inflater.inflate(
                R.layout.ordered_already_sing_layout, container, false);
        pagePrompt = (TextView) layout
                .findViewById(R.id.tvAlreadySingPagePrompt);
        listView = (ListView) layout.findViewById(R.id.lvAlreadySingList);

        // updatePagerState shows or hides the pager container only as a whole. The two buttons
        // inside it get listener objects that hold this fragment.
        pagerButtons = layout.findViewById(R.id.rlAlreadySingPagerButton);
        previousButton = (Button) layout.findViewById(R.id.btAlreadySingPreviousPage);
        previousButton
                .setOnClickListener(new PageCountClickListener(this));
        nextButton = (Button) layout.findViewById(R.id.btAlreadySingNextPage);
        nextButton.setOnClickListener(new PageCounterClickListener(this));
        // The adapter gets the same page size that updatePagerState passes to getHistoryPageCount,
        // so its page numbers and the prompt's total count the same pages.
        songAdapter = new OrderedMtvAdapter(getActivity(),
                ALREADY_SING_PAGE_COUNT);
        // With animateLists on, songAdapter is wrapped in a fade-in wrapper, and the wrapper is
        // given the list before it becomes the list's adapter. Either way, songAdapter stays the
        // object that is paged and refreshed.
        if (Switches.animateLists) {
            AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(songAdapter);
            adapter.setAbsListView(listView);
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(songAdapter);
        }

        // The controller is not kept in a field. It receives the list and the ids of the three
        // buttons on each row.
        new ListFocusController(listView, new int[]{R.id.btMtvSing,
                R.id.btMtvTop, R.id.btMtvDelete});
        // Runs before registering with CacheFiles, so the first prompt reflects the history as it
        // is at creation.
        updatePagerState();
        CacheFiles.addListener(this);
        return layout;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This pairs with addListener in onCreateView, so cache events stop reaching a destroyed
        // fragment.
        CacheFiles.removeListener(this);
    }

    /**
     * 重置列表分页，并清除历史数据
     */
    public final void refreshData() {
        // Before onCreateView there is no adapter, so only the history is cleared.
        if (songAdapter != null) {
            songAdapter.resetPage();
        }
        dataManager.clearHistory();
    }

    /**
     * 更新列表分页按钮，包括上一页和下一页按钮是否显示，以及分页下标
     */
    public final void updatePagerState() {
        // An empty history hides the pager with INVISIBLE, which keeps its layout space, and any
        // entry shows it. The null checks let this run before the view exists.
        if (dataManager.getHistorySize() > 0) {
            if (pagerButtons != null) {
                pagerButtons.setVisibility(View.VISIBLE);
            }
        } else {
            if (pagerButtons != null) {
                pagerButtons.setVisibility(View.INVISIBLE);
            }
        }
        int page = dataManager.getHistoryPageCount(ALREADY_SING_PAGE_COUNT);
        // This clamps the current page down to the page count. For example, if the adapter is on
        // page 4 and the history now yields 3 pages, it moves to page 3. It never moves the page
        // up.
        if (songAdapter != null && songAdapter.getPage() > page) {
            songAdapter.setPage(page);
        }
        if (pagePrompt != null) {
            // The prompt reads current page over total, for example "3 / 3" after the clamp above.
            pagePrompt.setText(songAdapter.getPage() + " / "
                    + dataManager.getHistoryPageCount(ALREADY_SING_PAGE_COUNT));
        }
        if (songAdapter != null) {
            // The refresh comes last, after the page has been clamped.
            songAdapter.refresh();
        }
    }

    @Override
    public final void onChanged() {
        // Changes and deletions are handled the same way as a clear.
        onCleared();
    }

    @Override
    public final void onDeleted() {
        onCleared();
    }

    @Override
    public final void onCleared() {
        if (songAdapter != null && listView != null) {
            // View.post queues the task on the UI thread, so the adapter is notified there
            // whichever thread sent the cache event. Before the view exists, nothing is queued.
            listView.post(new FragmentAdapterNotifyTask(this));
        }
    }
}
