package app.main.core.event.map;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered category lists that their content changed (e.g. a new upload).
 */
public class CategoryEventHub {
    public static final CategoryEventHub instance = new CategoryEventHub();
    public final CopyOnWriteArrayList<CategoryEventListener> listeners = new CopyOnWriteArrayList<>();

    public interface CategoryEventListener {
        void onCategoryChanged();
    }

    public static CategoryEventHub getInstance() {
        return instance;
    }

    public void register(CategoryEventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(CategoryEventListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        for (CategoryEventListener listener : listeners) {
            listener.onCategoryChanged();
        }
    }
}
