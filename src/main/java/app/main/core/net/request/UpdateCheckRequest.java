package app.main.core.net.request;

import app.config.AppConfig;
import app.model.update.UpdateInfo;

/**
 * The newer version, if any: the reply's data is null when the server has none newer than this
 * app's versionCode.
 */
public class UpdateCheckRequest extends BaseRequest<UpdateInfo> {

    public UpdateCheckRequest() {
        super("api/update", false);
        params.put("versionCode", String.valueOf(AppConfig.versionCode));
    }
}
