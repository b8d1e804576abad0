/*
 * Groups two objects nested in VisitorNewCountBean, a perfect-info guide and a show_redbag value,
 * for the top of the "me" page. Each stays null until its setter runs.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeTopBean implements Serializable {

	/**
	 * Holds the nested types directly, so changes through these references show through the
	 * caller's objects.
	 */
	private VisitorNewCountBean.PerfectInfoGuide perfect_info_guide;
	private VisitorNewCountBean.ShowRedbag		 show_redbag;

	public VisitorNewCountBean.PerfectInfoGuide getPerfect_info_guide() {
		return perfect_info_guide;
	}

	public VisitorNewCountBean.ShowRedbag getShow_redbag() {
		return show_redbag;
	}

	public void setPerfect_info_guide(VisitorNewCountBean.PerfectInfoGuide perfect_info_guide) {
		this.perfect_info_guide = perfect_info_guide;
	}

	public void setShow_redbag(VisitorNewCountBean.ShowRedbag show_redbag) {
		this.show_redbag = show_redbag;
	}

}
