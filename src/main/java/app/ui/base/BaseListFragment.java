package app.ui.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hbg.jc.R;

import java.util.ArrayList;
import java.util.List;

import app.fragment.base.BaseFragment;
import app.main.core.page.base.BaseListPage;
import app.main.core.view.common.BaseListView;
import app.widget.recycler.DividerRecyclerView;
import app.widget.recycler.RecyclerAdapter;

/**
 * A screen showing its presenter's list in layout_recycleview (or a layout with the same ids). The
 * next page is asked for when the last row comes into view; the empty text shows while the list
 * is empty after a load, and a tap on it retries.
 */
public abstract class BaseListFragment<P extends BaseListPage, T> extends BaseFragment<P>
        implements BaseListView<T> {
    public DividerRecyclerView listView;
    public TextView emptyView;
    public ArrayList<T> items = new ArrayList<>();
    public RecyclerAdapter<T> adapter;

    public abstract RecyclerAdapter<T> createAdapter();

    public LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    /**
     * Shown when a load leaves the list empty; null shows nothing.
     */
    public CharSequence getEmptyText() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        listView = view.findViewById(R.id.layout_recycleview_list);
        emptyView = view.findViewById(R.id.layout_recycleview_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        initList();
    }

    /**
     * Sets the layout manager and the adapter (made once over items) on the list view; again on
     * the same view does nothing.
     */
    public void initList() {
        if (adapter == null) {
            adapter = createAdapter();
            adapter.setItems(items);
        }
        if (listView.getAdapter() == adapter) {
            return;
        }
        listView.setLayoutManager(createLayoutManager());
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BaseListFragment.this.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Asks for the next page once the last row is in view.
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            presenter.loadNextPage();
        }
    }

    @Override
    public void showList(List<T> list, boolean append) {
        if (!append) {
            items.clear();
        }
        items.addAll(list);
        onListChanged();
        hideLoading();
    }

    @Override
    public void onListChanged() {
        adapter.notifyDataSetChanged();
        CharSequence emptyText = getEmptyText();
        boolean showEmpty = items.isEmpty() && !TextUtils.isEmpty(emptyText);
        emptyView.setText(emptyText);
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * A tap on a row (a cell's check area in photo grids).
     */
    public void onItemClick(int position) {
    }

    /**
     * A tap on a photo cell's picture; the same as a row tap unless overridden.
     */
    public void onPhotoClick(int position) {
        onItemClick(position);
    }
}
