/*
 * Shows an animated waiting indicator: each constructor inflates one layout into this LinearLayout
 * and starts the frame animation of the image inside it. The image must carry an
 * AnimationDrawable, or the cast throws ClassCastException, and its id must be in that inflated
 * layout for findViewById to find it.
 */
package com.daltenix.client.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltenix.client.R;

public class WaitingProgressBar extends LinearLayout
{
    public WaitingProgressBar(Context context)
    {
        super(context);
        initView(context);
    }

    public WaitingProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public WaitingProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        View v = View.inflate(context, R.layout.waiting_progress_bar_layout, null);
        this.addView(v);
        ImageView ivWaitingPB = (ImageView) findViewById(R.id.ivWaitingPB);
        AnimationDrawable waitingAD = (AnimationDrawable) ivWaitingPB
                .getDrawable();
        waitingAD.start();
    }
}
