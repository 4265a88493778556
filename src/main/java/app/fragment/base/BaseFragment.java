package app.fragment.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hbg.jc.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.common.base.tools.DensityUtil;
import app.main.core.page.base.BasePage;
import app.main.core.view.common.BaseView;
import app.ui.base.BaseItem;
import d.a.a.t.analytics.Analytics;
import d.a.a.u.loading.LoadingSpinner;

/**
 * A screen. It makes its presenter (the type argument, a plain BasePage when raw) and, when its
 * view is made: inflates getLayoutId(), lets the presenter parse the arguments and start, calls
 * onViewCreated(inflater, view), then onCreate(), then reload(), which loads the presenter's data.
 */
public abstract class BaseFragment<P extends BasePage> extends Fragment implements BaseItem, BaseView {
    public Activity activity;
    public Activity context;
    public LayoutInflater layoutInflater;
    public P presenter;
    public View rootView;
    public boolean presenterStarted;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Dialog waitDialog;
    public LoadingSpinner spinner;

    public abstract int getLayoutId();

    /**
     * The title bar's text; by default the "title" argument.
     */
    public CharSequence getTitle() {
        return getArguments() == null ? null : getArguments().getString("title");
    }

    /**
     * The title bar's menu, 0 for none.
     */
    public int getMenuId() {
        return 0;
    }

    /**
     * The title bar shown when the screen has one; 0 leaves it out.
     */
    public int getActionBarLayoutId() {
        return R.layout.layout_actionbar;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * The fragment's tag and its name in the analytics pages.
     */
    public String getTagName() {
        return getPageName();
    }

    /**
     * Makes the presenter and gives it this view and the arguments, if not done yet. A fragment
     * may be prepared before it is added.
     */
    @SuppressWarnings("unchecked")
    public void prepare() {
        if (presenter != null) {
            return;
        }
        presenter = createPresenter();
        presenter.view = this;
        presenter.arguments = getArguments() == null ? new Bundle() : getArguments();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        try {
            for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (!(type instanceof ParameterizedType)) {
                    continue;
                }
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && BasePage.class.isAssignableFrom((Class<?>) argument)) {
                        return (P) ((Class<?>) argument).newInstance();
                    }
                }
            }
            return (P) new BasePage();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        this.context = activity;
        prepare();
        presenter.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(getLayoutId(), container, false);
        // A view made again (a pager's page coming back) does not start the presenter again.
        if (!presenterStarted) {
            presenterStarted = true;
            presenter.parseArguments(presenter.arguments);
            presenter.onCreate();
        }
        onViewCreated(inflater, rootView);
        onCreate();
        reload();
        return rootView;
    }

    /**
     * Finds the views; the presenter has parsed its arguments.
     */
    public void onViewCreated(LayoutInflater inflater, View view) {
    }

    /**
     * Runs after onViewCreated, before the first load.
     */
    public void onCreate() {
    }

    public void reload() {
        loadData();
    }

    public void refresh() {
        reload();
    }

    /**
     * The user asks to load again after an empty or failed load.
     */
    public void onRetry() {
        reload();
    }

    public void loadData() {
        presenter.loadData();
    }

    /**
     * The screen's page in a pager was selected.
     */
    public void onVisible() {
    }

    /**
     * A page of this screen's own pager was selected.
     */
    public void onPageSelected(int position) {
    }

    /**
     * Returns true when the back press was handled here.
     */
    public boolean onBackPressed() {
        return false;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void finish() {
        activity.finish();
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /**
     * A small dialog with a turning spinner and the message, until hideLoading.
     */
    @Override
    public void showWaitDialog(String message) {
        if (waitDialog == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_loading_dialog, null);
            spinner = new LoadingSpinner();
            spinner.setSize(DensityUtil.dpToPx(36.0f));
            ((ImageView) view.findViewById(R.id.layout_loading_dialog_spinner)).setImageDrawable(spinner);
            waitDialog = new Dialog(activity);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitDialog.setContentView(view);
            waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            waitDialog.setCancelable(false);
        }
        ((TextView) waitDialog.findViewById(R.id.layout_loading_dialog_text)).setText(message);
        spinner.setSpinning(true);
        waitDialog.show();
    }

    @Override
    public void hideLoading() {
        if (waitDialog != null && waitDialog.isShowing()) {
            spinner.setSpinning(false);
            waitDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(activity, getTagName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(activity, getTagName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideLoading();
        handler.removeCallbacksAndMessages(null);
        presenter.onDestroy();
    }
}
