/*
 * Serializable menu option with a name, an icon and a type, plus optional share info and a click
 * tag.
 */
package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.io.Serializable;

public class MoreOperationBean implements Serializable{
	private String name;//标题
	/**
	 * icon is typed Object, so readers must check its runtime type before using it.
	 */
	private Object icon;//图标
	private ShareEntity shareEntity;//share信息
	private String type;//类型
	private String tag;//点击事件Tag
	
	/**
	 * Sets only name, icon and type; shareEntity and tag stay null until their setters run.
	 */
	public MoreOperationBean(String name,Object icon,String type){
		this.name=name;
		this.icon=icon;
		this.type=type;
	}
	
	public Object getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
	public ShareEntity getShareEntity() {
		return shareEntity;
	}
	public String getTag() {
		return tag;
	}
	public String getType() {
		return type;
	}
	public void setIcon(Object icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShareEntity(ShareEntity shareEntity) {
		this.shareEntity = shareEntity;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
