package app.main.core.net.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hbg.jc.R;
import com.hbg.jc.provider.NetProvider;
import com.hbg.roblox.app.App;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.AppConfig;
import app.main.core.model.http.response.ApiResponse;
import app.main.core.net.callback.ResultCallback;

/**
 * A call to the server: path, method and parameters. execute() runs it in the background, parses
 * the JSON reply into an ApiResponse of the subclass's type argument and hands it to the callback
 * on the main thread.
 */
public abstract class BaseRequest<T> {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static NetProvider provider;

    public String path;
    public boolean post;
    public Map<String, String> params = new LinkedHashMap<>();
    public ResultCallback<T> callback;

    public BaseRequest(String path, boolean post) {
        this.path = path;
        this.post = post;
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void execute() {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        EXECUTOR.execute(() -> {
            ApiResponse<T> response = fetch(() -> post ? getProvider().post(path, params) : getProvider().get(path, params), type);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (response.isSuccess()) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            });
        });
    }

    /**
     * The class AppConfig.netProviderClass names, made once.
     */
    public static synchronized NetProvider getProvider() throws Exception {
        if (provider == null) {
            provider = (NetProvider) Class.forName(AppConfig.netProviderClass).newInstance();
        }
        return provider;
    }

    /**
     * Runs the call and parses its reply; a failed connection gives code -1 and the bundled
     * network error text.
     */
    public static <T> ApiResponse<T> fetch(Callable<String> call, Type type) {
        ApiResponse<T> response = new ApiResponse<>();
        try {
            JSONObject json = JSON.parseObject(call.call());
            response.code = json.getIntValue("code");
            response.msg = json.getString("msg");
            response.data = json.getObject("data", type);
        } catch (Exception e) {
            response.code = -1;
            response.msg = App.getInstance().getString(R.string.toast_network_error);
        }
        return response;
    }
}
