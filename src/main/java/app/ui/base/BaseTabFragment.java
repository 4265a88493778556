package app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.hbg.jc.R;

import app.fragment.base.BaseFragment;
import app.main.core.page.base.BaseTabPage;

/**
 * A screen of tabs: a tab strip (layout_tabs) over a pager (layout_viewpager) whose pages are the
 * presenter's fragments. By default onLazyLoad, run before the first load, adds the tabs through
 * setupTabs() and shows the first. With a swipe layout, a pull reloads.
 */
public abstract class BaseTabFragment<P extends BaseTabPage> extends BaseFragment<P> {
    /**
     * Tabs as wide as their titles, in a scrolling strip.
     */
    public static final int TABS_MODE_SCROLL = 0;
    /**
     * Tabs sharing the strip's width.
     */
    public static final int TABS_MODE_FIXED = 1;

    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;
    public LinearLayout tabLayout;
    public TabAdapter tabAdapter = new TabAdapter();
    public SwipeRefreshLayout swipeLayout;
    /**
     * A string array resource with the tabs' titles, 0 when the titles are set otherwise.
     */
    public int tabTitles;

    public int getTabsMode() {
        return TABS_MODE_FIXED;
    }

    /**
     * Pages kept alive on each side of the one shown.
     */
    public int getPreloadCount() {
        return 1;
    }

    /**
     * The SwipeRefreshLayout's id, 0 for none.
     */
    public int getSwipeLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View view) {
        super.onViewCreated(inflater, view);
        initViews(inflater, view);
    }

    public void initViews(LayoutInflater inflater, View rootView) {
        tabLayout = rootView.findViewById(R.id.layout_tabs);
        viewPager = rootView.findViewById(R.id.layout_viewpager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        if (getPreloadCount() > 0) {
            viewPager.setOffscreenPageLimit(getPreloadCount());
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseTabFragment.this.onPageSelected(position);
            }
        });
        if (getSwipeLayoutId() != 0) {
            swipeLayout = rootView.findViewById(getSwipeLayoutId());
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reload();
                }
            });
            // Pulling starts only where the page's list is at its top.
            swipeLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    int current = viewPager.getCurrentItem();
                    if (current >= presenter.getFragments().size()) {
                        return false;
                    }
                    Object page = presenter.getFragments().get(current);
                    return page instanceof BaseListFragment && ((BaseListFragment) page).listView != null
                            && ((BaseListFragment) page).listView.canScrollVertically(-1);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onLazyLoad();
    }

    public void onLazyLoad() {
        setupTabs();
        setupTabs(0);
    }

    /**
     * Adds the tabs' fragments (addFragment) and may set tabTitles.
     */
    public void setupTabs() {
    }

    /**
     * Shows the presenter's fragments as tabs (titled from tabTitles when set) and selects one.
     */
    public void setupTabs(int position) {
        if (tabTitles != 0) {
            pagerAdapter.setStringArray(getResources().getStringArray(tabTitles));
        }
        pagerAdapter.notifyDataSetChanged();
        tabAdapter.notifyDataSetChanged();
        selectPage(position);
    }

    @SuppressWarnings("unchecked")
    public void addFragment(BaseFragment fragment) {
        presenter.getFragments().add(fragment);
    }

    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
        refreshTabs();
    }

    /**
     * Marks the current page's tab as selected.
     */
    public void refreshTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == viewPager.getCurrentItem());
        }
    }

    @Override
    public void onPageSelected(int position) {
        refreshTabs();
        Object page = presenter.getFragments().get(position);
        if (page instanceof BaseFragment) {
            ((BaseFragment) page).onVisible();
        }
    }

    /**
     * Also ends a pull's refresh.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Pages are the presenter's fragments. A fragment list made anew replaces the pages.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public String[] titles = new String[0];

        public TabPagerAdapter(FragmentManager fm) {
            // Only the page shown is resumed, so only it counts as an open page.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setStringArray(String[] titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) presenter.getFragments().get(position);
        }

        @Override
        public int getCount() {
            return presenter.getFragments().size();
        }

        @Override
        public long getItemId(int position) {
            return System.identityHashCode(getItem(position));
        }

        @Override
        public int getItemPosition(Object object) {
            int index = presenter.getFragments().indexOf(object);
            return index < 0 ? POSITION_NONE : index;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < titles.length ? titles[position] : null;
        }

        /**
         * The strip's scroll that centres the tab.
         */
        public int getTabScrollX(int position) {
            View tab = tabLayout.getChildAt(position);
            if (tab == null) {
                return 0;
            }
            View strip = (View) tabLayout.getParent();
            return tab.getLeft() - (strip.getWidth() - tab.getWidth()) / 2;
        }
    }

    /**
     * Makes one tab view in the strip for each page.
     */
    public class TabAdapter {
        public void notifyDataSetChanged() {
            tabLayout.removeAllViews();
            boolean fixed = getTabsMode() == TABS_MODE_FIXED;
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TextView tab = (TextView) layoutInflater.inflate(R.layout.layout_tab, tabLayout, false);
                tab.setText(pagerAdapter.getPageTitle(i));
                final int position = i;
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPage(position);
                    }
                });
                LinearLayout.LayoutParams params = fixed
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabLayout.addView(tab, params);
            }
            refreshTabs();
        }
    }
}
