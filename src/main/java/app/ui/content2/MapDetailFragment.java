/*
 * Shows the detail of one map: a header with the description, a copy button and an optional
 * rejection reason, above a three-column grid of PhotoBean images. onViewCreated inflates the
 * header and attaches it. showDetail later fills it from a PersonaInfo that arrives through the
 * MapDetailView interface. Tapping a photo opens the full-screen viewer at that position, and
 * startMapDetail packs the intent extras that open this fragment.
 */
package app.ui.content2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;

import app.manager.config.ConfigManager;
import app.model.persona.PersonaInfo;
import app.navigation.ActivityNavigator;
import app.map.MapDetailPage;
import app.photo.choice.PhotoChoiceProvider;
import app.ui.base.BaseListFragment;
import app.photo.fragment.PictureFragment;
import d.a.a.t.analytics.GachaEvents;
import app.main.core.view.map.MapDetailView;
import app.widget.recycler.RecyclerAdapter;

public class MapDetailFragment extends BaseListFragment<MapDetailPage, PhotoBean>
        implements MapDetailView {
    public TextView copyButton;
    public TextView contentView;
    public TextView reasonView;

    @Override
    public void showDetail(PersonaInfo personaInfo) {
        contentView.setText(personaInfo.personaDescription);
        if (personaInfo.hasPersonaCode()) {
            copyButton.setVisibility(View.VISIBLE);
        } else {
            copyButton.setVisibility(View.GONE);
        }
        if (presenter.isHasUser() && !TextUtils.isEmpty(personaInfo.unpassReason)) {
            if (personaInfo.publishStatus == PersonaInfo.PUBLISH_STATUS_FAIL
                    || personaInfo.publishStatus == PersonaInfo.PUBLISH_STATUS_REMOVE) {
                if (personaInfo.publishStatus == PersonaInfo.PUBLISH_STATUS_FAIL) {
                    reasonView.setText(getString(R.string.text_content_status_fail_reason, personaInfo.unpassReason));
                } else {
                    reasonView.setText(getString(R.string.text_content_status_delete_reason, personaInfo.unpassReason));
                }
                reasonView.setVisibility(View.VISIBLE);
                return;
            }
        }
        reasonView.setVisibility(View.GONE);
    }

    @Override
    public RecyclerAdapter<PhotoBean> createAdapter() {
        PhotoChoiceProvider adapter = new PhotoChoiceProvider();
        // The photo picker adapter is used here in display-only form, with no camera tile and no
        // check marks, and this fragment is its listener.
        adapter.setShowCamera(false);
        adapter.setListener(this);
        adapter.setHideCheck(true);
        return adapter;
    }

    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
        // The header is inflated with a null parent, so the layout_ attributes on its root in the
        // XML are not applied.
        View headerView = layoutInflater.inflate(R.layout.layout_content_detail_header, null);
        copyButton = headerView.findViewById(R.id.fragment_content_detail_copy);
        contentView = headerView.findViewById(R.id.fragment_content_detail_content);
        reasonView = headerView.findViewById(R.id.fragment_content_detail_reason);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies presenter.getMapTitle() to the clipboard, not the description shown in
                // contentView.
                ConfigManager.getInstance().copyToClipboard(activity, presenter.getMapTitle());
            }
        });
        listView.addHeaderView(headerView);
        listView.setHorizontalDrawable(getResources().getDrawable(R.color.color_transparent));
        listView.setDividerHeight(10.0F);
        listView.setDividerWidth(7.0F);
        // Logs a page view each time the view is created.
        GachaEvents.logPage(GachaEvents.DETAIL, GachaEvents.EventLabels.DETAIL_PAGE);
    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public void onItemClick(int position) {
        PictureFragment.startViewer(activity, items, position);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public LinearLayoutManager createLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so the three-column grid fits this return
        // type.
        return new GridLayoutManager(activity, 3);
    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.text_Map_detail_title);
    }

    @Override
    public String getTagName() {
        return "MapDetailFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content_detail;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * hasDetail is stored as has_detail and canEdit as has_user. has_title is always true and
     * f_translucent is always 0.
     */
    public static void startMapDetail(Context context, String mapId, boolean hasDetail, boolean canEdit) {
        Intent intent = new Intent();
        intent.putExtra("map_id", mapId);
        intent.putExtra("has_title", true);
        intent.putExtra("has_user", canEdit);
        intent.putExtra("f_translucent", 0);
        intent.putExtra("has_detail", hasDetail);
        ActivityNavigator.start(context, MapDetailFragment.class, intent);
    }

}
