/*
 * Recycler adapter for PersonaBean rows that inflates fragment_content_item for every view type.
 * It hands its preview and publish-status flags to each new ContentViewHolder.
 */
package app.ui.content;

import android.content.Context;
import android.view.View;

import com.hbg.jc.R;

import app.model.persona.PersonaBean;
import app.widget.recycler.BaseViewHolder;
import app.widget.recycler.RecyclerAdapter;

public class ContentAdapter extends RecyclerAdapter<PersonaBean> {
  public boolean previewMode = false;
  public boolean showPublishStatus = false;

  @Override
  public BaseViewHolder<PersonaBean> createViewHolder(View root, int viewType) {
    // The flags are copied only when a holder is created. Changing them on the adapter later
    // reaches only holders created afterwards.
    ContentViewHolder vh = new ContentViewHolder(root, this);
    vh.setPreviewMode(previewMode);
    vh.setShowPublishStatus(showPublishStatus);
    return vh;
  }

  public void setPreviewMode(boolean previewMode) {
    this.previewMode = previewMode;
  }

  public void setShowPublishStatus(boolean showPublishStatus) {
    this.showPublishStatus = showPublishStatus;
  }

  @Override
  public int getLayoutId(Context context, int viewType) {
    return R.layout.fragment_content_item;
  }
}
