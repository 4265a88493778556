package app.main.core.page.base;

import app.main.core.view.common.BaseView;

/**
 * Base of a record list presenter; no screen uses one yet.
 */
public class BaseRecyclerPage<V extends BaseView> extends BasePage<V> {
}
