/*
 * Carries a user's notification and contact settings as seven String fields with getters and
 * setters and no other logic. It implements Serializable so an instance can be written by standard
 * Java serialization. Defaults differ by field: getGoldSound starts at "1", config_val and
 * allow_auth_accost start as the empty string, and the other four start as null.
 */
package com.rensavio.android.data.db.table.entity;

import java.io.Serializable;

public class SettingEntity implements Serializable {

	/** 收礼提醒 */
	private String getGoldSound = "1";
	/** 私聊免打扰 */
	private String dndenable;
	/** 配置字段,用于各种类型的标识 officialImBotId:官方机器人;private, officialContactId:官方联系人 dhk，dsk, dhk：一键即达 */
	private String config_val = "";
	/** 允许认证打招呼 */
	private String allow_auth_accost = "";
	/** 接收系统打招呼 */
	private String accept_sys_accost;
	/** 接收今日幸运女神 */
	private String accept_today_luck;
	/** 视频呼入设置 */
	private String video_switch;

	/**
	 * Returns null until set, unlike the fields that start with text. A caller comparing this
	 * value should put the literal first or check for null.
	 */
	public String getAccept_sys_accost() {
		return accept_sys_accost;
	}

	public String getAccept_today_luck() {
		return accept_today_luck;
	}

	public String getAllow_auth_accost() {
		return allow_auth_accost;
	}

	public String getConfig_val() {
		return config_val;
	}

	public String getDndenable() {
		return dndenable;
	}

	/**
	 * Returns "1" until setGetGoldSound changes it.
	 */
	public String getGetGoldSound() {
		return getGoldSound;
	}

	public String getVideo_switch() {
		return video_switch;
	}

	public void setAccept_sys_accost(String accept_sys_accost) {
		this.accept_sys_accost = accept_sys_accost;
	}

	public void setAccept_today_luck(String accept_today_luck) {
		this.accept_today_luck = accept_today_luck;
	}

	public void setAllow_auth_accost(String allow_auth_accost) {
		this.allow_auth_accost = allow_auth_accost;
	}

	public void setConfig_val(String config_val) {
		this.config_val = config_val;
	}

	public void setDndenable(String dndenable) {
		this.dndenable = dndenable;
	}

	public void setGetGoldSound(String getGoldSound) {
		this.getGoldSound = getGoldSound;
	}

	public void setVideo_switch(String video_switch) {
		this.video_switch = video_switch;
	}


}
