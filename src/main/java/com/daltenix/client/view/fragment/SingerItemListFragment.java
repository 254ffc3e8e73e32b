package com.daltenix.client.view.fragment;

import cn.zenrevik.ui.ViewHelper;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.view.adapter.LetterAdapter;

import de.greenrobot.event.EventBus;

/**
 * 歌手列表左栏：分类名称、按首字母筛选歌手的字母键盘和返回按钮。
 * Typed initials go to SingerController as message 1018 with the text; 1019 turns back to the
 * whole category.
 */
public final class SingerItemListFragment extends Fragment {

	TextView searchTextView;
	ImageObject currentSinger;
	GridView letterGridView;
	PopupWindow digitalPopupWindow;
	View selectedView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_list_search_fragment, container, false);
		currentSinger = (ImageObject) getActivity().getIntent().getSerializableExtra("currentImageObject");
		searchTextView = (TextView) view.findViewById(R.id.tvListItemActivatedOtherName);
		searchTextView.setText(currentSinger.name);
		view.findViewById(R.id.btItemListExit).setOnClickListener(new SingerExitListener(this));

		letterGridView = (GridView) view.findViewById(R.id.gvSingerLetterView);
		// The keyboard shows only where the list can be searched (needSearch).
		if (getActivity().getIntent().getBooleanExtra("needSearch", false)) {
			LetterAdapter adapter = new LetterAdapter(getActivity());
			letterGridView.setAdapter(adapter);
			letterGridView.setOnItemClickListener(new SingerItemClickListener(this, adapter));
			letterGridView.setOnItemSelectedListener(new SingerItemSelectedListener(this));
			letterGridView.setVisibility(View.VISIBLE);
		}

		digitalPopupWindow = ViewHelper.createDigitalPopup(getActivity(), new SingerDigitalKeyClickListener(this));
		return view;
	}

	/**
	 * Appends key to the typed initials (the category name counts as nothing typed) and posts
	 * 1018 with them; an empty key posts the text as it stands.
	 */
	final void sendRequest(String key) {
		String text = searchTextView.getText().toString();
		if (text.equals(currentSinger.name)) {
			text = "";
		}
		text = text + key;
		searchTextView.setText(text);
		Message message = new Message();
		message.what = 1018;
		message.obj = text;
		EventBus.getDefault().post(message);
	}

	/**
	 * Shows the category name again and posts 1019, which brings back the whole category.
	 */
	final void turnBack() {
		searchTextView.setText(currentSinger.name);
		Message message = new Message();
		message.what = 1019;
		EventBus.getDefault().post(message);
	}

	final void showDigitalView(View anchor) {
		if (!digitalPopupWindow.isShowing()) {
			digitalPopupWindow.showAsDropDown(anchor, 0, 2);
		}
	}
}
