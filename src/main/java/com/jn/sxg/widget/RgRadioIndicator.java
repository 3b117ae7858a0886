package com.jn.sxg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

/** A radio button for each page of a ViewPager, the current page's one checked. */
public class RgRadioIndicator extends RadioGroup {
    public RgRadioIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            RadioButton button = new RadioButton(getContext());
            // The buttons follow the pages; they are not taps of their own.
            button.setClickable(false);
            addView(button);
        }
        ((RadioButton) getChildAt(viewPager.getCurrentItem())).setChecked(true);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) getChildAt(position)).setChecked(true);
            }
        });
    }
}
