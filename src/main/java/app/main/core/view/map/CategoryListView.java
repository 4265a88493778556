package app.main.core.view.map;

import app.main.core.view.common.BaseListView;
import app.model.persona.PersonaBean;

/**
 * A paged persona list.
 */
public interface CategoryListView extends BaseListView<PersonaBean> {
}
