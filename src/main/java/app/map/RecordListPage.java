/*
 * Binds the record list view to the base recycler page behaviour, adding nothing.
 */
package app.map;

import app.main.core.page.base.BaseRecyclerPage;
import app.main.core.view.common.RecordListView;

public class RecordListPage extends BaseRecyclerPage<RecordListView> {
}
