/*
 * A Toolbar that gives itself the toolbar id and title-bar colour, can pad its top by the status
 * bar height, and reports content insets from its own fields. Those inset fields stay zero until
 * their setters are called, and the overridden getters return them in place of the values Toolbar
 * computes. setShown hides the bar with INVISIBLE, which keeps its space in the layout, and
 * dispatchTouchEvent then stops passing touches into it.
 */
package d.a.a.u.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import com.hbg.jc.R;

import app.common.base.BaseRes;
import app.common.base.util.ScreenUtil;

public class InsetToolbar extends Toolbar {
    public boolean applyStatusBarPadding;
    public int insetLeft;
    public int insetStart;
    public int insetEnd;
    public int insetRight;

    public InsetToolbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setId(R.id.toolbar);
        setBackgroundResource(R.color.color_title_bar_layout);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, BaseRes.Styleable.ActionBasicLayout);
        // It defaults to true, so padding is added unless the layout turns it off.
        this.applyStatusBarPadding = attributes.getBoolean(BaseRes.Styleable.ActionBasicLayout_statusBarPadding, true);
        attributes.recycle();
    }

    public void setShown(boolean shown) {
        if (shown) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    @Override 
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Returning false reports the touch as unhandled, so the bar's children do not receive it
        // while hidden.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override 
    public int getCurrentContentInsetEnd() {
        return this.insetEnd;
    }

    @Override 
    public int getCurrentContentInsetLeft() {
        return this.insetLeft;
    }

    @Override 
    public int getCurrentContentInsetRight() {
        return this.insetRight;
    }

    @Override 
    public int getCurrentContentInsetStart() {
        return this.insetStart;
    }

    @Override 
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs once per inflation, adding the status bar height to whatever top padding the layout
        // set.
        int statusBarHeight = this.applyStatusBarPadding ? ScreenUtil.getInstance().getStatusBarHeight() : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    public void setCurrentContentInsetEnd(int insetEnd) {
        this.insetEnd = insetEnd;
    }

    public void setCurrentContentInsetLeft(int insetLeft) {
        this.insetLeft = insetLeft;
    }

    public void setCurrentContentInsetRight(int insetRight) {
        this.insetRight = insetRight;
    }

    public void setCurrentContentInsetStart(int insetStart) {
        this.insetStart = insetStart;
    }

    @Override 
    public void setNavigationIcon(int resId) {
        // A zero id clears the icon through the Drawable overload instead of being looked up as a
        // resource.
        if (resId == 0) {
            setNavigationIcon((Drawable) null);
        } else {
            super.setNavigationIcon(resId);
        }
    }
}
