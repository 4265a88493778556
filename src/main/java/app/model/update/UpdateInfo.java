package app.model.update;

import app.core.common.data.model.download.DownloadRequest;

/**
 * A newer version on the server: what the update dialog shows, and the file (fileKey, url) that
 * DownloadManager.resumeTask fetches.
 */
public class UpdateInfo extends DownloadRequest {
    public int versionCode;
    public String versionName;
    /** HTML. */
    public String message;
}
