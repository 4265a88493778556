package app.main.core.net.upload;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.main.core.model.http.response.ApiResponse;
import app.main.core.net.request.BaseRequest;

/**
 * Uploads local pictures one after another and keeps each one's url in urlMap. When all are up,
 * onUploadFinished runs on the main thread and builds the result for deliverResult; the first
 * failed upload ends the task with onFailure and the server's message.
 */
public abstract class ImageUploadTask<T> {
    public Activity activity;
    public List<String> paths = new ArrayList<>();
    public Map<String, String> urlMap = new HashMap<>();
    public UploadCallback<T> callback;

    public abstract void onUploadFinished();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<String> paths) {
        this.paths = paths;
    }

    public void setCallback(UploadCallback<T> callback) {
        this.callback = callback;
    }

    public void start() {
        BaseRequest.EXECUTOR.execute(() -> {
            for (String path : paths) {
                ApiResponse<String> response = BaseRequest.fetch(() -> BaseRequest.getProvider().upload("api/upload", new File(path)), String.class);
                if (!response.isSuccess()) {
                    activity.runOnUiThread(() -> callback.onFailure(response.msg));
                    return;
                }
                urlMap.put(path, response.data);
            }
            activity.runOnUiThread(this::onUploadFinished);
        });
    }

    public void deliverResult(T data) {
        callback.onSuccess(data);
    }
}
