package app.main.core.net.request;

import java.util.List;

import app.auth.AuthLoginHelper;
import app.model.persona.PersonaBean;
import app.model.persona.PersonaCategory;

/**
 * One page of personas, filtered by what the setters add.
 */
public class CategoryListRequest extends BaseRequest<List<PersonaBean>> {

    public CategoryListRequest() {
        super("api/personas", false);
        params.put("pageSize", String.valueOf(PersonaCategory.PAGE_SIZE));
    }

    /** Pages count from 1. */
    public void setPage(int page) {
        params.put("page", String.valueOf(page));
    }

    /** -1 (PersonaBean.ALL) is any status. */
    public void setStatus(int status) {
        params.put("status", String.valueOf(status));
    }

    /** Null or empty is every category. */
    public void setCategoryId(String categoryId) {
        params.put("categoryId", categoryId);
    }

    public void setKeyword(String keyword) {
        params.put("keyword", keyword);
    }

    public void setRecommend() {
        params.put("recommend", "1");
    }

    /** "1": newest first; "2": the user's uploads not yet published. */
    public void setListType(String listType) {
        params.put("listType", listType);
    }

    public void setUserOnly() {
        params.put("userId", AuthLoginHelper.getInstance().getUserId());
    }
}
