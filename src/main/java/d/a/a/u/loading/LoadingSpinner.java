/*
 * Draws a loading indicator as two opposite arcs that grow, hold, shrink and pause while rotating.
 * setSpinning(true) starts a chain of Handler posts every 30 ms. Each post advances a small state
 * machine over sweepAngle and rotation, invalidates the drawable and posts the next step. draw
 * reads those two fields, and onBoundsChange sizes the arc rectangle and recentres the gradient
 * shader. The loop keeps running until setSpinning(false).
 */
package d.a.a.u.loading;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;

import app.common.base.tools.DensityUtil;
import app.common.base.tools.HandlerUtil;

public class LoadingSpinner extends Drawable {
    /**
     * Frame counts and angles in degrees used by the state machine. At 30 ms per frame, the KEEP
     * phase lasts about 360 ms.
     */
    public static final int MAX_KEEP_FRAMES = 12;
    public static final int MAX_WAIT_FRAMES = 5;
    public static final int MIN_SWEEP = 9;
    public static final int MAX_SWEEP = 153;
    public static final int SWEEP_STEP = 6;
    public static final int ROTATE_STEP = 60;
    public static final long FRAME_DELAY_MS = 30;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF arcBounds = new RectF();
    /**
     * The cycle runs IDLE, ADD, KEEP, SUB, WAIT and then back to IDLE.
     */
    public SpinnerState state = SpinnerState.IDLE;
    public int size;
    public int sweepAngle = 0;
    public int rotation = 0;
    public int keepCount = 0;
    public int waitCount = 0;
    public int strokeWidth = 0;
    public int colorMain;
    public int colorMainDeep;

    public enum SpinnerState {
        IDLE,
        ADD,
        KEEP,
        SUB,
        WAIT
    }

    public Handler handler = new Handler();
    public boolean spinning = true;

    public LoadingSpinner() {
        strokeWidth = DensityUtil.dpToPx(2.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        colorMain = App.getContext().getResources().getColor(R.color.color_main);
        colorMainDeep = App.getContext().getResources().getColor(R.color.color_main_deep);

        paint.setShader(new SweepGradient(size / 2, size / 2,
            new int[]{colorMain, colorMainDeep}, null));

        sweepAngle = MIN_SWEEP;
    }

    private void drawArc(Canvas canvas, int start) {
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // The arc rotates about the centre of the bounds in translated local coordinates, which
        // matches arcBounds, also in local coordinates.
        canvas.rotate(start, getBounds().width() / 2, getBounds().height() / 2);
        // Each arc starts at its rotated zero and spans sweepAngle degrees, with no centre wedge.
        canvas.drawArc(arcBounds, 0.0f, sweepAngle, false, paint);
        canvas.restore();
    }

    private void scheduleStep() {
        // Each run reposts itself at the end, so one setSpinning(true) keeps the animation going
        // with no further calls.
        HandlerUtil.postDelayed(handler, () -> {
            switch (state) {
                case IDLE:
                    state = SpinnerState.ADD;
                    sweepAngle += SWEEP_STEP;
                    rotation += SWEEP_STEP;
                    break;
                case ADD:
                    sweepAngle += SWEEP_STEP;
                    // Starting from MIN_SWEEP, IDLE brings the sweep to 15, then ADD adds 6 per
                    // frame. After 24 more frames it reaches 159, which exceeds 153 and is clamped
                    // back to MAX_SWEEP.
                    if (sweepAngle > MAX_SWEEP) {
                        state = SpinnerState.KEEP;
                        sweepAngle = MAX_SWEEP;
                        rotation += ROTATE_STEP;
                    } else {
                        rotation += SWEEP_STEP;
                    }
                    break;
                case KEEP:
                    keepCount++;
                    // Twelve frames of 60 degrees add up to 720 degrees, two full turns, so the
                    // arcs spin quickly while holding their length.
                    rotation += ROTATE_STEP;
                    if (keepCount >= MAX_KEEP_FRAMES) {
                        state = SpinnerState.SUB;
                        keepCount = 0;
                    }
                    break;
                case SUB:
                    sweepAngle -= SWEEP_STEP;
                    // Shrinking turns twice as fast as growing, at 12 degrees per frame. From 153,
                    // 25 frames reach 3, which is clamped to MIN_SWEEP.
                    rotation += SWEEP_STEP << 1;
                    if (sweepAngle < MIN_SWEEP) {
                        state = SpinnerState.WAIT;
                        sweepAngle = MIN_SWEEP;
                    }
                    break;
                case WAIT:
                    waitCount++;
                    rotation += SWEEP_STEP;
                    if (waitCount >= MAX_WAIT_FRAMES) {
                        state = SpinnerState.IDLE;
                        waitCount = 0;
                    }
                    break;
            }

            invalidateSelf();
            scheduleStep();
        }, FRAME_DELAY_MS);
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override public void draw(Canvas canvas) {
        // Keeps rotation within 0 to 359 so it does not keep growing across cycles.
        rotation = rotation % 360;
        // The second arc sits 180 degrees opposite the first, which gives the symmetric two-arc
        // look.
        drawArc(canvas, 180 + rotation);
        drawArc(canvas, rotation);
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
        // Both directions restart from zero sweep and rotation, so a restarted cycle grows from 0
        // rather than MIN_SWEEP.
        sweepAngle = 0;
        rotation = 0;
        if (spinning) {
            // Both branches call HandlerUtil.removeAll on this handler, and the new step is posted
            // only after that call.
            HandlerUtil.removeAll(handler);
            scheduleStep();
        } else {
            HandlerUtil.removeAll(handler);
        }
    }

    @Override public int getIntrinsicHeight() { return size; }

    @Override public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Insetting by the full stroke width keeps the round-capped stroke inside the drawable's
        // bounds.
        arcBounds.left = strokeWidth;
        arcBounds.top = strokeWidth;
        arcBounds.right = bounds.width() - strokeWidth;
        arcBounds.bottom = bounds.height() - strokeWidth;
        // The sweep is centred on the bounds in the same local coordinates; at construction the
        // size is still 0.
        paint.setShader(new SweepGradient(bounds.width() / 2, bounds.height() / 2,
            new int[]{colorMain, colorMainDeep}, null));
    }

    @Override public void setAlpha(int alpha) {

    }

    @Override public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
