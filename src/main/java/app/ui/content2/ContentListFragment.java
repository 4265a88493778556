/*
 * Shows a scrolling list of PersonaBean items through a ContentAdapter and tells an optional
 * ScrollListener whether the list has scrolled past half the screen height. onScrolled adds each
 * dy to scrollOffset and notifies the listener on every scroll event. onVisible sends the current
 * state again when the fragment becomes visible. filterKeyword changes the presenter's keyword,
 * empties the items and resets the offset before it calls reload, so a new search starts from the
 * top.
 */
package app.ui.content2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;

import app.ui.content.ContentAdapter;
import app.model.persona.PersonaBean;
import app.map.CategoryListPage;
import app.ui.base.BaseListFragment;
import app.main.core.view.map.CategoryListView;
import app.widget.recycler.RecyclerAdapter;

public class ContentListFragment extends BaseListFragment<CategoryListPage, PersonaBean>
        implements CategoryListView {
    /**
     * Receives the current past-half state on every scroll event and on each onVisible, so it can
     * get the same value many times in a row, not only when the state flips.
     */
    public interface ScrollListener {
        void onPastHalfChanged(boolean pastHalf);
    }

    /**
     * Running sum of every dy since scrolling began; filterKeyword resets it with the list.
     */
    public int scrollOffset = 0;
    public ScrollListener scrollListener;

    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
        listView.setHorizontalDrawable(App.getInstance().getResources().getDrawable(R.color.color_list_divider));
    }

    @Override
    public RecyclerAdapter<PersonaBean> createAdapter() {
        ContentAdapter adapter = new ContentAdapter();
        // Both adapter modes are set from the presenter here, once, when the adapter is built.
        adapter.setPreviewMode(presenter.isPendingStatus());
        adapter.setShowPublishStatus(presenter.isHasUser());
        return adapter;
    }


    @Override
    public CharSequence getEmptyText() {
        return getString(R.string.data_none);
    }

    @Override
    public String getTagName() {
        return "ContentListFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    public void reload() {
        super.reload();
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset += dy;
        if (scrollListener != null) {
            scrollListener.onPastHalfChanged(isPastHalfScreen());
        }
    }

    public boolean isPastHalfScreen() {
        // Integer division halves the height. With a 1920-pixel screen the threshold is 960, so an
        // offset of 961 returns true and an offset of 960 returns false.
        return scrollOffset > App.getInstance().getScreenHeight() / 2;
    }


    /**
     * An unchanged keyword does nothing, and TextUtils.equals also treats two nulls as equal.
     * Otherwise old items are cleared, the list is redrawn empty at its top, and it reloads.
     */
    public void filterKeyword(String keyword) {
        if (TextUtils.equals(keyword, presenter.getKeyword())) {
            return;
        }
        presenter.setKeyword(keyword);
        items.clear();
        scrollOffset = 0;
        adapter.notifyDataSetChanged();
        reload();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (scrollListener != null) {
            scrollListener.onPastHalfChanged(isPastHalfScreen());
        }
    }
}
