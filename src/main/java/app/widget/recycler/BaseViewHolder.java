package app.widget.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one row; bind hands it its item and the item's index in the adapter's list.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public T item;
    public Context context;

    public BaseViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
        context = itemView.getContext();
    }

    public void bind(T item, int position) {
        this.item = item;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String formatString(int resId, Object... args) {
        return context.getString(resId, args);
    }
}
