package app.main.core.page.base;

import java.util.ArrayList;
import java.util.List;

import app.main.core.model.http.response.ApiResponse;
import app.main.core.net.callback.ResultCallback;
import app.main.core.view.common.BaseListView;

/**
 * Presenter of a list. loadData starts again at page 1; the view asks for the next page through
 * loadNextPage when its list reaches the end, until a page comes back empty or fails.
 */
public class BaseListPage<V extends BaseListView<T>, T> extends BasePage<V> {
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;

    /**
     * Delivers a whole list: it replaces the view's items and there is no next page.
     */
    public ResultCallback<List<T>> resultCallback = new ResultCallback<List<T>>() {
        @Override
        public void onSuccess(ApiResponse<List<T>> data) {
            loading = false;
            hasMore = false;
            view.showList(listOf(data), false);
        }

        @Override
        public void onFailure(ApiResponse<List<T>> apiResponse) {
            loading = false;
            hasMore = false;
            view.showList(new ArrayList<T>(), true);
        }
    };

    /**
     * Delivers one page: page 1 replaces the view's items, a later page is appended.
     */
    public ResultCallback<List<T>> listCallback = new ResultCallback<List<T>>() {
        @Override
        public void onSuccess(ApiResponse<List<T>> data) {
            loading = false;
            List<T> list = listOf(data);
            hasMore = !list.isEmpty();
            view.showList(list, page > 1);
        }

        @Override
        public void onFailure(ApiResponse<List<T>> apiResponse) {
            loading = false;
            hasMore = false;
            view.showList(new ArrayList<T>(), true);
        }
    };

    private List<T> listOf(ApiResponse<List<T>> data) {
        return data.data == null ? new ArrayList<T>() : data.data;
    }

    @Override
    public void loadData() {
        super.loadData();
        page = 1;
        hasMore = true;
        loading = true;
        loadPage(page);
    }

    /**
     * Requests one page and hands the result to listCallback. Lists loaded whole leave it empty.
     */
    public void loadPage(int pageNo) {
    }

    public void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        page++;
        loadPage(page);
    }

    /**
     * Redraws the view's list after its items changed in place.
     */
    public void notifyDataChanged() {
        view.onListChanged();
    }
}
