/*
 * Shows a list of platforms in a ListView that pauses image loading while scrolling, and opens an
 * order page for a clicked entry through PlatformItemClickListener. The focus-up id is applied
 * only in onCreateView, so setNextFocusUpId must come before the view is created. bindAdapter runs
 * in onCreateView and can be called again after setPlatforms to refresh the rows.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltenix.client.R;
import com.daltenix.client.view.adapter.PlatformListAdapter;

import java.util.List;

public final class MtvPlatformFragment extends Fragment
{
  private PlatformListAdapter adapter;
  private int focusDownId;
  private ListView listView;
  private AdapterView.OnItemClickListener itemClickListener = new PlatformItemClickListener(this);
  private int nextFocusUpId;
  /**
   * Package-private so that PlatformItemClickListener can read the clicked entry by its position.
   */
  List platforms;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View localView = inflater.inflate(R.layout.mtv_category_type_platform_layout, container, false);
    this.listView = ((ListView)localView.findViewById(R.id.lvMtvPlatform_list));
    // With both flags true, PauseOnScrollListener pauses image loading while the list scrolls and
    // while it flings.
    this.listView.setOnScrollListener(new com.nostra13.universalimageloader.core.assist.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), true, true));
    this.listView.setOnItemClickListener(this.itemClickListener);
    this.listView.setNextFocusUpId(this.nextFocusUpId);
    // Down focus points back at the list itself, so D-pad down at the bottom stays in the list.
    this.listView.setNextFocusDownId(R.id.lvMtvPlatform_list);
    localView.findViewById(R.id.rlMtvPlatform_page_layout).setVisibility(View.GONE);
    bindAdapter();
    return localView;
  }

  public final void setNextFocusUpId(int paramInt)
  {
    this.nextFocusUpId = paramInt;
  }

  public final void setFocusDownId(int paramInt)
  {
    this.focusDownId = paramInt;
  }

  public final void setPlatforms(List paramList)
  {
    this.platforms = paramList;
  }

  public final void bindAdapter()
  {
    // Does nothing until both the view and the list exist, so it can be called before
    // onCreateView, which calls it again once the list view exists.
    if ((this.listView != null) && (this.platforms != null))
    {
      if (this.adapter == null)
      {
        this.adapter = new PlatformListAdapter(getActivity(), this.platforms);
        this.listView.setAdapter(this.adapter);
        return;
      }
      // Later calls reuse the adapter with the new list, and setting it on the ListView again
      // makes the list rebuild its rows.
      this.adapter.setList(this.platforms);
      this.listView.setAdapter(this.adapter);
      return;
    }
  }
}
