package app.main.core.net.upload;

/**
 * The result of an ImageUploadTask, on the main thread.
 */
public interface UploadCallback<T> {
    void onSuccess(T data);

    void onFailure(String message);
}
