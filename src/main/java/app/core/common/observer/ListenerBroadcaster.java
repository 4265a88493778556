package app.core.common.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners and hands each event to all of them. The list may change while an event is
 * being dispatched.
 */
public class ListenerBroadcaster<T> {
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    /**
     * One call on one listener.
     */
    public interface Invoker<T> {
        void invoke(T client);
    }

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void dispatch(List<T> listeners, Invoker<T> invoker) {
        for (T listener : listeners) {
            invoker.invoke(listener);
        }
    }
}
