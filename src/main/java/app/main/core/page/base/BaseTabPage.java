package app.main.core.page.base;

import java.util.ArrayList;
import java.util.List;

import app.main.core.view.common.BaseView;
import app.ui.base.BaseItem;

/**
 * Presenter of a tab screen: it holds the tabs' fragments in page order.
 */
public class BaseTabPage<V extends BaseView> extends BasePage<V> {
    public List<BaseItem> fragments = new ArrayList<>();

    public List<BaseItem> getFragments() {
        return fragments;
    }

    public void clearFragments() {
        fragments.clear();
    }
}
