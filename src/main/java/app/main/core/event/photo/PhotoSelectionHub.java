/*
 * A shared hub that passes the picker's chosen photos to every registered listener, synchronously
 * on the caller's thread.
 */
package app.main.core.event.photo;

import com.hbg.roblox.bean.community.PhotoBean;

import app.core.common.observer.ListenerBroadcaster;

/**
 * Hands the photos the picker chose to the registered listeners (the upload form).
 */
public class PhotoSelectionHub extends ListenerBroadcaster<PhotoSelectionHub.PhotoSelectionListener> {
    public static final PhotoSelectionHub instance = new PhotoSelectionHub();

    public interface PhotoSelectionListener {
        void onPhotosSelected(PhotoBean... beans);
    }

    public static PhotoSelectionHub getInstance() {
        return instance;
    }

    /**
     * Ignores null and duplicate listeners.
     */
    public void register(PhotoSelectionListener listener) {
        addListener(listener);
    }

    public void unregister(PhotoSelectionListener listener) {
        removeListener(listener);
    }

    public void notifyPhotosSelected(final PhotoBean... beans) {
        // Each listener receives the same array of beans, so a change one listener makes to it is
        // seen by the listeners called after it.
        dispatch(listeners, listener -> listener.onPhotosSelected(beans));
    }
}
