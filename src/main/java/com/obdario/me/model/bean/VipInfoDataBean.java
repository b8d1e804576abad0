/*
 * Describes one plan entry in VipInfoBean's info list, with every value, price included, held as a
 * string and not parsed here. The only logic is the default on selected.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class VipInfoDataBean implements Serializable {
	private String  appstore_buyid;
	private String  id;
	private String  list_title;
	private String  pay_modes;
	private String  price;
	/**
	 * A new instance reads "0" here until setSelected is called, so this field is never null
	 * unless null is set explicitly.
	 */
	private String  selected = "0";
	private String  subtitle;
	private String  title;

	public String getAppstore_buyid() {
		return appstore_buyid;
	}

	public String getId() {
		return id;
	}

	public String getList_title() {
		return list_title;
	}

	public String getPay_modes() {
		return pay_modes;
	}

	public String getPrice() {
		return price;
	}

	public String getSelected() {
		return selected;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setAppstore_buyid(String appstore_buyid) {
		this.appstore_buyid = appstore_buyid;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setList_title(String list_title) {
		this.list_title = list_title;
	}

	public void setPay_modes(String pay_modes) {
		this.pay_modes = pay_modes;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
