/*
 * Hosts two ContentListFragment tabs that list the user's uploads, plus a button that opens
 * UploadFragment. Both tabs set has_title to false and has_user to true. Only the first tab also
 * passes a status of -1. The tab labels come from the text_my_upload_tab array, and startMyUpload
 * opens this screen with a title bar.
 */
package app.ui.content2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.hbg.jc.R;

import app.navigation.ActivityNavigator;
import app.presenter.content.MyUploadPage;
import app.ui.base.BaseTabFragment;
import d.a.a.t.analytics.GachaEvents;

public class MyUploadFragment extends BaseTabFragment<MyUploadPage> {

    @Override
    public void setupTabs() {
        ContentListFragment content0 = new ContentListFragment();
        Bundle args0 = new Bundle();
        args0.putBoolean("has_title", false);
        args0.putBoolean("has_user", true);
        // Only this tab passes a status. The second tab's bundle has no status key at all.
        args0.putInt("status", -1);
        content0.setArguments(args0);
        addFragment(content0);

        ContentListFragment content1 = new ContentListFragment();
        Bundle args1 = new Bundle();
        args1.putBoolean("has_title", false);
        args1.putBoolean("has_user", true);
        content1.setArguments(args1);
        addFragment(content1);

        this.tabTitles = R.array.text_my_upload_tab;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_my_upload_title);
    }

    @Override
    public String getTagName() {
        return "MyUploadFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_upload;
    }


    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
        v.findViewById(R.id.fragment_my_upload_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the upload-character event before UploadFragment is opened through its
                // static starter.
                GachaEvents.logPage(GachaEvents.MY_UPLOAD, GachaEvents.EventLabels.UPLOAD_CHARACTER);
                UploadFragment.startUpload(activity);
            }
        });
    }

    /**
     * Opens with has_title true and f_translucent 0 and passes no other arguments.
     */
    public static void startMyUpload(Context context) {
        Intent intent = new Intent();
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        ActivityNavigator.start(context, MyUploadFragment.class, intent);
    }
}
