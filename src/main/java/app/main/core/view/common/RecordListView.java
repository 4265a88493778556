package app.main.core.view.common;

/**
 * A record list; no screen shows one yet.
 */
public interface RecordListView extends BaseView {
}
