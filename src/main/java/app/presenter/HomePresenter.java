/*
 * Fills the home screen through three requests, each handled in its own callback. The config goes
 * into ConfigManager and then the header. The categories go into ConfigManager and then the tab
 * list. The update check may open a dialog. The fragment calls onCreate once, so the update check
 * runs once, while every loadData call goes through reload and repeats the config and category
 * requests.
 */
package app.presenter;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;

import java.util.ArrayList;
import java.util.List;

import app.home.view.HomeView;
import app.main.core.model.http.response.ApiResponse;
import app.main.core.net.callback.ResultCallback;
import app.main.core.net.request.AppConfigRequest;
import app.main.core.net.request.CategoryRequest;
import app.main.core.net.request.UpdateCheckRequest;
import app.main.core.page.base.BaseTabPage;
import app.manager.config.ConfigManager;
import app.model.config.AppConfig;
import app.model.persona.PersonaCategory;
import app.model.update.UpdateInfo;

/**
 * Home: checks for a newer version once, and on every load fetches the app config (the header)
 * and the categories (the tabs).
 */
public class HomePresenter extends BaseTabPage<HomeView> {

    @Override
    public void onCreate() {
        super.onCreate();
        checkUpdate();
    }

    @Override
    public void loadData() {
        super.loadData();
        reload();
    }

    public void reload() {
        // Repeats both requests but not the update check, which only onCreate starts.
        loadConfig();
        loadCategories();
    }

    private void loadConfig() {
        sendRequest(new AppConfigRequest(), new ResultCallback<AppConfig>() {
            @Override
            public void onSuccess(ApiResponse<AppConfig> data) {
                // Replaces the shared config, so copyToClipboard and isValidValue read the
                // server's limits from here on.
                ConfigManager.getInstance().setConfig(data.data);
                view.refreshAppInfo();
            }
        });
    }

    /**
     * The tabs are a recommend tab and a new tab, then the server's categories; only the server's
     * go to ConfigManager. A pull's refresh ends either way.
     */
    private void loadCategories() {
        sendRequest(new CategoryRequest(), new ResultCallback<List<PersonaCategory>>() {
            @Override
            public void onSuccess(ApiResponse<List<PersonaCategory>> data) {
                // A null list becomes empty, so home still gets its two fixed tabs; for example, a
                // null reply gives the tabs [recommend, new].
                List<PersonaCategory> categories = data.data == null ? new ArrayList<PersonaCategory>() : data.data;
                ConfigManager.getInstance().setCategories(categories);
                List<PersonaCategory> tabs = new ArrayList<>();
                PersonaCategory recommend = new PersonaCategory();
                recommend.categoryName = activity.getString(R.string.text_tab_recommend);
                recommend.isRecommend = true;
                tabs.add(recommend);
                PersonaCategory newest = new PersonaCategory();
                newest.categoryName = activity.getString(R.string.text_tab_new);
                newest.isNew = true;
                tabs.add(newest);
                // Server categories follow the two fixed tabs, so the first server category is at
                // tab index 2.
                tabs.addAll(categories);
                view.hideLoading();
                view.setCategories(tabs);
            }

            @Override
            public void onFailure(ApiResponse<List<PersonaCategory>> apiResponse) {
                // Only the loading state ends; the earlier tabs and ConfigManager's categories
                // stay as they were.
                view.hideLoading();
            }
        });
    }

    /**
     * The dialog shows only for a version newer than the installed one.
     */
    private void checkUpdate() {
        sendRequest(new UpdateCheckRequest(), new ResultCallback<UpdateInfo>() {
            @Override
            public void onSuccess(ApiResponse<UpdateInfo> data) {
                // Checks data.data for null and compares its versionCode with the installed one;
                // for example, server 12 against installed 12 shows nothing.
                if (data.data != null && data.data.versionCode > App.getInstance().getVersionCode()) {
                    view.showUpdateDialog(data.data);
                }
            }
        });
    }
}
