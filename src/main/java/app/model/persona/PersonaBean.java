/*
 * Serializable persona entry read by fastjson, where several Java fields differ from their JSON
 * keys: imgList comes from staticWatermarkPersonaImgs, description from personaDescription,
 * contentValue from personaCode, and reason from unpassReason. The constants mirror the
 * publishStatus values. The two checks report whether a copy code exists and whether the entry was
 * forcibly taken down.
 */
package app.model.persona;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.hbg.roblox.bean.community.PhotoBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonaBean implements Serializable {

  public static final int ALL = -1;
  /** 等待审核 */
  public static final int STATUS_WAIT_CHECK = 0;
  /** 审核通过 */
  public static final int STATUS_PASS = 1;
  /** 审核失败 */
  public static final int STATUS_FAIL = 2;

  /**
   * 发布状态
   * 0-等待审核 1-通过 2-审核失败 3-强制下线
   */
  public static final int PUBLISH_STATUS_WAIT_CHECK = 0;
  public static final int PUBLISH_STATUS_PASS = 1;
  public static final int PUBLISH_STATUS_FAIL = 2;
  public static final int PUBLISH_STATUS_REMOVE = 3;

  /** id */
  @JSONField(name = "id")
  public int id;

  /**
   * 图片列表
   */
  @JSONField(name = "staticWatermarkPersonaImgs")
  public ArrayList<PhotoBean> imgList;

  /** 地图描述 */
  @JSONField(name = "personaDescription")
  public String description;
  /** 复制码 */
  @JSONField(name = "personaCode")
  public String contentValue;
  /**
   * 发布状态
   * 0-等待审核 1-通过 2-审核失败 3-强制下线
   */
  @JSONField(name = "publishStatus")
  public int publishStatus;
  /** mapCheckStatus */
  @JSONField(name = "mapCheckStatus")
  public int mapCheckStatus;
  /**
   * 未通过原因
   */
  @JSONField(name = "unpassReason")
  public String reason;

  /**
   * Null and empty codes both count as absent. ContentViewHolder hides its copy button when this
   * is false.
   */
  public boolean canCopyMapLink() {
    return (!TextUtils.isEmpty(this.contentValue));
  }

  /**
   * 是否被强制下线
   */
  public boolean isForbid() {
    // Only status 3 counts. Waiting and failed entries return false.
    return (PUBLISH_STATUS_REMOVE == this.publishStatus);
  }
}
