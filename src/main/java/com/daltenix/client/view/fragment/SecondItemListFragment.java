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
 * 歌曲列表左栏：歌手、排行榜或分类的名称，字母键盘（仅当needSearch）和返回按钮。
 * Typed initials are posted as message 1018 with the text, 1019 turns back, as on the singer
 * list.
 */
public final class SecondItemListFragment extends Fragment {

	TextView tvOtherName;
	ImageObject mCurrentImageObject;
	GridView gvSingerLetterView;
	PopupWindow mDigitalPopupWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_list_search_fragment, container, false);
		mCurrentImageObject = (ImageObject) getActivity().getIntent().getSerializableExtra("currentImageObject");
		tvOtherName = (TextView) view.findViewById(R.id.tvListItemActivatedOtherName);
		tvOtherName.setText(mCurrentImageObject.name);
		view.findViewById(R.id.btItemListExit).setOnClickListener(new SecondItemListExitListener(this));

		gvSingerLetterView = (GridView) view.findViewById(R.id.gvSingerLetterView);
		// The keyboard shows only where the list can be searched (needSearch).
		if (getActivity().getIntent().getBooleanExtra("needSearch", false)) {
			LetterAdapter adapter = new LetterAdapter(getActivity());
			gvSingerLetterView.setAdapter(adapter);
			gvSingerLetterView.setOnItemClickListener(new SecondItemClickListener(this, adapter));
			gvSingerLetterView.setVisibility(View.VISIBLE);
		}

		mDigitalPopupWindow = ViewHelper.createDigitalPopup(getActivity(), new SecondDigitalKeyClickListener(this));
		return view;
	}

	/**
	 * Appends key to the typed initials (the name counts as nothing typed) and posts
	 * 1018 with them; an empty key posts the text as it stands.
	 */
	final void sendRequestSingerList(String key) {
		String text = tvOtherName.getText().toString();
		if (text.equals(mCurrentImageObject.name)) {
			text = "";
		}
		text = text + key;
		tvOtherName.setText(text);
		Message message = new Message();
		message.what = 1018;
		message.obj = text;
		EventBus.getDefault().post(message);
	}

	/**
	 * Shows the name again and posts 1019.
	 */
	final void turnBack() {
		tvOtherName.setText(mCurrentImageObject.name);
		Message message = new Message();
		message.what = 1019;
		EventBus.getDefault().post(message);
	}

	final void showDigitalView(View anchor) {
		if (!mDigitalPopupWindow.isShowing()) {
			mDigitalPopupWindow.showAsDropDown(anchor, 0, 2);
		}
	}
}
