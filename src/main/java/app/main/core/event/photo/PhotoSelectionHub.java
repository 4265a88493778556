package app.main.core.event.photo;

import com.hbg.roblox.bean.community.PhotoBean;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the photos the picker chose to the registered listeners (the upload form).
 */
public class PhotoSelectionHub {
    public static final PhotoSelectionHub instance = new PhotoSelectionHub();
    public final CopyOnWriteArrayList<PhotoSelectionListener> listeners = new CopyOnWriteArrayList<>();

    public interface PhotoSelectionListener {
        void onPhotosSelected(PhotoBean... beans);
    }

    public static PhotoSelectionHub getInstance() {
        return instance;
    }

    public void register(PhotoSelectionListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(PhotoSelectionListener listener) {
        listeners.remove(listener);
    }

    public void notifyPhotosSelected(PhotoBean... beans) {
        for (PhotoSelectionListener listener : listeners) {
            listener.onPhotosSelected(beans);
        }
    }
}
