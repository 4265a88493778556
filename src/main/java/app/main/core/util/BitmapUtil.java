package app.main.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Watermarks for uploaded pictures. Each returns a new bitmap, or null for a null source.
 */
public class BitmapUtil {

    /**
     * Copies bitmap with overlay drawn over its bottom right corner.
     */
    public static Bitmap mergeBitmap(Bitmap bitmap, Bitmap overlay) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(overlay, result.getWidth() - overlay.getWidth(),
                result.getHeight() - overlay.getHeight(), null);
        return result;
    }

    /**
     * Copies bitmap with text written along its bottom left edge, in textColor at textSize pixels
     * with a shadowColor shadow, at alpha (0-255). recycle frees the source.
     */
    public static Bitmap addTextWatermark(Bitmap bitmap, String text, int textColor, float textSize,
                                          int shadowColor, boolean recycle, int alpha) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setAlpha(alpha);
        paint.setTextSize(textSize);
        paint.setShadowLayer(1, 1, 1, shadowColor);
        new Canvas(result).drawText(text, textSize / 2, result.getHeight() - textSize / 2, paint);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }
}
