/*
 * Serializable entry filled from JSON whose keys name, url, animation, is_dynamic and delay_time
 * land in title, tag, image, is_dynamic and delayTime; showBadge and isMatching carry no
 * annotation, so they are only set by key under their own names or through their setters.
 */
package com.obdario.nearby.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeTopFucEntity implements Serializable{
	private static final long serialVersionUID = -8734968518967875904L;
	/**
	 * String flags, "1" for yes and "2" for no; nothing in this class reads them.
	 */
	public static final String LOOP_Y = "1";
	public static final String LOOP_N = "2";
	@SerializedName("name")
	private String title;      // 标题
	@SerializedName("url")
	private String tag;		// 跳转tag
	@SerializedName("animation")
	private String image;
	@SerializedName("is_dynamic")
	private String is_dynamic; // 是否是动态轮播
	private boolean showBadge;
	/**
	 * The "0" initializer stays when the JSON omits delay_time, because the class keeps a
	 * no-argument constructor that Gson runs; the value is still a string and needs parsing to
	 * become a duration.
	 */
	@SerializedName("delay_time")
	private String delayTime="0";//每个动画的展示时长，默认是0
	private boolean isMatching;

	public String getDelayTime() {
		return delayTime;
	}

	public String getImage() {
		return image;
	}

	public String getIs_dynamic() {
		return is_dynamic;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public boolean isMatching() {
		return isMatching;
	}

	public boolean isShowBadge() {
		return showBadge;
	}

	public void setDelayTime(String delayTime) {
		this.delayTime = delayTime;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIs_dynamic(String is_dynamic) {
		this.is_dynamic = is_dynamic;
	}

	public void setMatching(boolean matching) {
		isMatching = matching;
	}

	public void setShowBadge(boolean showBadge) {
		this.showBadge = showBadge;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
