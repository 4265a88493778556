/*
 * Holds the remote app configuration, which fastjson fills by the JSON keys named in each
 * @JSONField. A field initializer stays as the default when its key is absent. The helper methods
 * at the end turn raw values into decisions: whether another copy is allowed, which redirect URL
 * to open, and whether trial time is capped.
 */
package app.model.config;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.hbg.roblox.bean.community.PhotoBean;

import java.util.ArrayList;

public class AppConfig {
  /**
   * 10 * 60 gives 600 seconds, the default for trialDuration.
   */
  public static final long DEFAULT_TRIAL_DURATION_SECONDS = 10 * 60L;
  /**
   * 10 * 1024 * 1024 gives 10,485,760 bytes, the default for picLimitSize.
   */
  public static final long MAX_PIC_SIZE_BYTES = 10 * 1024 * 1024;
  public static final int DEFAULT_COPY_LIMIT = 10;
  public static final int DEFAULT_PREVIEW_LENGTH = 100;

  @JSONField(name = "bannerContent")
  public String bannerContent;
  @JSONField(name = "upName")
  public String upName = "帅气弄起~";
  /**
   * 官网下载地址
   */
  @JSONField(name = "staticDownloadUrl")
  public String staticDownloadUrl;
  /**
   * 名称
   */
  @JSONField(name = "appName")
  public String appName;
  /**
   * appIcon
   */
  @JSONField(name = "staticIconUrl")
  public String staticIconUrl;
  /**
   * 领取链接
   */
  @JSONField(name = "goCcplayUrl")
  public String goCcplayUrl;
  /**
   * 抖音地址
   */
  @JSONField(name = "douyinUrl")
  public String douyinUrl;
  @JSONField(name = "summary")
  public String summary;
  /**
   * 快手地址
   */
  @JSONField(name = "kuaishouUrl")
  public String kuaishouUrl;

  /**
   * 重定向地址
   */
  @JSONField(name = "appRedirectUrl")
  public String appRedirectUrl;

  @JSONField(name = "trialEndTips")
  public String trialEndTips;

  @JSONField(name = "socialGuide")
  public String socialGuide;

  @JSONField(name = "installerTips")
  public String installerTips;

  @JSONField(name = "trialEndTips")
  public String trialEndTipsBackup;

  /**
   * 试用复制限制开关
   * 1：开启
   * 0：关闭
   */
  @JSONField(name = "trialLimitFlag")
  public int trialLimitFlag;
  /**
   * 最大复制数量
   * 如果要关闭此项，请修改trialLimitFlag
   */
  @JSONField(name = "trialCopyLimit")
  public int trialCopyLimit = DEFAULT_COPY_LIMIT;
  /**
   * 单图最大占用内存大小（单位：字节）
   */
  @JSONField(name = "picLimitSize")
  public long picLimitSize = MAX_PIC_SIZE_BYTES;
  /**
   * 单次上传最多图片数量
   */
  @JSONField(name = "maxPictureCount")
  public int maxPictureCount = 3;
  /**
   * 地图描述长度限制
   */
  @JSONField(name = "personaDescriptionLimit")
  public int personaDescriptionLimit = 20;

  @JSONField(name = "staticBannerUrl")
  public String staticBannerUrl;

  @JSONField(name = "staticPersonaExampleCode")
  public ArrayList<PhotoBean> staticPersonaExampleCode;
  @JSONField(name = "staticPersonaExampleImg")
  public ArrayList<PhotoBean> staticPersonaExampleImg;
  @JSONField(name = "staticHowToUseImg")
  public ArrayList<PhotoBean> staticHowToUseImg;


  /**
   * 同一类别中上限数量
   */
  @JSONField(name = "categoryTotalLimit")
  public int categoryTotalLimit = 3;

  /**
   * 时间限制
   * 1：开启
   * 0：关闭
   */
  @JSONField(name = "trialDurationLimitFlag")
  public int trialDurationLimitFlag = 1;
  /**
   * 试用时长：单位秒
   */
  @JSONField(name = "trialDuration")
  public long trialDuration = DEFAULT_TRIAL_DURATION_SECONDS;

  @JSONField(name = "verticalLineMin")
  public int verticalLineMin = 10;

  /**
   * 抖音唤醒短链
   */
  @JSONField(name = "douyinSchema")
  public String douyinSchema;
  /**
   * 快手唤醒短链
   */
  @JSONField(name = "kuaishouSchema")
  public String kuaishouSchema;

  public int lineLimit = 6;

  /**
   * 是否可以获取下一个复制码
   *
   * @param copyCount  当前复制数量
   * @return true：允许复制到剪切板；false：不允许复制到剪切板
   */
  public boolean isWithinCopyLimit(int copyCount) {
    // A trialLimitFlag of 0 allows any count. Any nonzero flag enforces the limit: with
    // trialCopyLimit 10, counts 0 through 9 return true and 10 returns false.
    boolean ret = true;
    if (0 != this.trialLimitFlag) {
      ret = (copyCount < this.trialCopyLimit);
    }
    return ret;
  }

  public String getRedirectUrl() {
    // TextUtils.isEmpty treats null and "" alike, so either falls back to staticDownloadUrl, which
    // may itself be null.
    if (TextUtils.isEmpty(appRedirectUrl)) {
      return this.staticDownloadUrl;
    } else {
      return this.appRedirectUrl;
    }
  }

  /** 是否限制试用时长 */
  public boolean isTrialDurationLimited() {
    // Only exactly 1 counts as limited. By contrast, isWithinCopyLimit treats any nonzero
    // trialLimitFlag as on.
    return 1 == this.trialDurationLimitFlag;
  }
}
