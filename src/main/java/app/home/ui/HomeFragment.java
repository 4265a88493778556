/*
 * Builds the home screen: a header whose banner, icon, title and notices come from the shared
 * config, a set of action buttons, and a tabbed pager with one content list per category.
 * initViews binds the views and click handlers. setCategories rebuilds the pages and tabs, and
 * refreshAppInfo and showUpdateDialog fill the header and show update prompts. Upload actions
 * check login first and start login with REQUEST_LOGIN, whose result onActivityResult applies
 * before refreshing the user entry. The first page's scroll listener and onPageSelected together
 * decide when the back-to-top button shows.
 */
package app.home.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbg.jc.R;
import com.hbg.roblox.app.App;
import com.hbg.roblox.bean.permission.PermissionBean;
import com.hbg.roblox.widget.custom.BasicHorizontalScrollView;
import com.hbg.roblox.widget.custom.CoordinatorLayout;
import com.hbg.roblox.widget.icon.RatioImageView;

import app.image.ImageLoader;
import app.image.ImageUtils;
import app.manager.DialogManager;
import app.manager.config.ConfigManager;
import app.download.DownloadManager;
import app.auth.AuthLoginHelper;
import app.listener.ClickListener;
import app.permission.PermissionCallback;
import app.home.view.HomeView;
import app.presenter.HomePresenter;
import app.main.core.util.CameraUtil;
import app.util.IntentUtils;
import app.util.ToastUtil;
import app.ui.dialog.AlertDialogBuilder;
import app.ui.base.BaseItem;
import app.ui.base.BaseTabFragment;
import app.ui.content2.ContentListFragment;
import app.ui.content2.MyUploadFragment;
import app.ui.content2.SearchFragment;
import app.ui.content2.UploadFragment;
import app.photo.fragment.PictureFragment;
import app.model.config.AppConfig;
import app.model.persona.PersonaCategory;
import app.model.update.UpdateInfo;
import d.a.a.t.analytics.GachaEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseTabFragment<HomePresenter> implements HomeView {

    /**
     * Request code passed to login by both upload buttons. onActivityResult matches it to apply
     * the returned login data.
     */
    public static final int REQUEST_LOGIN = 1001;

    public RatioImageView headerCover;
    public TextView userView;
    public CoordinatorLayout coordinatorLayout;

    public TextView appTitleView;
    public TextView appSubtitleView;
    public ImageView appIconView;
    public TextView appDownloadView;
    public TextView guanFangNoticeView;
    public BasicHorizontalScrollView tabScroll;

    /**
     * Shown only while the first page is scrolled past half a screen, and toggled through
     * setGotoTopVisible.
     */
    public View gotoTopView;
    public View uploadContentView;

    @Override
    public int getPreloadCount() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public int getTabsMode() {
        return 0;
    }

    @Override
    public int getSwipeLayoutId() {
        return R.id.fragment_home_swipe_layout;
    }

    @Override
    public String getPageName() {
        return "MainFragment";
    }

    @Override
    public void initViews(LayoutInflater inflater, View rootView) {
        // Calls super first so the base class handles its part of the layout before this method
        // looks up its own views. It ends with updateUserView so the user entry matches the
        // current login state.
        super.initViews(inflater, rootView);

        coordinatorLayout = rootView.findViewById(R.id.fragment_home_layout_coordinator);
        tabScroll = rootView.findViewById(R.id.fragment_home_tab_scroll);
        userView = rootView.findViewById(R.id.fragment_home_user);
        rootView.findViewById(R.id.fragment_home_my_upload).setOnClickListener(new ClickListener() {
            @Override
            public void onEvent(View v) {
                GachaEvents.logPage(GachaEvents.MY_UPLOAD, GachaEvents.EventLabels.MY_UPLOAD_LABEL);
                // A logged-out user is sent to login instead of the upload list, and the result
                // comes back under REQUEST_LOGIN.
                if(!AuthLoginHelper.getInstance().isLoggedIn()){
                    AuthLoginHelper.getInstance().login(activity, REQUEST_LOGIN);
                }else {
                    MyUploadFragment.startMyUpload(activity);
                }
            }
        });

        // userView is visible only while logged in (see updateUserView), so tapping it always
        // offers logout.
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        rootView.findViewById(R.id.fragment_home_how_to_use).setOnClickListener(new ClickListener() {
            @Override
            public void onEvent(View v) {
                // Does nothing while no how-to image is configured. Otherwise the picture viewer
                // opens on that image at index 0.
                if(ConfigManager.getInstance().getConfig().staticHowToUseImg != null) {
                    PictureFragment.startViewer(activity, ConfigManager.getInstance().getConfig().staticHowToUseImg, 0);
                }
            }
        });

        gotoTopView = rootView.findViewById(R.id.fragment_home_goto_top);
        uploadContentView = rootView.findViewById(R.id.fragment_home_upload_content);
        headerCover = rootView.findViewById(R.id.fragment_home_header_cover);
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GachaEvents.logPage(GachaEvents.BALL_BACKTOP, GachaEvents.EventLabels.BACK_TO_TOP);
                // Only the first page is handled, since it is the only one whose scroll state
                // drives this button. Its scroll back to the top hides the button.
                List<BaseItem> list = presenter.getFragments();
                // Guards against there being no pages yet, since setCategories adds none for an
                // empty list, and against a first page of another type.
                if (list != null && !list.isEmpty() && list.get(0) instanceof ContentListFragment) {
                    ((ContentListFragment) list.get(0)).listView.smoothScrollToPosition(0);
                    ((ContentListFragment) list.get(0)).onVisible();
                }
            }
        });
        uploadContentView.setOnClickListener(new ClickListener() {
            @Override
            public void onEvent(View v) {
                GachaEvents.logPage(GachaEvents.UPLOAD, GachaEvents.EventLabels.UPLOAD_CHARACTER);
                if(!AuthLoginHelper.getInstance().isLoggedIn()){
                    AuthLoginHelper.getInstance().login(activity, REQUEST_LOGIN);
                }else {
                    UploadFragment.startUpload(activity);
                }
            }
        });
        rootView.findViewById(R.id.fragment_home_search_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        appIconView = rootView.findViewById(R.id.fragment_home_app_icon);
        appTitleView = rootView.findViewById(R.id.fragment_home_app_title);
        appSubtitleView = rootView.findViewById(R.id.fragment_home_app_subtitle);
        appDownloadView = rootView.findViewById(R.id.fragment_home_app_download);
        guanFangNoticeView = rootView.findViewById(R.id.fragment_home_guanfang_notice);

        appDownloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null redirect URL the button does nothing and logs no event.
                if(!TextUtils.isEmpty(ConfigManager.getInstance().getConfig().getRedirectUrl())) {
                    GachaEvents.logPage(GachaEvents.CCPLAY, GachaEvents.EventLabels.DOWNLOAD);
                    IntentUtils.open(activity, ConfigManager.getInstance().getConfig().getRedirectUrl());
                }
            }
        });

        rootView.findViewById(R.id.fragment_home_douyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig appConfig = ConfigManager.getInstance().getConfig();
                GachaEvents.logPage(GachaEvents.DOUYIN, GachaEvents.EventLabels.JUMP_DOUYIN);
                // Only copies the configured link to the clipboard and then shows a toast with the
                // link filled into the string resource. No other app is opened here.
                CameraUtil.copyText(activity, appConfig.douyinUrl, false);
                ToastUtil.getInstance().show(App.getInstance().getString(R.string.toast_copy_douyin, appConfig.douyinUrl));
            }
        });
        rootView.findViewById(R.id.fragment_home_kuaishou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig appConfig = ConfigManager.getInstance().getConfig();
                GachaEvents.logPage(GachaEvents.KUAISHOU, GachaEvents.EventLabels.JUMP_KUAISHOU);
                // Same copy-and-toast flow as the button above, using the other configured link
                // and its own toast string.
                CameraUtil.copyText(activity, appConfig.kuaishouUrl, false);
                ToastUtil.getInstance().show(App.getInstance().getString(R.string.toast_copy_kuaishou, appConfig.kuaishouUrl));
            }
        });

        // Run after the listeners are set so the user entry starts in the state matching the
        // current login.
        updateUserView();
    }

    private void openSearch(){
        SearchFragment.startSearch(activity);
    }

    private void addUserPage() {
        ContentListFragment fragment = new ContentListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_title", false);
        fragment.setArguments(bundle);
        fragment.setScrollListener(new ContentListFragment.ScrollListener() {
            @Override
            public void onPastHalfChanged(boolean past) {
                setGotoTopVisible(past);
            }
        });
        addFragment(fragment);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's layout space, so nearby views do not shift.
     * Clickability follows visibility, so a hidden button ignores taps.
     */
    private void setGotoTopVisible(boolean visible) {
        gotoTopView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        gotoTopView.setClickable(visible);
    }

    /**
     * GONE releases the entry's space while logged out. Callers re-run this after login and logout
     * so the entry tracks the session.
     */
    private void updateUserView() {
        if (AuthLoginHelper.getInstance().isLoggedIn()) {
            userView.setVisibility(View.VISIBLE);
        }else {
            userView.setVisibility(View.GONE);
        }
    }

    private void showLogoutDialog(){
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setPositiveText(R.string.dlg_logout);
        builder.setNegativeText(R.string.dlg_close);
        builder.setTitleVisible(false);
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out, then hides the user entry immediately through updateUserView, and only
                // then records the event.
                AuthLoginHelper.getInstance().logout();
                updateUserView();
                GachaEvents.logPage(GachaEvents.LOGOUT, GachaEvents.EventLabels.LOGOUT_LABEL);
            }
        });
        builder.setMessage(getString(R.string.dlg_logout_notice));
        DialogManager.getInstance().show(activity, builder);
    }


    @Override
    public void refreshAppInfo() {
        // The banner URL serves as both the full image and the thumbnail, with a default drawable
        // as placeholder. Each text falls back to a string resource when its config value is
        // empty. For example, appName "" shows text_app_name. socialGuide is parsed as HTML, so
        // markup in the config shows styled, while the fallback notice is plain text.
        AppConfig config = ConfigManager.getInstance().getConfig();
        new ImageLoader.Builder()
                .setContext(activity)
                .setUrl(config.staticBannerUrl)
                .setThumbUrl(config.staticBannerUrl)
                .setPlaceholder(R.drawable.bg_banner_default)
                .setTarget(headerCover)
                .load();

        ImageUtils.loadImage(config.staticIconUrl, appIconView,  ImageUtils.buildOptions(R.drawable.icon_app_default, 10, 2, getResources().getColor(R.color.color_common_white)));
        appTitleView.setText(TextUtils.isEmpty(config.appName) ? App.getInstance().getString(R.string.text_app_name) : config.appName);
        appSubtitleView.setText(TextUtils.isEmpty(config.summary) ? App.getInstance().getString(R.string.text_app_download_notice) : config.summary);
        guanFangNoticeView.setText(TextUtils.isEmpty(config.socialGuide) ? App.getInstance().getString(R.string.text_app_guanfang_notice) : Html.fromHtml(config.socialGuide));
    }

    @Override
    public void reload() {
        // Base reload runs first, then the header is refilled so config changes show without
        // rebuilding the fragment.
        super.reload();
        refreshAppInfo();
    }


    @Override
    public void showUpdateDialog(UpdateInfo info) {
        // Touching outside cannot dismiss the dialog, and a null message shows as empty text.
        // Every dismissal, by either button or otherwise, reaches onUpdateDismissed.
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setCanceledOnTouchOutside(false);
        builder.setTitle(R.string.dlg_update_title);
        builder.setMessage(info.message == null ? "" : Html.fromHtml(info.message));
        builder.setNegativeText(R.string.dlg_cancel);
        builder.setPositiveText(R.string.dlg_goto_update);
        builder.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onUpdateDismissed();
            }
        });
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download resumes with the same UpdateInfo only after the storage permission
                // check reports success. If the check fails, nothing happens here.
                PermissionBean permissionBean = new PermissionBean();
                permissionBean.addStorage()
                        .setCallback(new PermissionCallback() {
                            @Override
                            public void onCheckPermissionSuccess() throws RemoteException {
                                DownloadManager.getInstance().resumeTask(info);
                            }
                        }).check(activity);
            }
        });
        DialogManager.getInstance().show(activity, builder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login result is handled only when all three hold: the code is 1001, the result is
        // RESULT_OK, and data is non-null. It then restores the session from the extras, refreshes
        // the user entry and returns without calling super. Any other result, including a
        // cancelled login, goes to the base class.
        if(requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK && data != null){
            AuthLoginHelper.getInstance().restoreFromBundle(data.getExtras());
            updateUserView();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLazyLoad() {}

    @Override
    public void onPageSelected(final int position) {
        // super runs first. The tab strip then scrolls to the offset the adapter gives for this
        // tab, 150 ms later, so the selected tab comes into view. Page 0 restores back-to-top
        // visibility from its own isPastHalfScreen, and every other page hides the button. Any
        // exception from this block is caught and dropped, for example when page 0 is not a
        // ContentListFragment, which leaves the selection done by super in place.
        super.onPageSelected(position);
        try {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabScroll.smoothScrollTo(pagerAdapter.getTabScrollX(position), 0);
                }
            }, 150L);

            if(position == 0) {
                setGotoTopVisible(((ContentListFragment) presenter.getFragments().get(0)).isPastHalfScreen());
            }else {
                setGotoTopVisible(false);
            }
        }catch (Exception e){}
    }

    @Override
    public void onUpdateDismissed() { }

    @Override
    public void setCategories(List<PersonaCategory> categories) {
        // A null or empty list returns before clearFragments, so the current pages and tabs stay
        // as they are.
        if(null == categories || categories.isEmpty()){
            return;
        }
        List<String> tabs = new ArrayList<>();

        presenter.clearFragments();
        if (categories != null && !categories.isEmpty()) {
            int index = 0;
            for (PersonaCategory cat : categories) {
                ContentListFragment fragment = new ContentListFragment();
                Bundle bundle = new Bundle();
                // Ids of zero or below become an empty string. For example, id 0 gives "" and id
                // 12 gives "12".
                bundle.putString("category_id", cat.id > 0 ? String.valueOf(cat.id) : "");
                bundle.putBoolean("has_title", false);
                bundle.putBoolean("is_recommend", cat.isRecommend);
                bundle.putBoolean("is_new", cat.isNew);
                fragment.setArguments(bundle);
                // Only the first page gets the scroll listener. This matches the back-to-top
                // handler and onPageSelected, which read only page 0.
                if(index == 0){
                    fragment.setScrollListener(new ContentListFragment.ScrollListener() {
                        @Override
                        public void onPastHalfChanged(boolean past) {
                            setGotoTopVisible(past);
                        }
                    });
                }
                addFragment(fragment);
                // Tab titles are collected in the same order the pages are added, so tab i names
                // page i.
                tabs.add(cat.categoryName);
                index++;
            }
        }
        // Titles are set and the tab adapter notified before the offscreen limit is raised to the
        // page count, so 5 categories keep all 5 pages alive. Page 0 is then selected and the tabs
        // are set up and refreshed from it.
        pagerAdapter.setStringArray(tabs.toArray(new String[]{}));
        tabAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(tabs.size());
        selectPage(0);
        setupTabs(0);
        refreshTabs();
    }
}
