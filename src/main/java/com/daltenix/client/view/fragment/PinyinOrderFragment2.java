/*
 * Song-ordering screen fragment that only inflates its layout. Its behaviour is supplied by a
 * PinyinOrderController, which the base class's controller hook builds from the host activity. The
 * onCreate and onViewCreated overrides only pass through to the base class.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltenix.client.R;
import com.daltenix.client.controller.PinyinOrderController;

/**点歌*/
public final class PinyinOrderFragment2 extends BaseFragment {

    private PinyinOrderController controller;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pinyin_order_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected final void onLoadController() {
        // A new controller is made from the current activity on each call and handed to the base
        // class's loadController.
        controller = new PinyinOrderController(getActivity());
        loadController(controller);
    }

}
