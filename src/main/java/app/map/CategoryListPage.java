/*
 * Pages a category listing by building a CategoryListRequest from launch arguments, and reloads
 * when the category event hub reports a change. parseArguments fills the filter fields, loadPage
 * turns them into request parameters for each page number, and results return through the
 * inherited listCallback. The page registers with the hub in onCreate and unregisters in
 * onDestroy, so change notices reach it only between those calls.
 */
package app.map;

import android.os.Bundle;

import app.main.core.event.map.CategoryEventHub;
import app.model.persona.PersonaBean;
import app.main.core.net.request.CategoryListRequest;
import app.main.core.page.base.BaseListPage;
import app.main.core.view.map.CategoryListView;

public class CategoryListPage extends BaseListPage<CategoryListView, PersonaBean> implements CategoryEventHub.CategoryEventListener {
    public boolean hasUser = false;
    public String categoryId;
    public boolean isRecommend;
    public boolean isNew;
    public String keyword;
    public int status;

    @Override
    public void onCreate() {
        super.onCreate();
        CategoryEventHub.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CategoryEventHub.getInstance().unregister(this);
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        hasUser = bundle.getBoolean("has_user", false);
        categoryId = bundle.getString("category_id");
        isRecommend = bundle.getBoolean("is_recommend");
        isNew = bundle.getBoolean("is_new");
        keyword = bundle.getString("keyword");
        // Status defaults to 1 when the argument is missing; -1 together with hasUser marks the
        // pending listing that onCategoryChanged refreshes.
        status = bundle.getInt("status", 1);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void onCategoryChanged() {
        // Only the pending user listing reloads on a change, so other filter combinations keep
        // their current pages.
        if (hasUser && status == -1) {
            loadData();
        }
    }

    @Override
    public void loadPage(int pageNo) {
        CategoryListRequest request = new CategoryListRequest();
        request.setPage(pageNo);
        request.setStatus(status);
        request.setCategoryId(categoryId);
        request.setKeyword(keyword);
        if (isRecommend) {
            request.setRecommend();
        }
        if (isNew) {
            request.setListType("1");
        }
        if (hasUser) {
            request.setUserOnly();
        }
        // This check runs after the isNew branch, so for a pending user listing list type "2"
        // replaces "1" even when isNew is also set.
        if (hasUser && status == -1) {
            request.setListType("2");
        }
        request.setCallback(listCallback);
        request.execute();
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isHasUser() {
        return hasUser;
    }

    public boolean isPendingStatus() {
        return hasUser && status == -1;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
