/*
 * Loads one map's details by id and feeds its watermarked images into the inherited list as a
 * single page. loadData sends a MapDetailRequest; on success the returned PersonaInfo is kept in
 * mapInfo, its image list is wrapped in a new ApiResponse and passed to resultCallback, and then
 * the view shows the detail header.
 */
package app.map;

import android.os.Bundle;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;

import app.main.core.model.http.response.ApiResponse;
import app.model.persona.PersonaInfo;
import app.main.core.net.callback.ResultCallback;
import app.main.core.net.request.MapDetailRequest;
import app.main.core.page.base.BaseListPage;
import app.util.ToastUtil;
import app.main.core.view.map.MapDetailView;

import java.util.ArrayList;
import java.util.List;

public class MapDetailPage extends BaseListPage<MapDetailView, PhotoBean> {
    public PersonaInfo mapInfo;
    public String mapId;
    public boolean hasUser = false;
    public boolean hasDetail = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        hasUser = bundle.getBoolean("has_user", false);
        mapId = bundle.getString("map_id");
        // Missing flags default to false, so a removed map closes the page unless the caller
        // passed has_detail.
        hasDetail = bundle.getBoolean("has_detail", false);
    }

    @Override
    public void loadData() {
        super.loadData();
        MapDetailRequest request = new MapDetailRequest();
        request.setMapId(mapId);
        request.setCallback(new ResultCallback<PersonaInfo>() {
            @Override
            public void onFailure(ApiResponse<PersonaInfo> apiResponse) {
                super.onFailure(apiResponse);
                // On failure only the loading indicator is hidden and mapInfo keeps its previous
                // value.
                view.hideLoading();
            }

            @Override
            public void onSuccess(ApiResponse<PersonaInfo> data) {
                super.onSuccess(data);
                mapInfo = data.data;
                // Removed content is only shown when opened from the detail view
                if (mapInfo.isRemoved() && !hasDetail) {
                    ToastUtil.getInstance().show(R.string.toast_content_has_been_pulled_from_the_shelves);
                    MapDetailPage.this.finish();
                    return;
                }
                List<PhotoBean> list = new ArrayList<>();
                // A null image list gives an empty page rather than an error, so the view still
                // receives showDetail.
                if (mapInfo.watermarkPersonaImgs != null) {
                    list.addAll(mapInfo.watermarkPersonaImgs);
                }
                resultCallback.onSuccess(new ApiResponse.ApiResponseBuilder<List<PhotoBean>>().setData(list).build());
                view.hideLoading();
                view.showDetail(mapInfo);
            }
        });
        request.execute();
    }

    public boolean isHasUser() {
        return hasUser;
    }

    public String getMapTitle() {
        if (mapInfo != null) {
            return mapInfo.personaCode;
        }
        // Before a successful load mapInfo is null, so callers get an empty title instead of null.
        return "";
    }
}
