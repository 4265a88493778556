/*
 * A HorizontalScrollView with no behaviour of its own. It offers only the constructor that layout
 * inflation uses.
 */
package com.hbg.roblox.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of the home tab strip.
 */
public class BasicHorizontalScrollView extends HorizontalScrollView {

    public BasicHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
