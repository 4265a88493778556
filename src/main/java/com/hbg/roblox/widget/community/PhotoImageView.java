package com.hbg.roblox.widget.community;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A photo cell of the picker grid.
 */
public class PhotoImageView extends ImageView {

    public PhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
