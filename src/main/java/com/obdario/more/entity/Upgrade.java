/*
 * Keeps upgrade info in static fields shared by the whole process, so serializing an instance
 * writes none of them.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class Upgrade implements Serializable{

	private static final long serialVersionUID = 1L;

	public static int update = 0;
	public static String downurl = "";
	public static String version = "";
	public static String title;
	public static boolean isDownloading = false;
	public static String update_desc;

}
