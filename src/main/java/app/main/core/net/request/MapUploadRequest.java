package app.main.core.net.request;

import app.auth.AuthLoginHelper;

/**
 * Posts a new persona for the logged-in user; the reply's data is its id. It waits for review.
 */
public class MapUploadRequest extends BaseRequest<String> {

    public MapUploadRequest() {
        super("api/persona", true);
        params.put("userId", AuthLoginHelper.getInstance().getUserId());
    }

    /** The copy code. */
    public void setName(String name) {
        params.put("personaCode", name);
    }

    /** Comma-separated category ids. */
    public void setCategoryIds(String categoryIds) {
        params.put("categoryIds", categoryIds);
    }

    /** Comma-separated urls of the uploaded pictures. */
    public void setImageUrls(String imageUrls) {
        params.put("imgUrls", imageUrls);
    }

    public void setDescription(String description) {
        params.put("personaDescription", description);
    }
}
