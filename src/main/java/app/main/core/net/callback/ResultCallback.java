package app.main.core.net.callback;

import app.main.core.model.http.response.ApiResponse;

/**
 * Receives a request's result on the main thread. Both methods do nothing here.
 */
public class ResultCallback<T> {

    public void onSuccess(ApiResponse<T> data) {
    }

    public void onFailure(ApiResponse<T> apiResponse) {
    }
}
