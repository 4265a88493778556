package app.main.core.view.common;

import java.util.List;

/**
 * A screen that shows a list its presenter loads.
 */
public interface BaseListView<T> extends BaseView {
    /**
     * Replaces the items with the list, or appends it when append is true.
     */
    void showList(List<T> list, boolean append);

    /**
     * Redraws the items after they changed in place.
     */
    void onListChanged();
}
