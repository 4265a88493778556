package app.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.tools.DensityUtil;

/**
 * RecyclerView with gaps below each row (drawn with the horizontal drawable) and, in a grid, between
 * the columns.
 */
public class DividerRecyclerView extends RecyclerView {
    public Drawable horizontalDrawable;
    /**
     * In pixels; one pixel until set.
     */
    public int dividerHeight = 1;
    public int dividerWidth;

    public DividerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addItemDecoration(new Divider());
    }

    public void setHorizontalDrawable(Drawable drawable) {
        horizontalDrawable = drawable;
        invalidate();
    }

    public void setDividerHeight(float dp) {
        dividerHeight = DensityUtil.dpToPx(dp);
        invalidateItemDecorations();
    }

    public void setDividerWidth(float dp) {
        dividerWidth = DensityUtil.dpToPx(dp);
        invalidateItemDecorations();
    }

    /**
     * Adds a view above the rows; the adapter, a RecyclerAdapter, must be set first.
     */
    public void addHeaderView(View view) {
        ((RecyclerAdapter<?>) getAdapter()).addHeaderView(view);
    }

    public class Divider extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.bottom = dividerHeight;
            if (getLayoutManager() instanceof GridLayoutManager) {
                // Splits the column gaps so that every cell keeps the same width.
                int spanCount = ((GridLayoutManager) getLayoutManager()).getSpanCount();
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int column = params.getSpanIndex();
                outRect.left = column * dividerWidth / spanCount;
                outRect.right = dividerWidth - (column + params.getSpanSize()) * dividerWidth / spanCount;
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, State state) {
            if (horizontalDrawable == null) {
                return;
            }
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                horizontalDrawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + dividerHeight);
                horizontalDrawable.draw(canvas);
            }
        }
    }
}
