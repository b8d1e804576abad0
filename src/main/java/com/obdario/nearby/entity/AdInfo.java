/*
 * Serializable record of one advertisement: an errno value, an ad id, a target url and a picture
 * address, each string defaulting to empty rather than null, plus the ad endpoint as a constant.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class AdInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String AD_URL = "https://ad.example/ad_nearlist.php";
	
	private int errno = 0; // 是否有广告
	
	private String aid = ""; // 广告ID
	
	private String url = "";
	
	private String adpic = "";
	
	public AdInfo() {
		super();
	}

	public String getAdpic() {
		return adpic;
	}

	public String getAid() {
		return aid;
	}

	public int getErrno() {
		return errno;
	}

	public String getUrl() {
		return url;
	}

	public void setAdpic(String adpic) {
		this.adpic = adpic;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Prints only aid and url; errno and adpic are left out of the text.
		return "AdInfo [aid=" + aid + ", url=" + url + "]";
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
