/*
 * Callbacks for each state change of a download, each given the file bean; onFail also receives an
 * error text.
 */
package app.download;

import com.hbg.roblox.helper.download.VSDownloadFileBean;

public interface DownloadListener {
    void onStart(VSDownloadFileBean bean);

    void onFinish(VSDownloadFileBean bean);

    void onFail(VSDownloadFileBean bean, String error);

    void onWait(VSDownloadFileBean bean);

    void onCancel(VSDownloadFileBean bean);

    void onPause(VSDownloadFileBean bean);

    void onProgress(VSDownloadFileBean bean);
}
