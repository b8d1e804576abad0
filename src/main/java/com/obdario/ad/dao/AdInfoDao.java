/*
 * Stores and reads ad records through an AdInfoDbHelper opened on its own database file. It
 * translates between the AdInfo model, whose row key _id is a string, and AdInfoEntity, whose _id
 * is a long. Reads map entities back with toAdInfo or toAdInfoList, and writes map with toEntity
 * first, while incrementFailtime sends raw SQL against the adinfo table. The row key _id is
 * separate from the ad's own id field, which is what update and incrementFailtime match on.
 */
package com.obdario.ad.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.ad.AdInfoDbHelper;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.dao.BaseDao;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.List;

public class AdInfoDao extends BaseDao {
	public static final String TABLE_NAME = "adinfo";

	private AdInfoDbHelper userDb;
	/**
	 * Schema of the adinfo table: _id is the autoincrement row key, the ad fields are text columns
	 * and the time, tag and timestamp columns are integers defaulting to 0.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME 
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id VARCHAR,"
			+ "url VARCHAR,"
			+ "duration VARCHAR,"
			+ "type VARCHAR,"
			+ "style VARCHAR,"
			+ "src VARCHAR,"
			+ "show_front VARCHAR,"
			+ "href VARCHAR,"
			+ "content VARCHAR,"
			+ "failtime VARCHAR,"
			+ "end_time INTEGER default 0,"
			+ "start_time INTEGER default 0,"
			+ "ad_tag INTEGER default 0,"
			+ "timestamp INTEGER default 0);";

	public AdInfoDao(SQLiteDatabase db, Context mContext) {
		super(db, mContext);
		// Each data operation below goes through this helper, not through the database handed to
		// BaseDao.
		userDb = new AdInfoDbHelper("1000000000_users.db");
	}
	
	/**
	 * There is no null check, so a null entity throws NullPointerException; getAdInfoById and
	 * findAdInfoById answer null for an ad that is not stored.
	 */
	public AdInfo toAdInfo(AdInfoEntity entity){
		AdInfo info = new AdInfo();
		// The long row key is turned into its decimal string, so 42 becomes "42", which toEntity
		// parses back.
		info.set_id(String.valueOf(entity.get_id()));
		info.setId(entity.getId());
		info.setUrl(entity.getUrl());
		info.setType(entity.getType());
		info.setDuration(entity.getDuration());
		info.setFailtime(entity.getFailtime());
		info.setContent(entity.getContent());
		info.setStyle(entity.getStyle());
		info.setSrc(entity.getSrc());
		info.setShow_front(entity.getShow_front());
		info.setHref(entity.getHref());
		info.setEnd_time(entity.getEnd_time());
		info.setStart_time(entity.getStart_time());
		info.setAd_tag(entity.getAd_tag());
		info.setTimestamp(entity.getTimestamp());
		return info;
	}
	
	public AdInfoEntity toEntity(AdInfo info){
		if (info == null) {
			return null;
		}
		AdInfoEntity infoEntity = new AdInfoEntity();
		// _id is copied only when present: "42" becomes 42L, while a non-numeric value makes
		// Long.parseLong throw NumberFormatException out of toEntity and of each write method that
		// calls it.
		if (StringUtils.isNotEmpty(info.get_id())) {
			infoEntity.set_id(Long.parseLong(info.get_id()));
		}
		infoEntity.setId(info.getId());
		infoEntity.setUrl(info.getUrl());
		infoEntity.setType(info.getType());
		infoEntity.setDuration(info.getDuration());
		infoEntity.setFailtime(info.getFailtime());
		infoEntity.setContent(info.getContent());
		infoEntity.setStyle(info.getStyle());
		infoEntity.setSrc(info.getSrc());
		infoEntity.setShow_front(info.getShow_front());
		infoEntity.setHref(info.getHref());
		infoEntity.setEnd_time(info.getEnd_time());
		infoEntity.setStart_time(info.getStart_time());
		infoEntity.setAd_tag(info.getAd_tag());
		infoEntity.setTimestamp(info.getTimestamp());
		return infoEntity;
	}

	/***
	 * 根据id删除一条广告信息
	 */
	public void deleteById(String id) {
		AppLogs.log("Milo_", "delAdinfoById") ;
		userDb.deleteById(id);
	}

	/***
	 * 根据id查询广告数据
	 */
	public AdInfo getAdInfoById(String id) {
		AdInfoEntity entity = userDb.getById(id);
		// The null check is needed here because toAdInfo has none.
		AdInfo info= entity == null ? null : toAdInfo(entity);
		return info;
	}

	/***
	 * 根据id查询广告数据，出错时返回null
	 */
	public AdInfo findAdInfoById(String id) {
		try {
			AdInfoEntity entity = userDb.findById(id);
			// When no row matches, toAdInfo receives null and throws; the catch turns that, and
			// any helper failure, into a null result.
			AdInfo info= toAdInfo(entity);
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	/***
	 * 获取广告列表
	 */
	public synchronized List<AdInfo> getAdInfoList(String table_name) {
		// Only this method is synchronized on the DAO, so it does not exclude concurrent calls to
		// the other methods; the table name is passed straight to the helper.
		List<AdInfoEntity> entities = userDb.queryList(table_name);
		List<AdInfo> adlist = toAdInfoList(entities);
		return adlist;
	}

	/***
	 * 关闭数据库
	 */
	public void close() {
		userDb.close();
	}

	/***
	 * 删除所有广告数据
	 */
	public void deleteAll() {
		AppLogs.log("Milo_", "delAll()") ;
		userDb.deleteAll();
	}

	public void delete(AdInfo info) {
		userDb.delete(toEntity(info));
	}
	
	public void insert(AdInfo bean) {
		userDb.insert(toEntity(bean));
	}

	/** Rewrites the stored row of the same ad id (inserts when there is none). */
	public void update(AdInfo bean) {
		AdInfoEntity entity = toEntity(bean);
		// The lookup is by the ad's id field, not by _id; copying the found row's _id onto the new
		// entity gives the insert the existing row key.
		AdInfoEntity old = entity == null ? null : userDb.findById(entity.getId());
		if (old != null) {
			entity.set_id(old.get_id());
		}
		userDb.insert(entity);
	}

	public List<AdInfo> toAdInfoList(List<AdInfoEntity> entities) {
		// The result is a new list and never null; when ListUtils reports the input empty, it
		// stays empty.
		List<AdInfo> result = new ArrayList<>();
		if (ListUtils.isNotEmpty(entities)) {
			for (AdInfoEntity bean:entities) {
				result.add(toAdInfo(bean));
			}
		}
		return result;
	}

	public void incrementFailtime(String id) {
		// id 作为字符串字面量转义后拼入SQL
		String quotedId = id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id);
		String sql = "update "+TABLE_NAME
				+" set failtime=failtime+1 "
				+"where id="+quotedId;
		userDb.execSql(sql);
	}
}
