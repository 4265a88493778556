package app.core.common.data.model.download;

import android.content.Context;
import android.text.TextUtils;

import com.hbg.roblox.app.App;
import com.hbg.roblox.helper.download.VSDownloadFileBean;

import java.io.File;

/**
 * What to download and under which key. Server replies (UpdateInfo) extend it, so fastjson fills
 * the public fields.
 */
public class DownloadRequest {
    public String fileKey;
    public String url;

    /**
     * A new task saving into the app's external files dir (the internal one when there is none),
     * under the key's name; null without a key or url.
     */
    public VSDownloadFileBean toFileBean() {
        if (TextUtils.isEmpty(fileKey) || TextUtils.isEmpty(url)) {
            return null;
        }
        Context context = App.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        VSDownloadFileBean bean = new VSDownloadFileBean();
        bean.fileKey = fileKey;
        bean.url = url;
        bean.filePath = new File(dir, fileKey).getAbsolutePath();
        return bean;
    }
}
