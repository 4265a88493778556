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

/**
 * Layout drawn inside a framed background, with a filled 44dp band that has rounded top corners
 * behind its first content.
 */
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
        paint = new Paint(1);
        contentRect = new RectF();
        clipPath = new Path();
        cornerRadius = 0.0f;
        background = getResources().getDrawable(R.drawable.icon_framework_bg);
        // The drawable's own padding decides how far the frame reaches past the content; its top
        // also becomes this view's top padding.
        background.getPadding(paddingRect);
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.color_F5F0F0));
        cornerRadius = DensityUtil.dpToPx(6.0f);
        setPadding(getPaddingLeft(), paddingRect.top, getPaddingRight(), getPaddingBottom());
        float left = (float) getPaddingLeft();
        float top = ((float) 0) + ((float) DensityUtil.dpToPx(44.0f));
        // Only left and bottom matter here: onLayout moves the top to the top padding and sets the
        // right edge, keeping the 44dp height.
        contentRect.set(left, 0.0f, 0.0f, top);
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
        // Drawn after the frame and before the children, so the children paint over the band.
        canvas.drawPath(clipPath, paint);
        super.draw(canvas);
    }

    @Override 
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // Bounds are the padded content area grown by the drawable's padding, so the frame art
        // surrounds the content.
        background.setBounds(getPaddingLeft() - paddingRect.left, getPaddingTop() - paddingRect.top, (getWidth() - getPaddingRight()) + paddingRect.right, (getHeight() - getPaddingBottom()) + paddingRect.bottom);
        clipPath.reset();
        contentRect.offsetTo(contentRect.left, (float) getPaddingTop());
        contentRect.right = (float) (getWidth() - getPaddingRight());
        clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CCW);
        // A rectangle covering all but the top cornerRadius squares off the bottom corners,
        // leaving only the top corners rounded.
        clipPath.addRect(contentRect.left, contentRect.top + cornerRadius, contentRect.right, contentRect.bottom, Path.Direction.CCW);
    }
}
