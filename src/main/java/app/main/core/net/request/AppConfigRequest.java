/*
 * Fetches AppConfig with a GET to api/config, since post is false.
 */
package app.main.core.net.request;

import app.model.config.AppConfig;

/**
 * The server's app configuration.
 */
public class AppConfigRequest extends BaseRequest<AppConfig> {

    public AppConfigRequest() {
        super("api/config", false);
    }
}
