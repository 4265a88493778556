/*
 * A LinearLayout that, on KitKat and later, adds the status bar height to its top padding after
 * inflation and to its measured height. Together these two additions keep the content at its
 * minimum height below the padded strip.
 */
package d.a.a.u.toolbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.common.base.util.ScreenUtil;

public class StatusBarLinearLayout extends LinearLayout {
    public static final String TAG = StatusBarLinearLayout.class.getSimpleName();

    public StatusBarLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(getPaddingLeft(), getPaddingTop() + ScreenUtil.getInstance().getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minimumHeight = getMinimumHeight();
        // When a minimum height is set, the parent's height spec is replaced by an exact value.
        // For example, a 44 px minimum plus a 24 px status bar gives a view 68 px tall.
        if (minimumHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minimumHeight + ScreenUtil.getInstance().getStatusBarHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void reset() {
    }
}
