package app.widget.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list that the screen owns, below any header views. Positions handed to the
 * holders are indexes in that list, headers not counted. Call notifyDataSetChanged after changing
 * the list.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /**
     * Header i has view type TYPE_HEADER + i.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;

    public List<T> items = new ArrayList<>();
    public List<View> headerViews = new ArrayList<>();

    public abstract int getLayoutId(Context context, int viewType);

    public abstract BaseViewHolder<T> createViewHolder(View view, int viewType);

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerViews.size() ? TYPE_HEADER + position : 0;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < TYPE_HEADER + headerViews.size()) {
            View header = headerViews.get(viewType - TYPE_HEADER);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder<>(header, this);
        }
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutId(context, viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        int index = position - headerViews.size();
        if (index >= 0) {
            holder.bind(items.get(index), index);
        }
    }

    /**
     * In a grid the headers take a whole row. The layout manager must be set before the adapter.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < headerViews.size() ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
