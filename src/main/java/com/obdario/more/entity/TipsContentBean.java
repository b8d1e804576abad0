/*
 * Serializable wrapper around one tips text, either built empty and filled by the setter or given
 * the text at construction.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class TipsContentBean implements Serializable{
	private String tips_content;

	public String getTips_content() {
		return tips_content;
	}

	public void setTips_content(String tips_content) {
		this.tips_content = tips_content;
	}

	public TipsContentBean(){

	}

    public TipsContentBean(String tips_content) {
        this.tips_content = tips_content;
    }
}
