/*
 * A shared hub that calls onCategoryChanged on every registered listener when notifyChanged runs,
 * on the caller's thread.
 */
package app.main.core.event.map;

import app.core.common.observer.ListenerBroadcaster;

/**
 * Tells the registered category lists that their content changed (e.g. a new upload).
 */
public class CategoryEventHub extends ListenerBroadcaster<CategoryEventHub.CategoryEventListener> {
    public static final CategoryEventHub instance = new CategoryEventHub();

    public interface CategoryEventListener {
        void onCategoryChanged();
    }

    public static CategoryEventHub getInstance() {
        return instance;
    }

    /**
     * Nulls and listeners already registered are ignored.
     */
    public void register(CategoryEventListener listener) {
        addListener(listener);
    }

    public void unregister(CategoryEventListener listener) {
        removeListener(listener);
    }

    public void notifyChanged() {
        // The copy-on-write list lets a listener unregister during this loop.
        dispatch(listeners, CategoryEventListener::onCategoryChanged);
    }
}
