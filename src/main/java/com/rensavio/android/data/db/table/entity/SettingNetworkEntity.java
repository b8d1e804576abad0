/*
 * Holds four of SettingEntity's setting fields, with the same names and String types, as a
 * Serializable holder with getters and setters and no other logic.
 */
package com.rensavio.android.data.db.table.entity;

import java.io.Serializable;

public class SettingNetworkEntity implements Serializable {

	/** 私聊免打扰 */
	private String dndenable;
	/** 允许认证打招呼 */
	private String allow_auth_accost = "";
	/** 接收今日幸运女神 */
	private String accept_today_luck;
	/** 视频呼入设置 */
	private String video_switch;

	public String getAccept_today_luck() {
		return accept_today_luck;
	}

	/**
	 * Starts as the empty string, while the other three fields start as null.
	 */
	public String getAllow_auth_accost() {
		return allow_auth_accost;
	}

	public String getDndenable() {
		return dndenable;
	}

	public String getVideo_switch() {
		return video_switch;
	}

	public void setAccept_today_luck(String accept_today_luck) {
		this.accept_today_luck = accept_today_luck;
	}

	public void setAllow_auth_accost(String allow_auth_accost) {
		this.allow_auth_accost = allow_auth_accost;
	}

	public void setDndenable(String dndenable) {
		this.dndenable = dndenable;
	}

	public void setVideo_switch(String video_switch) {
		this.video_switch = video_switch;
	}

}
