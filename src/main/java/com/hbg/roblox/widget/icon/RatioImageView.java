/*
 * An ImageView with no added behaviour. Its only constructor is the one used for inflation from a
 * layout.
 */
package com.hbg.roblox.widget.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The home header's cover picture.
 */
public class RatioImageView extends ImageView {

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
