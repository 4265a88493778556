/*
 * A grid of checkable category cells that grows as tall as all its rows, like NoScrollGridView.
 * setEntityBeans replaces the data and clears every check. Taps reach onItemClick, which unchecks
 * a checked cell or asks the listener before checking one. The inner adapter reads the checked
 * state from checkedBeans each time the grid is redrawn, so that list alone decides what shows as
 * checked, and every change must be followed by notifyDataSetChanged.
 */
package com.hbg.roblox.widget.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.hbg.jc.R;
import com.hbg.roblox.widget.custom.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import app.model.persona.PersonaCategory;

/**
 * One checkable cell per category (columns from the layout). A tap unchecks a checked cell; a
 * check goes through the OnCheckListener, which may refuse it.
 */
public class CategoryCheckGridView extends NoScrollGridView implements AdapterView.OnItemClickListener {
    /**
     * The adapter reads this list directly for its count and its cells. After the list is replaced
     * or changed, notifyDataSetChanged must run, or the grid shows stale rows.
     */
    public List<PersonaCategory> entityBeans = new ArrayList<>();
    /** In the order they were checked. */
    public List<PersonaCategory> checkedBeans = new ArrayList<>();
    public OnCheckListener onCheckListener;
    public final CategoryAdapter adapter = new CategoryAdapter();

    public interface OnCheckListener {
        /**
         * index is the place the new check would take, i.e. how many are checked already; true
         * refuses the check.
         */
        boolean isOverLimit(int index);
    }

    public CategoryCheckGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    /**
     * Shows these categories (none for null), all unchecked.
     */
    public void setEntityBeans(List<PersonaCategory> beans) {
        // A non-null list is kept as it is, not copied, so changes the caller later makes to it
        // show up after the next redraw. Earlier checks are dropped, because they refer to the old
        // data.
        entityBeans = beans == null ? new ArrayList<PersonaCategory>() : beans;
        checkedBeans.clear();
        adapter.notifyDataSetChanged();
    }

    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    /**
     * Returns the live list, not a copy. A caller that changes it changes what the grid shows as
     * checked at its next redraw.
     */
    public List<PersonaCategory> getCheckedCategoryBeans() {
        return checkedBeans;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PersonaCategory bean = entityBeans.get(position);
        // remove returns true when the tapped bean was already checked, and that alone unchecks
        // it. Only an unchecked bean reaches the listener, and the matching uses PersonaCategory's
        // equals. For example, with three checked and a listener that refuses index 3, the tap
        // adds nothing and the grid is only redrawn.
        if (!checkedBeans.remove(bean)
                && (onCheckListener == null || !onCheckListener.isOverLimit(checkedBeans.size()))) {
            checkedBeans.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    public class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return entityBeans.size();
        }

        @Override
        public PersonaCategory getItem(int position) {
            return entityBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps the style it was given when created: 6 dp of padding converted
            // to pixels, centred single-line text, the text colour and the background. Only the
            // text and the checked state are set again on every call, because they change with
            // position.
            CheckedTextView cell = (CheckedTextView) convertView;
            if (cell == null) {
                cell = new CheckedTextView(getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                        getResources().getDisplayMetrics());
                cell.setPadding(padding, padding, padding, padding);
                cell.setGravity(Gravity.CENTER);
                cell.setSingleLine(true);
                cell.setTextColor(getResources().getColor(R.color.color_text));
                cell.setBackgroundResource(R.drawable.bg_category_check);
            }
            PersonaCategory bean = getItem(position);
            cell.setText(bean.categoryName);
            cell.setChecked(checkedBeans.contains(bean));
            return cell;
        }
    }
}
