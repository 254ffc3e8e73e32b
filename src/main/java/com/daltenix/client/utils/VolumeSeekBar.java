/*
 * Shows a SeekBar vertically. Measuring and sizing swap width and height, drawing rotates the
 * horizontal bar upward, and touches map the vertical position to progress with the top as
 * maximum. The D-pad up and down keys are turned into right and left for the superclass.
 */
package com.daltenix.client.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class VolumeSeekBar extends SeekBar
{
    public VolumeSeekBar(Context context)
    {
        super(context);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The arguments are swapped so the superclass lays out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec)
    {
        // Measuring with swapped specs and then swapping the result makes the horizontal bar's
        // length become this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    };

    @Override
    protected void onDraw(Canvas c)
    {
        // Rotating by -90 degrees turns the drawing upward, and shifting by minus the height
        // brings it back into the visible area.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
        {
            return false;
        }
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
            // With max 100 and height 400, a touch at y=100 gives 100 - 25 = 75; y=0 gives the
            // maximum, and setProgress clamps values from touches outside the view.
            int progress = this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight());
            this.setProgress(progress);
            Log.i("Progress", this.getProgress() + "");
            // Runs the superclass's size-dependent layout again with the current size after the
            // progress change.
            onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
            break;

        }
        // Every event is consumed while the bar is enabled, so touches do not reach parent views.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        View nextFocusDown = null;
        // the bar is drawn rotated, so vertical keys act as horizontal ones
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_DPAD_DOWN:
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (null != nextFocusDown)
            {
                nextFocusDown.requestFocus();
                return true;

            }
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (null != nextFocusDown)
            {
                nextFocusDown.requestFocus();
                return true;
            }
            break;

        default:
            break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
