/*
 * Serializable persona category with an id and name read from JSON, plus two flags that carry no
 * @JSONField annotation.
 */
package app.model.persona;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PersonaCategory implements Serializable {
  public static final int PAGE_SIZE = 50;

  /** 种类id */
  @JSONField(name = "id")
  public int id;
  /** 种类名称 */
  @JSONField(name = "categoryName")
  public String categoryName;

  public boolean isRecommend;
  public boolean isNew;
}
