/*
 * Binds one PersonaBean row: a copy button for the code, a truncated description with a detail
 * link, an optional review-status label with reason, and up to three image thumbnails. Tapping a
 * thumbnail opens the picture viewer, and tapping the row or the description link opens the map
 * detail page. Every view's visibility is set on each bind so a recycled row shows nothing left
 * over from its previous item.
 */
package app.ui.content;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;

import app.image.ImageUtils;
import app.model.persona.PersonaBean;
import app.ui.content2.MapDetailFragment;
import app.photo.fragment.PictureFragment;
import app.span.LinkListener;
import app.span.LinkSpan;
import app.span.TextLinkUtils;
import app.utils.SpanUtils;
import app.manager.config.ConfigManager;
import app.widget.recycler.BaseViewHolder;

public class ContentViewHolder extends BaseViewHolder<PersonaBean> {
  public boolean previewMode = false;
  public boolean showPublishStatus = false;

  /**
   * Keeps the row root so bind can find its children and attach the row click.
   */
  public View itemView;

  public ContentViewHolder(View itemView, RecyclerView.Adapter adapter) {
    super(itemView, adapter);
    this.itemView = itemView;
  }

  public void setPreviewMode(boolean previewMode) {
    this.previewMode = previewMode;
  }

  public void setShowPublishStatus(boolean showPublishStatus) {
    this.showPublishStatus = showPublishStatus;
  }

