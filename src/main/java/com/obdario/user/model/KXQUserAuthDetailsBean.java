/*
 * Serializable holder of three strings, a dateline, description and title, each null until its
 * setter runs, with matching getters and no other logic.
 */
package com.obdario.user.model;

import java.io.Serializable;

public class KXQUserAuthDetailsBean implements Serializable {

  private String dateline;
  private String desc;
  private String title;

  public String getDateline() {
    return dateline;
  }

  public String getDesc() {
    return desc;
  }

  public String getTitle() {
    return title;
  }

  public void setDateline(String dateline) {
    this.dateline = dateline;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
