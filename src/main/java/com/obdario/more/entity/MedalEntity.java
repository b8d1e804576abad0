/*
 * Describes one badge: id, name, images, description, ownership, charm and prestige values, lit-up
 * state, progress and needed gold. All of these are strings that default to empty. Two transient
 * flags, isButton and isStart, sit beside them and are left out of Java serialization.
 */
package com.obdario.more.entity;

import java.io.Serializable;

/**
 * 徽章实体类
 */
public class MedalEntity implements Serializable {
	/**
	 * An explicit value keeps the stream identifier from depending on the compiler-computed
	 * default; changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 徽章id
	 */
	private String id = "";
	/**
	 *徽章名称
	 */
	private String name = "";
	/**
	 *徽章图片
	 */
	private String image = "";
	/**
	 *徽章描述
	 */
	private String desc = "";
	/**
	 *是否拥有或者获取
	 */
	private String is_own = "";
	/**
	 *魅力值
	 */
	private String charm = "";
	/**
	 *声望值
	 */
	private String prestige = "";
	/**
	 *点亮状态地址
	 */
	private String image_lighten = "";
	/**
	 * Unlike the fields above, these are public, so code can set them directly without the setters
	 * below.
	 */
	public String islitup = "";//是否点亮
	public String percentage = "";//进度条
	public String needgolds = "";//需要黄金
	//佩戴徽章UI上的点亮状态
	public String choose="";

	/**
	 * Transient, so Java serialization skips it, and a deserialized copy reads false because field
	 * initializers do not run then.
	 */
	private transient boolean isButton = false;

	/**
	 * Also transient, so it reads false after deserialization as well as before setStart is
	 * called.
	 */
	private transient boolean isStart;

	public String getCharm() {
		return charm;
	}

	public String getChoose() {
		return choose;
	}

	public String getDesc() {
		return desc;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getImage_lighten() {
		return image_lighten;
	}

	public String getIs_own() {
		return is_own;
	}

	public String getIslitup() {
		return islitup;
	}

	public String getName() {
		return name;
	}

	public String getNeedgolds() {
		return needgolds;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getPrestige() {
		return prestige;
	}

	public boolean isButton() {
		return isButton;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setButton(boolean button) {
		isButton = button;
	}

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public void setChoose(String choose) {
		this.choose = choose;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImage_lighten(String image_lighten) {
		this.image_lighten = image_lighten;
	}

	public void setIs_own(String is_own) {
		this.is_own = is_own;
	}

	public void setIslitup(String islitup) {
		this.islitup = islitup;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNeedgolds(String needgolds) {
		this.needgolds = needgolds;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public void setPrestige(String prestige) {
		this.prestige = prestige;
	}

	public void setStart(boolean start) {
		isStart = start;
	}

	@Override
	public String toString() {
		// Covers the persisted fields except islitup and needgolds, and neither transient flag.
		return "MedalEntity{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				", image='" + image + '\'' +
				", desc='" + desc + '\'' +
				", is_own='" + is_own + '\'' +
				", charm='" + charm + '\'' +
				", prestige='" + prestige + '\'' +
				", image_lighten='" + image_lighten + '\'' +
				", choose='" + choose + '\'' +
				", percentage='" + percentage + '\'' +
				'}';
	}
}