  @Override
  public void bind(PersonaBean itemValue, int position) {
    super.bind(itemValue, position);

    TextView tvCopy = itemView.findViewById(R.id.fragment_map_item_copy);
    if (item.canCopyMapLink()) {
      tvCopy.setVisibility(View.VISIBLE);
      tvCopy.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Copies contentValue, the persona code, through ConfigManager using the holder's
          // context.
          ConfigManager.getInstance()
                  .copyToClipboard(context, item.contentValue);
        }
      });
    } else {
      tvCopy.setVisibility(View.GONE);
    }

    // 描述
    TextView tvDescription = itemView.findViewById(R.id.fragment_content_item_content);
    bindDescription(tvDescription, item);

    // 状态
    TextView tvStatus = itemView.findViewById(R.id.fragment_content_item_status);
    TextView tvReason = itemView.findViewById(R.id.fragment_content_item_reason);
    // 显示状态
    if (showPublishStatus) {
      // 审核通过->隐藏，其他状态->显示
      if (item.publishStatus == PersonaBean.PUBLISH_STATUS_PASS) {
        tvStatus.setVisibility(View.GONE);
        tvReason.setVisibility(View.GONE);
      } else {
        tvStatus.setVisibility(View.VISIBLE);
        // The reason is hidden first and shown again only when it applies, so a recycled row never
        // keeps an earlier item's reason.
        tvReason.setVisibility(View.GONE);

        if (item.publishStatus == PersonaBean.PUBLISH_STATUS_WAIT_CHECK) {
          tvStatus.setText(R.string.text_content_status_waiting);
        } else if (item.publishStatus == PersonaBean.PUBLISH_STATUS_FAIL) {
          tvStatus.setText(R.string.text_content_status_fail);
        } else if (item.publishStatus == PersonaBean.PUBLISH_STATUS_REMOVE) {
          tvStatus.setText(R.string.text_content_status_delete);
        }

        // 发布失败或者下架
        if (!TextUtils.isEmpty(item.reason)) {
          // The reason appears only for failed or removed entries with a non-empty reason. A
          // waiting entry never shows one.
          if (item.publishStatus == PersonaBean.PUBLISH_STATUS_FAIL
                  || item.publishStatus == PersonaBean.PUBLISH_STATUS_REMOVE) {
            tvReason.setText(item.reason);
            tvReason.setVisibility(View.VISIBLE);
          }
        }
      }
    } else {
      // 不显示状态
      tvStatus.setVisibility(View.GONE);
      tvReason.setVisibility(View.GONE);
    }


    // 图片
    ViewGroup picLayout = itemView.findViewById(R.id.fragment_content_item_pic_layout);
    TextView tvCount = itemView.findViewById(R.id.fragment_content_item_pic_total);
    // A null or empty list hides the whole image area. The counter uses INVISIBLE rather than
    // GONE, so it keeps its space.
    if (item.imgList == null || item.imgList.isEmpty()) {
      picLayout.setVisibility(View.GONE);
      tvCount.setVisibility(View.INVISIBLE);
    } else {
      picLayout.setVisibility(View.VISIBLE);
      int totalImageCount;
      // With more than three images, the counter shows the full size and only the first three are
      // loaded. For example, 5 images shows a count of 5 and fills slots 0 to 2.
      if (item.imgList.size() > 3) {
        tvCount.setVisibility(View.VISIBLE);
        tvCount.setText(formatString(R.string.text_image_count, item.imgList.size()));
        totalImageCount = 3;
      } else {
        totalImageCount = item.imgList.size();
        tvCount.setVisibility(View.INVISIBLE);
      }

      for (int i = 0; i < totalImageCount; i++) {
        // picLayout must have ImageView children at indexes 0 to 2, or this cast or the later ones
        // fail.
        ImageView imageView = (ImageView) picLayout.getChildAt(i);
        imageView.setVisibility(View.VISIBLE);

        // The final copy of i lets the click listener open the viewer on the full list at the
        // tapped index.
        final int photoIndex = i;
        PhotoBean photoInfo = item.imgList.get(i);
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            PictureFragment.startViewer(context, item.imgList, photoIndex);
          }
        });
        // Both listener callbacks return false, which leaves Glide's normal handling of the target
        // in place.
        ImageUtils.load(photoInfo.url, imageView,
                ImageUtils.buildOptions(R.drawable.icon_default, 7, true),
                new RequestListener<Object>() {
                  @Override
                  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                    return false;
                  }

                  @Override
                  public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                  }
                });
      }

      // Unused slots become INVISIBLE rather than GONE to keep the layout spacing. With 2 images,
      // only slot 2 is hidden.
      for (int i = totalImageCount; i < 3; i++) {
        ImageView imageView = (ImageView) picLayout.getChildAt(i);
        imageView.setVisibility(View.INVISIBLE);
      }
    }

    // Opens the detail page with the id as a string and the same preview and status flags the row
    // was bound with.
    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Goto content item page
        MapDetailFragment.startMapDetail(context,
                String.valueOf(item.id), previewMode, showPublishStatus);
      }
    });
  }

  /**
   * A description longer than 100 characters is cut to its first 100, followed by "..." and a link
   * text that opens the detail page. A 150-character text shows 100 characters plus the link,
   * while one of exactly 100 characters is shown whole.
   */
  private void bindDescription(TextView tvDescription, PersonaBean content) {
    if (content.description != null && 100 < content.description.length()) {
      SpannableStringBuilder builder = new SpannableStringBuilder();

      builder.append(String.format("%s...", content.description.substring(0, 100)));
      // start and end bracket only the appended link text, so the span covers the link and not the
      // description.
      int start = builder.length();
      builder.append(getString(R.string.text_detail_all));
      int end = builder.length();

      SpanUtils.setSpan(builder, new LinkSpan(new LinkListener() {
        @Override
        public void onLinkClick() {
          // 查看详情
          MapDetailFragment.startMapDetail(context, String.valueOf(content.id),
                  previewMode, showPublishStatus);
        }
      }), start, end);
      // Installs the movement method from TextLinkUtils so touches on the span can reach its
      // listener.
      tvDescription.setMovementMethod(TextLinkUtils.getMovementMethod());
      tvDescription.setText(builder);
    } else {
      // Short and null descriptions are set as plain text with no link.
      tvDescription.setText(content.description);
    }
  }
}
