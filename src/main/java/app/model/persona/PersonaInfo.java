/*
 * Persona record that reads the same JSON keys as PersonaBean but keeps field names close to those
 * keys and holds images as a List. publishStatus starts at waiting for review, so that value
 * remains when the JSON omits the key.
 */
package app.model.persona;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.hbg.roblox.bean.community.PhotoBean;

import java.util.List;

public class PersonaInfo {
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

    /** 地图id */
    @JSONField(name = "id")
    public int id;
    /** mapCheckStatus */
    @JSONField(name = "mapCheckStatus")
    public int mapCheckStatus;


    /**
     * 0-等待审核
     * 1-通过
     * 2-审核失败
     * 3-强制下线
     */
    @JSONField(name = "publishStatus")
    public int publishStatus = PUBLISH_STATUS_WAIT_CHECK;

    /** 未通过原因 */
    @JSONField(name = "unpassReason")
    public String unpassReason;
    /** 描述 */
    @JSONField(name = "personaDescription")
    public String personaDescription;
    /** copy code */
    @JSONField(name = "personaCode")
    public String personaCode;
    /**
     * 图片列表
     */
    @JSONField(name = "staticWatermarkPersonaImgs")
    public List<PhotoBean> watermarkPersonaImgs;

    /**
     * Null and empty codes both return false.
     */
    public boolean hasPersonaCode() {
        return (!TextUtils.isEmpty(this.personaCode));
    }

    /**
     * True only for publish status 3 (forced offline). Waiting, passed and failed records return
     * false.
     */
    public boolean isRemoved() {
        return PUBLISH_STATUS_REMOVE == this.publishStatus;
    }
}
