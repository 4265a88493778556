package app.manager.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;

import java.util.ArrayList;
import java.util.List;

import app.main.core.util.CameraUtil;
import app.model.config.AppConfig;
import app.model.persona.PersonaCategory;
import app.util.ToastUtil;

/**
 * Holds the server's AppConfig (its defaults until home loads it) and the categories home loaded.
 */
public class ConfigManager {
    public static final String PREF_COPY_COUNT = "copy_count";
    public static ConfigManager instance;

    public AppConfig config = new AppConfig();
    public List<PersonaCategory> categories = new ArrayList<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public AppConfig getConfig() {
        return config;
    }

    public void setConfig(AppConfig config) {
        this.config = config;
    }

    public List<PersonaCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<PersonaCategory> categories) {
        this.categories = categories;
    }

    /**
     * Copies the code and counts the copy; once the trial's copy limit is reached it only shows
     * the trial-end text.
     */
    public void copyToClipboard(Context context, String text) {
        SharedPreferences preferences = App.getInstance().getPreferences();
        int count = preferences.getInt(PREF_COPY_COUNT, 0);
        if (!config.isWithinCopyLimit(count)) {
            // fastjson fills only trialEndTipsBackup of the two fields named trialEndTips.
            ToastUtil.getInstance().show(TextUtils.isEmpty(config.trialEndTipsBackup) ? context.getString(R.string.toast_copy_limit) : config.trialEndTipsBackup);
            return;
        }
        CameraUtil.copyText(context, text, true);
        preferences.edit().putInt(PREF_COPY_COUNT, count + 1).apply();
    }

    /**
     * A copy code is whole when it holds at least verticalLineMin '|' separators.
     */
    public boolean isValidValue(String value) {
        int lines = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == '|') {
                lines++;
            }
        }
        return lines >= config.verticalLineMin;
    }
}
