package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hbg.roblox.app.App;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.main.core.util.FileUtil;

/**
 * Loads pictures into views through Glide and keeps a file of each web picture it loads (see
 * getCachePath), from which the viewer saves pictures.
 */
public class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The cache file of url: cacheDir/images/ and the url's hash code in hex. It exists once the
     * picture has been loaded.
     */
    public String getCachePath(String url) {
        File dir = new File(App.getContext().getCacheDir(), "images");
        return new File(dir, Integer.toHexString(url.hashCode())).getAbsolutePath();
    }

    /**
     * Shows builder.url in its target, over the thumbnail and the placeholder, and fetches a web
     * url into its cache file when that is missing.
     */
    public void load(Builder builder) {
        RequestBuilder<Drawable> request = Glide.with(builder.context).load(builder.url)
                .placeholder(builder.placeholder);
        if (builder.thumbUrl != null) {
            request = request.thumbnail(Glide.with(builder.context).load(builder.thumbUrl));
        }
        request.into(builder.target);
        if (builder.url != null && builder.url.startsWith("http")) {
            cache(builder.context.getApplicationContext(), builder.url);
        }
    }

    /**
     * Off the main thread: Glide's download-only request gives the picture's file, copied next to
     * the cache file first and then renamed, so a half-written copy is never found there.
     */
    public void cache(final Context context, final String url) {
        final File file = new File(getCachePath(url));
        if (file.exists()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File source = Glide.with(context).downloadOnly().load(url).submit().get();
                    file.getParentFile().mkdirs();
                    File part = new File(file.getPath() + ".part");
                    if (FileUtil.copyFile(source, part)) {
                        part.renameTo(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One load.
     */
    public static class Builder {
        public Context context;
        public String url;
        /** Shown while url loads: a smaller or local copy of the picture. */
        public String thumbUrl;
        /** Drawable shown while loading and on failure; 0 for none. */
        public int placeholder;
        public ImageView target;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
            return this;
        }

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setTarget(ImageView target) {
            this.target = target;
            return this;
        }

        public void load() {
            ImageLoader.getInstance().load(this);
        }
    }
}
