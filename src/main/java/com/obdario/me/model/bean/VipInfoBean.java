/*
 * Holds the membership-page response as plain data: payment settings per channel, a server time,
 * the user's membership state, a list of plan entries, the user's avatar and nickname, a list of
 * rights and a list of button texts. Each member is a field with a getter and setter and no
 * checks, so any object or list may be null and time reads 0 until it is set. The nested holder
 * types each implement Serializable on their own. Callers read a field and interpret its string
 * values themselves.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.PayListDataBean;

import java.io.Serializable;
import java.util.List;

public class VipInfoBean extends BaseBean {
	/**
	 * Groups one PayListDataBean per payment channel, alipay and wxpay, under a single object.
	 */
	private PayConfBean pay_conf;
	/**
	 * Stored as given; nothing in this class computes or compares it.
	 */
	private String  md5;
	/**
	 * 软件当前服务器时间
	 */
	private int time;
	/**
	 * 我的贵族会员信息
	 */
	private VipBean vip;
	/**
	 * 黄金会员介绍
	 */
	private List<VipInfoDataBean> info;
	/**
	 * 用户信息
	 */
	private UserBean user;
	/**
	 * 黄金会员权益说明
	 */
	private List<RightsBean> rights;
	/**
	 * 黄金会员按钮文字
	 */
	private List<ButtonBean> button;

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by every other
	 * holder of this bean.
	 */
	public List<ButtonBean> getButton() {
		return button;
	}

	public List<VipInfoDataBean> getInfo() {
		return info;
	}

	public String getMd5() {
		return md5;
	}

	public PayConfBean getPay_conf() {
		return pay_conf;
	}

	public List<RightsBean> getRights() {
		return rights;
	}

	public int getTime() {
		return time;
	}

	public UserBean getUser() {
		return user;
	}

	public VipBean getVip() {
		return vip;
	}

	public void setButton(List<ButtonBean> button) {
		this.button = button;
	}

	public void setInfo(List<VipInfoDataBean> info) {
		this.info = info;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setPay_conf(PayConfBean pay_conf) {
		this.pay_conf = pay_conf;
	}

	public void setRights(List<RightsBean> rights) {
		this.rights = rights;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	public void setVip(VipBean vip) {
		this.vip = vip;
	}

	/**
	 * All four values are strings, status included, so a caller tests them by string comparison.
	 */
	public static class ButtonBean implements Serializable {
		private String  content;
		private String  status;
		private String  tag;
		private String  text;

		public String getContent() {
			return content;
		}

		public String getStatus() {
			return status;
		}

		public String getTag() {
			return tag;
		}

		public String getText() {
			return text;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setText(String text) {
			this.text = text;
		}
	}

	/**
	 * Either channel may be null when that entry was never set.
	 */
	public static class PayConfBean implements Serializable{
		 private PayListDataBean alipay;
		 private PayListDataBean wxpay;

		public PayListDataBean getAlipay() {
			return alipay;
		}

		public PayListDataBean getWxpay() {
			return wxpay;
		}

		public void setAlipay(PayListDataBean alipay) {
			this.alipay = alipay;
		}

		public void setWxpay(PayListDataBean wxpay) {
			this.wxpay = wxpay;
		}
	}

	/**
	 * The gradient colours stay as text; whoever draws them must parse color_start and color_end
	 * and handle null or badly formed values.
	 */
	public static class RightsBean implements Serializable {
		private String  color_end;
		private String  color_start;
		private String  description;
		private String  img_url;
		private String  name;

		public String getColor_end() {
			return color_end;
		}

		public String getColor_start() {
			return color_start;
		}

		public String getDescription() {
			return description;
		}

		public String getImg_url() {
			return img_url;
		}

		public String getName() {
			return name;
		}


		public void setColor_end(String color_end) {
			this.color_end = color_end;
		}

		public void setColor_start(String color_start) {
			this.color_start = color_start;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setImg_url(String img_url) {
			this.img_url = img_url;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * The accessors are named after the field nickanme exactly.
	 */
	public static class UserBean implements Serializable {
		private String avatar;
		private String nickanme;

		public String getAvatar() {
			return avatar;
		}

		public String getNickanme() {
			return nickanme;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setNickanme(String nickanme) {
			this.nickanme = nickanme;
		}
	}

	/**
	 * Both values are strings, is_vip too, so membership is tested by comparing text rather than a
	 * boolean.
	 */
	public static class VipBean implements Serializable {
		private String expired;
		private String is_vip;

		public String getExpired() {
			return expired;
		}

		public String getIs_vip() {
			return is_vip;
		}

		public void setExpired(String expired) {
			this.expired = expired;
		}

		public void setIs_vip(String is_vip) {
			this.is_vip = is_vip;
		}
	}
}
