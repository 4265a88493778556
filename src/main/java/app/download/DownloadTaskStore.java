package app.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.hbg.roblox.app.App;
import com.hbg.roblox.helper.download.VSDownloadFileBean;

import java.util.Map;

/**
 * Download tasks kept across restarts: one JSON entry per fileKey in plain SharedPreferences.
 */
public class DownloadTaskStore {
    public static final String PREFS_NAME = "download_tasks";

    public static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The kept task, or a new one with only its key when none is kept.
     */
    public static VSDownloadFileBean getTask(String fileKey) {
        String json = prefs().getString(fileKey, null);
        if (json != null) {
            return JSON.parseObject(json, VSDownloadFileBean.class);
        }
        VSDownloadFileBean bean = new VSDownloadFileBean();
        bean.fileKey = fileKey;
        return bean;
    }

    public static void save(VSDownloadFileBean bean) {
        prefs().edit().putString(bean.fileKey, JSON.toJSONString(bean)).apply();
    }

    /**
     * Puts every kept task that has not finished into the map.
     */
    public static void loadInto(Map<String, VSDownloadFileBean> tasks) {
        for (Object json : prefs().getAll().values()) {
            VSDownloadFileBean bean = JSON.parseObject((String) json, VSDownloadFileBean.class);
            if (bean.progress < 100) {
                tasks.put(bean.fileKey, bean);
            }
        }
    }
}
