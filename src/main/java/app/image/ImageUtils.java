/*
 * Builds Glide request options that crop, round corners and draw a border, converting dp sizes to
 * pixels, and loads URLs into image views with them. RoundedBorder is a custom transformation
 * whose key, built from its three values, lets Glide's caches tell different borders apart.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

import app.common.base.tools.DensityUtil;

/**
 * Glide options and loads for thumbnails and icons. Radii and border widths are in dp.
 */
public class ImageUtils {

    /**
     * Rounded corners; centerCrop first fills the view, cutting off what sticks out.
     */
    public static RequestOptions buildOptions(int placeholder, int radius, boolean centerCrop) {
        // The radius is in dp and becomes pixels: 8 dp at density 2 gives 16 px.
        RoundedCorners corners = new RoundedCorners(DensityUtil.dpToPx(radius));
        RequestOptions options = new RequestOptions().placeholder(placeholder);
        // Transforms run in order, so with centerCrop the corners are cut from the cropped picture
        // and show at the view's edges.
        return centerCrop ? options.transform(new CenterCrop(), corners) : options.transform(corners);
    }

    /**
     * Cropped to fill the view, with rounded corners and a border of borderWidth in borderColor.
     */
    public static RequestOptions buildOptions(int placeholder, int radius, int borderWidth, int borderColor) {
        // Crops first, so the border frames the filled view.
        return new RequestOptions().placeholder(placeholder)
                .transform(new CenterCrop(), new RoundedBorder(DensityUtil.dpToPx(radius),
                        DensityUtil.dpToPx(borderWidth), borderColor));
    }

    /**
     * Loads url into view; listener (may be null) hears of the result first.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(String url, ImageView view, RequestOptions options, RequestListener<Object> listener) {
        // The raw cast passes the Object listener where Glide's Drawable request expects its own
        // listener type.
        Glide.with(view).load(url).apply(options).listener((RequestListener) listener).into(view);
    }

    public static void loadImage(String url, ImageView view, RequestOptions options) {
        load(url, view, options, null);
    }

    /**
     * Rounded corners with a border drawn along them.
     */
    public static class RoundedBorder extends BitmapTransformation {
        public final int radius;
        public final int width;
        public final int color;

        public RoundedBorder(int radius, int width, int color) {
            this.radius = radius;
            this.width = width;
            this.color = color;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The output size comes from toTransform, not outWidth and outHeight, and the border
            // is painted onto the rounded bitmap itself.
            Bitmap result = TransformationUtils.roundedCorners(pool, toTransform, radius);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            // A stroke is centered on its path, so insetting by half the width keeps all of it
            // inside: width 4 gives a rectangle from 2 to size minus 2.
            float inset = width / 2f;
            RectF rect = new RectF(inset, inset, result.getWidth() - inset, result.getHeight() - inset);
            new Canvas(result).drawRoundRect(rect, radius, radius, paint);
            return result;
        }

        /**
         * Holds every value that changes the drawing, so equal keys mean equal output.
         */
        public String key() {
            return "app.image.ImageUtils.RoundedBorder:" + radius + ":" + width + ":" + color;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // These bytes go into the disk cache key, so a different radius, width or color is
            // stored apart.
            messageDigest.update(key().getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            // Equality and hash follow the key, which Glide's memory cache depends on.
            return o instanceof RoundedBorder && key().equals(((RoundedBorder) o).key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }
}
