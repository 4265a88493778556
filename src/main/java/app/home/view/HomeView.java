package app.home.view;

import java.util.List;

import app.main.core.view.common.BaseView;
import app.model.persona.PersonaCategory;
import app.model.update.UpdateInfo;

/**
 * The home screen.
 */
public interface HomeView extends BaseView {
    /**
     * Shows the header from ConfigManager's config.
     */
    void refreshAppInfo();

    /**
     * One tab for each category, in order.
     */
    void setCategories(List<PersonaCategory> categories);

    void showUpdateDialog(UpdateInfo info);

    void onUpdateDismissed();
}
