package app.presenter.content;

import app.main.core.page.base.BaseTabPage;
import app.main.core.view.common.BaseView;

/**
 * My uploads: the pending and the published tab; each tab's list loads itself.
 */
public class MyUploadPage extends BaseTabPage<BaseView> {
}
