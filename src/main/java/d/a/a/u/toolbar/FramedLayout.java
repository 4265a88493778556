/*
 * A status-bar layout that paints a framed background drawable behind its children, plus a filled
 * header strip with rounded top corners. The constructor reads the drawable's padding and uses its
 * top value as this view's top padding. onLayout then stretches the drawable outward by that
 * padding around the padded content area and rebuilds the header path. draw paints both before the
 * children.
 */
package d.a.a.u.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.hbg.jc.R;

import app.common.base.tools.DensityUtil;

public class FramedLayout extends StatusBarLinearLayout {
    public Drawable background;
    public Paint paint;
    public Path clipPath;
    public Rect paddingRect;
    public float cornerRadius;
    public RectF contentRect;

    public FramedLayout(Context context, AttributeSet attr) {
        super(context, attr);
        paddingRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contentRect = new RectF();
        clipPath = new Path();
        cornerRadius = 0.0f;
        background = getResources().getDrawable(R.drawable.icon_framework_bg);
        background.getPadding(paddingRect);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.color_F5F0F0));
        cornerRadius = DensityUtil.dpToPx(6.0f);
        // The superclass's onFinishInflate later adds the status bar height on top of this value.
        setPadding(getPaddingLeft(), paddingRect.top, getPaddingRight(), getPaddingBottom());
        float left = getPaddingLeft();
        float bottom = DensityUtil.dpToPx(44.0f);
        // Right and top are set in onLayout, so only the left edge and the 44 dp height are fixed
        // here.
        contentRect.set(left, 0.0f, 0.0f, bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
        canvas.drawPath(clipPath, paint);
        super.draw(canvas);
    }

    @Override 
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Subtracting and adding the drawable's own padding places its frame just outside the
        // padded content, so the content lines up with the frame's inner edge.
        background.setBounds(getPaddingLeft() - paddingRect.left, getPaddingTop() - paddingRect.top, (getWidth() - getPaddingRight()) + paddingRect.right, (getHeight() - getPaddingBottom()) + paddingRect.bottom);
        clipPath.reset();
        contentRect.offsetTo(contentRect.left, getPaddingTop());
        contentRect.right = getWidth() - getPaddingRight();
        // The rounded rectangle is joined with a plain rectangle that starts cornerRadius lower,
        // so only the top two corners stay rounded and the bottom ones are square.
        clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        clipPath.addRect(contentRect.left, contentRect.top + cornerRadius, contentRect.right, contentRect.bottom, Path.Direction.CCW);
    }
}
