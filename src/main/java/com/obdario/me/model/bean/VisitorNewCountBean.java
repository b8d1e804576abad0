/*
 * Carries the counters, switches and small sub-objects for a personal page: int flags such as
 * feedback, income, payment, task and verify, two VisitMe visit summaries, share, red-bag and
 * profile-guide details, and a task list. Everything is a plain field with a getter and setter, so
 * ints default to 0 and objects to null. VisitMe maps the JSON key "new" onto the field _new with
 * Gson's @SerializedName, because new is a Java keyword and cannot name a field. Callers parse any
 * numeric strings themselves.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable on top of BaseBean, so every nested type it holds must also be
 * serializable for Java serialization to succeed.
 */
public class VisitorNewCountBean extends BaseBean implements Serializable {
	
	/**
	 * Kept as a string, unlike the int counters below, so callers must parse it and handle null.
	 */
	private String count;
	/**
	 * 意见反馈
	 */
	private int feedback;
	/**
	 * 我的足迹
	 */
	private VisitMe footprint;
	/**
	 * 我的收益
	 */
	private int income;
	/**
	 * The int value and the string tag below are separate fields; nothing here keeps them
	 * consistent.
	 */
	private int nobility;
	private String  nobility_default_tag;
	/**
	 * 消费记录
	 */
	private int payment;
	/**
	 * 完善信息引导
	 */
	private PerfectInfoGuide perfect_info_guide;
	/**
	 * Reads 0 when no value was set.
	 */
	private int popup_code;

	private int settings;
	/**
	 * 是否显示分享权益
	 */
	private int share;
	/**
	 * Sub-text and icon that go with the share int above; either may be null on its own.
	 */
	private ShareSub share_sub;
	private ShowRedbag show_redbag;
	private int task;
	/**
	 * 任务列表
	 */
	private ArrayList<TaskBean> tasklist;
	/**
	 * 认证
	 */
	private int verify;
	/**
	 * Same type as footprint, so both summaries share the image, total and _new layout.
	 */
	private VisitMe visitme;
	/**
	 * 护花使者
	 */
	private int watchman;

	public String getCount() {
		return count;
	}
	public int getFeedback() {
		return feedback;
	}

	public VisitMe getFootprint() {
		return footprint;
	}

	public int getIncome() {
		return income;
	}

	public int getNobility() {
		return nobility;
	}

	public String getNobility_default_tag() {
		return nobility_default_tag;
	}

	public int getPayment() {
		return payment;
	}

	public PerfectInfoGuide getPerfect_info_guide() {
		return perfect_info_guide;
	}

	public int getPopup_code() {
		return popup_code;
	}

	public int getSettings() {
		return settings;
	}

	public int getShare() {
		return share;
	}

	public ShareSub getShare_sub() {
		return share_sub;
	}

	public ShowRedbag getShow_redbag() {
		return show_redbag;
	}
	public int getTask() {
		return task;
	}

	/**
	 * Returns the stored ArrayList itself, not a copy, and may be null.
	 */
	public ArrayList<TaskBean> getTasklist() {
		return tasklist;
	}

	public int getVerify() {
		return verify;
	}

	public VisitMe getVisitme() {
		return visitme;
	}

	public int getWatchman() {
		return watchman;
	}

	public void setCount(String count) {
		this.count = count;
	}
	public void setFeedback(int feedback) {
		this.feedback = feedback;
	}

	public void setFootprint(VisitMe footprint) {
		this.footprint = footprint;
	}

	public void setIncome(int income) {
		this.income = income;
	}

	public void setNobility(int nobility) {
		this.nobility = nobility;
	}

	public void setNobility_default_tag(String nobility_default_tag) {
		this.nobility_default_tag = nobility_default_tag;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public void setPerfect_info_guide(PerfectInfoGuide perfect_info_guide) {
		this.perfect_info_guide = perfect_info_guide;
	}

	public void setPopup_code(int popup_code) {
		this.popup_code = popup_code;
	}

	public void setSettings(int settings) {
		this.settings = settings;
	}

	public void setShare(int share) {
		this.share = share;
	}

	public void setShare_sub(ShareSub share_sub) {
		this.share_sub = share_sub;
	}

	public void setShow_redbag(ShowRedbag show_redbag) {
		this.show_redbag = show_redbag;
	}
	public void setTask(int task) {
		this.task = task;
	}

	public void setTasklist(ArrayList<TaskBean> tasklist) {
		this.tasklist = tasklist;
	}

	public void setVerify(int verify) {
		this.verify = verify;
	}

	public void setVisitme(VisitMe visitme) {
		this.visitme = visitme;
	}

	public void setWatchman(int watchman) {
		this.watchman = watchman;
	}

	public static class ShareSub implements Serializable {
		private String  subicon;
		private String  subtext;

		public String getSubicon() {
			return subicon;
		}

		public String getSubtext() {
			return subtext;
		}

		public void setSubicon(String subicon) {
			this.subicon = subicon;
		}

		public void setSubtext(String subtext) {
			this.subtext = subtext;
		}
	}

	public static class ShowRedbag implements Serializable {
		private String  icon;
		private String  name;
		private String  type;

		public String getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	public static class PerfectInfoGuide implements Serializable {
		private String  button_text;
		private String  guide_text;
		private String  icon_img;

		public String getButton_text() {
			return button_text;
		}

		public String getGuide_text() {
			return guide_text;
		}

		public String getIcon_img() {
			return icon_img;
		}

		public void setButton_text(String button_text) {
			this.button_text = button_text;
		}

		public void setGuide_text(String guide_text) {
			this.guide_text = guide_text;
		}

		public void setIcon_img(String icon_img) {
			this.icon_img = icon_img;
		}
	}

	/**
	 * The count fields total and _new are strings, so a caller that needs numbers must parse them
	 * and cope with null or non-numeric text.
	 */
	public static class VisitMe implements Serializable {
		/**
		 * 获取新来访人气图标url
		 */
		private String image;
		/**
		 * 获取所有来访人气总数
		 */
		private String total;
		/**
		 * 获取来访人气新增数量
		 */
		@SerializedName(value = "new")
		private String _new;

		public String getImage() {
			return image;
		}

		public String getTotal() {
			return total;
		}

		/**
		 * Accessor names follow the field _new; the JSON key "new" comes from the annotation, so
		 * renaming the field leaves the mapping intact.
		 */
		public String get_new() {
			return _new;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public void set_new(String _new) {
			this._new = _new;
		}
	}
}
