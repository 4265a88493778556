/*
 * A ViewPager that adds nothing to the base class. Its single constructor is the one that layout
 * inflation calls.
 */
package com.hbg.roblox.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the large picture preview.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
