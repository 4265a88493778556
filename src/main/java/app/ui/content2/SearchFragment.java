/*
 * Takes a search keyword from a text field and shows the matching items in an embedded
 * ContentListFragment. The search button and the keyboard's search action both call submitSearch.
 * submitSearch trims the text, logs the event, hides the keyboard and rejects empty input with a
 * toast. The first valid search creates and inserts the result list, and later searches reuse that
 * list through filterKeyword.
 */
package app.ui.content2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hbg.jc.R;
import com.hbg.roblox.activity.ShowIMActivity;

import app.navigation.ActivityNavigator;
import app.map.SimplePage;
import app.fragment.base.BaseFragment;
import app.util.KeyboardUtil;
import app.util.ToastUtil;
import d.a.a.t.analytics.GachaEvents;

public class SearchFragment extends BaseFragment<SimplePage> {
    public EditText keywordInput;
    public ContentListFragment resultFragment;

    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
        keywordInput = v.findViewById(R.id.fragment_search_word);
        v.findViewById(R.id.fragment_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });
        keywordInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed. Returning false for any other action leaves
                // it to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void submitSearch() {
        String value = keywordInput.getText().toString().trim();
        // The event is logged and the keyboard hidden before the empty check, so a blank
        // submission is still counted and still closes the keyboard.
        GachaEvents.logPage(GachaEvents.SEARCH, GachaEvents.EventLabels.SEARCH_LABEL);
        KeyboardUtil.hideSoftInput(activity);
        if (TextUtils.isEmpty(value)) {
            ToastUtil.getInstance().show(R.string.text_search_hint);
            return;
        }
        showResults(value);
    }

    private void showResults(String keyword) {
        // The result list is created on the first search. Its bundle carries the keyword, and
        // prepare() runs before the fragment is placed into layout_frame.
        if (resultFragment == null) {
            resultFragment = new ContentListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("category_id", "");
            bundle.putBoolean("has_title", false);
            bundle.putBoolean("is_recommend", false);
            bundle.putBoolean("is_new", false);
            bundle.putString("keyword", keyword);
            resultFragment.setArguments(bundle);
            resultFragment.prepare();
            replaceFragment(R.id.layout_frame, resultFragment);
        } else {
            // Later searches reuse the same list. filterKeyword returns early when the keyword
            // equals the presenter's current one, so repeating the same search does not reload.
            resultFragment.filterKeyword(keyword);
        }
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_search);
    }

    @Override
    public String getTagName() {
        return "SearchFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public static void startSearch(Context context) {
        Intent intent = new Intent();
        // The intent's class is set to ShowIMActivity before ActivityNavigator.start is called
        // with this fragment class.
        intent.setClass(context, ShowIMActivity.class);
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        ActivityNavigator.start(context, SearchFragment.class, intent);
    }
}
