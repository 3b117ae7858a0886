package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Stand-in for ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller), which no package
 * registry here serves: a vertical scrolling container with the members the app calls.
 */
public class ConsecutiveScrollerLayout extends NestedScrollView {
    private OnScrollChangeListener listener;
    /** 1 while a finger is on the layout, else 0. */
    private int scrollState;

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    /** Stops a scroll in progress. */
    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        scrollState = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 0 : 1;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, t, oldt, scrollState);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }
}
