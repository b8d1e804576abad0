/*
 * Caches user profiles in a per-account SQLite store and converts between UserInfo objects and
 * UserEntity rows. getInstance must be called first: it sets the shared static instance and the
 * static UserDbHelper for the given account, and every other method works through that helper or
 * through the database held by BaseDao. Writes go UserInfo to toEntity (or fillEntityBasic) and
 * then to a helper save, update or replace call. Reads go from the helper's UserEntity through
 * toUserInfo, or straight from cursors in getAllUsers and getNearbyUsers. Most public methods are
 * synchronized on the current instance, while the helper is one static object shared by all
 * instances.
 */
package com.obdario.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.chat.helper.UserDbHelper;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.helper.TextChecker;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Data-access object for cached user profiles. The instance is bound to one account's database
 * through BaseDao, and the static helper is bound to the file named after the same account.
 */
public class UserDao extends BaseDao {

	/**
	 * Shared by every UserDao object and replaced by getInstance when the account changes, so a
	 * caller that keeps an old UserDao reaches the new account's file through this field.
	 */
	private static UserDbHelper	dbHelper;

	private static final String TAG = "UserDao";

	/**
	 * Rebuilt by getInstance whenever DBManager returns a different database for the requested
	 * user, so callers should fetch it through getInstance rather than keep it.
	 */
	public static UserDao			instance	= null;

	/**
	 * Returns false without touching the store when userId or key is empty; a null or empty value
	 * is passed through to the helper unchanged.
	 */
	public boolean updateUserField(String userId,String key , String value){
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(key)){
			return false;
		}
		return dbHelper.updateField(userId, key, value);
	}
	public void deleteUserField(String userId,String key){
		// Any failure from the helper is swallowed, so callers cannot tell whether the field was
		// removed.
		try{
			dbHelper.deleteField(userId, key);
		} catch(Exception e){

		}
	}

	public synchronized boolean insertUser(UserInfo user) {
		// Builds a fresh entity (no stored row is merged in), so columns that toEntity fills only
		// when non-empty stay at their entity defaults.
		return dbHelper.insert(toEntity(user, null));
	}

	public synchronized UserInfo getUser(String id) {
		UserEntity entity;
		// The helper returns null for an unknown id, and toUserInfo turns that into a null result.
		entity = dbHelper.queryUser(id);
		return toUserInfo(entity);
	}

	public synchronized boolean delete(String routeid) {
		return dbHelper.delete(routeid);
	}

	/** The stored follow status of this user ("1"/"2" followed), null when the user is not stored. */
	public synchronized String getFollowStatus(String userId) {
		UserEntity entity = dbHelper.queryUser(userId);
		// Read from the entity directly because toUserInfo does not copy isfollowed into UserInfo.
		return entity == null ? null : entity.getIsfollowed();
	}

	/** When this user was last greeted (ms, the stored accost_timestamp); 0 when never or unknown. */
	public synchronized long getAccostTime(String userId) {
		UserEntity entity = dbHelper.queryUser(userId);
		if (entity == null) {
			return 0L;
		}
		// Long.parseLong throws NumberFormatException for null as well as for non-numeric text, so
		// a null column and a value such as "abc" both give 0, while "1500" gives 1500.
		try {
			return Long.parseLong(entity.getAccost_timestamp());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public synchronized UserInfo loadUser(String id) {
		UserEntity entity;
		// Same conversion as getUser, but the row comes from the helper's loadUser instead of
		// queryUser.
		entity = dbHelper.loadUser(id);
		return toUserInfo(entity);
	}

	public synchronized boolean updateUser(UserInfo user) {
		if (user == null) {
			return false;
		}
		// Merges into the stored row when one exists, so columns that fillEntityBasic does not set
		// keep their stored values.
		UserEntity oldEntity = dbHelper.getByUserId(user.getUserid());
		UserEntity result = fillEntityBasic(user, oldEntity);
		// save reports a row id or count, and only a value above 0 counts as success.
		long reslut = dbHelper.save(result);
		if(reslut>0)return true;
		else return false;
	}

	/**
	 * Unlike toEntity, every field set here is overwritten unconditionally, with a null string
	 * stored as "", so a partial UserInfo clears the covered columns instead of keeping them. A
	 * new entity is created when none is passed in; a null user gives null.
	 */
	public UserEntity fillEntityBasic(UserInfo user,UserEntity entity) {
		if(user== null){
			return null;
		}
		if(entity== null){
			entity = new UserEntity();
		}
		entity.setUserid(user.getUserid());
		entity.setRegistertime(String.valueOf(user.getRegistertime()));
		entity.setAge(StringUtil.emptyIfNull(user.getAge()));
		entity.setAvatar(StringUtil.emptyIfNull(user.getAvatar()));
		entity.setAvatar_verify(StringUtil.emptyIfNull(user.getAvatar_verify()));
		entity.setDistance(StringUtil.emptyIfNull(user.getDistance()));
		entity.setFriendly(StringUtil.emptyIfNull(user.getFriendly()));
		entity.setFriendly_icon_show(StringUtil.emptyIfNull(user.getFriendly_icon_show()));
		entity.setFriendly_url(StringUtil.emptyIfNull(user.getFriendly_url()));
		entity.setGender(StringUtil.emptyIfNull(user.getGender()));
		entity.setMsglist_friendly(StringUtil.emptyIfNull(user.getMsglist_friendly()));
		entity.setMsglist_redheart_show(StringUtil.emptyIfNull(user.getMsglist_redheart_show()));
		entity.setNickname(StringUtil.emptyIfNull(user.getNickname()));
		entity.setUsername(StringUtil.emptyIfNull(user.getUsername()));
		entity.setLocation(StringUtil.emptyIfNull(user.getLocation()));
		entity.setCar_icon(com.obdario.common.util.StringUtils.nullToEmpty(user.getCar_icon()));
		entity.setIs_red_name_list(com.obdario.common.util.StringUtils.nullToEmpty(user.getIs_red_name_list()));
		entity.setIs_red_name(com.obdario.common.util.StringUtils.nullToEmpty(user.getIs_red_name()));
		entity.setAvatar_verify(com.obdario.common.util.StringUtils.nullToEmpty(user.getAvatar_verify()));
		entity.setTruenameverify(com.obdario.common.util.StringUtils.nullToEmpty(user.getTruenameverify()));
		entity.setNobility_level(com.obdario.common.util.StringUtils.nullToEmpty(user.getNobility_level()));
		entity.setShow_tree(com.obdario.common.util.StringUtils.nullToEmpty(user.getShow_tree()));
		entity.setVideo_redpoint(com.obdario.common.util.StringUtils.nullToEmpty(user.getVideo_redpoint()));
		entity.setMsglist_hollow_show(com.obdario.common.util.StringUtils.nullToEmpty(user.getMsglist_hollow_show()));
		entity.setIsfollowed(com.obdario.common.util.StringUtils.nullToEmpty(user.getIsfollowed()));
		entity.setLove_crystal_icon(com.obdario.common.util.StringUtils.nullToEmpty(user.getLove_crystal_icon()));
		entity.setLove_looks_icon(com.obdario.common.util.StringUtils.nullToEmpty(user.getLove_looks_icon()));
		entity.setMedal_position(com.obdario.common.util.StringUtils.nullToEmpty(user.getMedal_position()));
		entity.setXq_status(com.obdario.common.util.StringUtils.nullToEmpty(user.getXq_status()));
		entity.setVip(com.obdario.common.util.StringUtils.nullToEmpty(user.getVip()));
		entity.setMobile_verify(com.obdario.common.util.StringUtils.nullToEmpty(user.getMobile_verify()));
		entity.setLogin_desc(com.obdario.common.util.StringUtils.nullToEmpty(user.getLogin_desc()));
		entity.setReal_verify(com.obdario.common.util.StringUtils.nullToEmpty(user.getReal_verify()));
		entity.setUser_desc(com.obdario.common.util.StringUtils.nullToEmpty(user.getUser_desc()));
		entity.setRemarkName(com.obdario.common.util.StringUtils.nullToEmpty(user.getRemark()));
		entity.setFavorited_status(com.obdario.common.util.StringUtils.nullToEmpty(user.getFavorited_status()));
		entity.setIs_light(com.obdario.common.util.StringUtils.nullToEmpty(user.getIs_light()));
		entity.setBoom_light_tag(com.obdario.common.util.StringUtils.nullToEmpty(user.getBoom_light_tag()));
		entity.setFace_num(com.obdario.common.util.StringUtils.nullToEmpty(user.getFace_num()));
		return entity;
	}

	/**
	 * Passes all four values straight to the helper; no argument is checked here.
	 */
	public synchronized void updateRecord(String oldId, String newId, String new_type, String new_icon) {
		dbHelper.updateRecord(oldId,newId,new_type,new_icon);
	}

	public synchronized boolean updateUserFlag(String user_id, String flag) {
		return dbHelper.updateFlag(user_id,flag);
	}

	public synchronized boolean deleteUserById(String userId) {
		return dbHelper.deleteById(userId);
	}

	/**
	 * Copies only a subset of columns back: fields such as vip, photos and isfollowed that
	 * toEntity writes are left unset on the result. Each JSON column is parsed only when it is
	 * non-empty, and the nobility object is always created, even when all four of its columns are
	 * null.
	 */
	public UserInfo toUserInfo(UserEntity entity) {
		if (entity == null){
			Logger.debug(TAG, "info is null");
			return null;
		}
		UserInfo user = new UserInfo();
		user.setUserid(entity.getUserid());
		user.setCrown(StringUtils.convert(entity.getCrown()));

		user.setUsername(StringUtil.emptyIfNull(entity.getUsername()));
		user.setNickname(entity.getNickname());
		user.setBadge_invisible_status(entity.getBadge_invisible_status());
		if (ListUtils.isNotEmpty(entity.getInvisible_list())) {
			// Stored as a JSON array by toEntity, so it is read back through a TypeToken for
			// ArrayList<Privacy>.
			user.setInvisible_list(new Gson().fromJson(entity.getInvisible_list(), new TypeToken<ArrayList<Privacy>>() {
			}.getType()));
		}
		if (ListUtils.isNotEmpty(entity.getWatch_angle())) {
			user.setWatch_angle(new Gson().fromJson(entity.getWatch_angle(), new TypeToken<UserGuardInfo>() {
			}.getType()));
		}
		// The four nobility columns are flat on the row and are put back together into one
		// MyNobilityInfo here.
		MyNobilityInfo nobilityInfo = new MyNobilityInfo();
		nobilityInfo.setImg_info(entity.getImg_info());
		nobilityInfo.setNobility_level(entity.getNobility_level());
		nobilityInfo.setNobility_page(entity.getNobility_page());
		nobilityInfo.setNobility_name(entity.getNobility_name());
		user.setNobility_info(nobilityInfo);
		user.setCharminfo_url(entity.getCharminfo_url());
		user.setRichinfo_url(entity.getRichinfo_url());
		user.setReal_position(entity.getReal_position());
		user.setAvatar(entity.getAvatar());
		user.setSigntext(entity.getSigntext());
		user.setRemark(entity.getRemarkName());
		user.setAge(entity.getAge());
		user.setBirthday(entity.getBirthday());
		user.setGender(entity.getGender());
		user.setSignsound(entity.getSignsound());
		user.setSignsoundtime(entity.getSignsoundtime());
		user.setDistance(entity.getDistance());
		user.setJob(entity.getJob());
		user.setGift_num(entity.getGift_num());
		user.setHobby(entity.getHobby());
		user.setHeight(entity.getHeight());
		user.setEducation(entity.getEducation());
		user.setCharm(entity.getCharm());
		user.setTuhao_value(entity.getTuhao_value());
		user.setAvatar_verify(entity.getAvatar_verify());
		user.setSoundsign_praised(entity.getSoundsign_praised());
		user.setSoundsignpraise(entity.getSoundsignpraise());
		user.setIsliveing(entity.getIsliveing());
		user.setPlayurl(entity.getPlayurl());
		user.setRoomid(entity.getRoomid());
		user.setGuildname(entity.getGuildname());
		user.setTruenameverify(entity.getTruenameverify());
		user.setXq_status(entity.getXq_status());
		if (ListUtils.isNotEmpty(entity.getUser_livecar())) {
			user.setCar(new Gson().fromJson(entity.getUser_livecar(), LiveCar.class));
		}
		if (ListUtils.isNotEmpty(entity.getFamily())) {
			user.setFamily(new Gson().fromJson(entity.getFamily(), FamilyInfo.class));
		}
		if (!TextUtils.isEmpty(entity.getTuhao_honor())) {
			user.setTuhao_honor(new Gson().fromJson(entity.getTuhao_honor(), UserHonor.class));
		}
		if (!TextUtils.isEmpty(entity.getCharm_honor())) {
			user.setCharm_honor(new Gson().fromJson(entity.getCharm_honor(), UserHonor.class));
		}
		if (!TextUtils.isEmpty(entity.getZhouxing())) {
			user.setZhouxing(new Gson().fromJson(entity.getZhouxing(), new TypeToken<ArrayList<LiveZhouxing>>() {
			}.getType()));
		}
		user.setIsliver(entity.getIsliver());
		if (!TextUtils.isEmpty(entity.getXingguang())) {
			user.setXingguang(new Gson().fromJson(entity.getXingguang(), XingguanEntity.class));
		}
		// face_num is the only field in this method that turns null into "".
		user.setFace_num(com.obdario.common.util.StringUtils.nullToEmpty(entity.getFace_num()));
		return user;
	}


	/**
	 * JSON writer used by toEntity for the photos and remark_with_icon lists. blog_tag builds its
	 * own JsonParser each time instead.
	 */
	private JsonParser blogTagConverter = new JsonParser();

	/**
	 * The database handed to BaseDao is the one getAllUsers queries; the other reads and writes go
	 * through the static helper.
	 */
	public UserDao(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	/**
	 * Guards the swap of the static instance and helper in getInstance. It is public and static,
	 * so other code can take it too.
	 */
	public static Lock	lock		= new ReentrantLock();

	/**
	 * The instance is rebuilt when DBManager's database for userId differs from the cached one.
	 * The helper is rebuilt when its file name is not userId + "_users.db"; for user "42" that is
	 * "42_users.db". Exceptions are printed and not rethrown, so the return value can be null if
	 * the first construction failed.
	 */
	public static UserDao getInstance(String userId) {
		lock.lock();
		try {
			if (instance == null) {
				instance = new UserDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.appContext);
			} else if (instance.database != DBManager.getInstance().getDatabase(userId)) {
				instance = new UserDao(DBManager.getInstance().getDatabase(userId), ApplicationBase.appContext);
			}
			if (dbHelper == null) {
				Logger.info(TAG, "dbName,第一次");
				dbHelper = new UserDbHelper(userId + "_users.db");
			} else if (!(userId + "_users.db").equals(dbHelper.getDbName())) {
				dbHelper = new UserDbHelper(userId + "_users.db");
				Logger.info(TAG, "dbName,切换账号后需要重新初始化");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on both the normal and the caught-exception paths, so the lock is released
		// before the instance is returned.
		lock.unlock();
		return instance;
	}

	/**
	 * Table read by getAllUsers through BaseDao and joined with tab_nearlist in getNearbyUsers.
	 */
	public static final String	TABLE_NAME				= "tab_user_detial";
	/**
	 * The three message_tips columns have no declared type, which SQLite allows. The defaults '0'
	 * for friendly_icon_show and accost_timestamp mean rows inserted without those values read
	 * back as "0", and getAccostTime parses that as 0.
	 */
	public static final String	CREATE_TABLE_SQL		= "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "userid text," + "username text," + "mobile text," + "avatar text," + "avatar_large text," + "nickname text," + "remarkName text,"
			+ "birthday text," + "age text," + "isliveing text," + "playurl text," + "roomid text," + "guildname text," + "truenameverify text," + "gender text," + "signsound text,"
			+ "signtext text," + "signsoundstatus text," + "charm text," + "followers text," + "following text," + "pictrues text," + "distance text," + "job text," + "hobby text,"
			+ "gift_num text," + "tuhao_value text," + "tuhao_honor text," + "charm_honor text," + "receive_pictrue text," + "avatar_verify text," + "user_livecar text," + "family text,"
			+ "height text," + "education text," + "zhouxing text," + "isliver text," + "xingguang text," + "charminfo_url text," + "richinfo_url text," + "real_position text,"
			+"nobility_name text,"
			+"img_info text,"
			+"nobility_level text,"
			+"nobility_page text,"
			+ "message_tips_content," + "message_tips_image," + "message_tips_tag,"
			+ "badge_invisible_status text," + "invisible_list text," + "watch_angle text,"
			+ "friendly_icon_show text DEFAULT '0'," + "friendly_url text," + "friendly text,"
			+"msglist_redheart_show text,"
			+ "soundsign_praised text," + "soundsignpraise text," + "signsound_verify text,"+"duration_verify text,"
			+ "accost_timestamp text DEFAULT '0'," + "from_type INTEGER DEFAULT 0,"
			+"signsoundtime text"
			+ ");";

	/**
	 * Delegates the count to the helper without checking uid.
	 */
	public long countByUserId(String uid) {
		return dbHelper.count(uid);
	}

	/**
	 * An empty userid returns early and the helper is not called.
	 */
	public void setBooleanField(String userid, boolean blacklist) {
		if (TextUtils.isEmpty(userid)) {
			return;
		}
		dbHelper.setBooleanField(userid, blacklist);
	}

	/**
	 * Despite the generic name, this only forwards to the helper's updateStatus with the given
	 * value.
	 */
	public synchronized boolean setField(String userid, String newStatus) {
		return dbHelper.updateStatus(userid,newStatus);
	}

	public synchronized boolean updateUserInfo(UserInfo user) {
		if (user == null) {
			return false;
		}
		// The stored row is looked up first and merged, so fields that toEntity skips when empty
		// keep their stored values; the update then writes the merged entity.
		return dbHelper.update(toEntity(user, dbHelper.getByUserId(user.getUserid())));
	}

	public synchronized boolean replaceUser(UserInfo user) {
		// Same merge as updateUserInfo, but the result is written with the helper's replace.
		UserEntity oldEntity = dbHelper.getByUserId(user.getUserid());
		UserEntity entity = toEntity(user, oldEntity);
		return dbHelper.replace(entity);
	}

	public synchronized boolean saveUser(UserInfo user) {
		if (user == null) {
			return false;
		}
		UserEntity oldEntity = dbHelper.getByUserId(user.getUserid());
		UserEntity entity = toEntity(user, oldEntity);
		// Exceptions from save become false, and so does a returned value of 0 or less.
		try{
			long reslut = dbHelper.save(entity);
			if(reslut>0)return true;
			else return false;
		} catch(Exception ee){
			return false;
		}

	}

	/**
	 * Merges user onto entity, or onto a new entity when entity is null. Some fields are always
	 * overwritten, even with null. Others are copied only when non-empty, so a partial update
	 * keeps the stored value. For example, a stored isfollowed of "1" survives a UserInfo whose
	 * isfollowed is "".
	 */
	public UserEntity toEntity(UserInfo user, UserEntity entity) {
		if(user== null){
			return null;
		}
		if(entity== null){
			entity = new UserEntity();
		}
		entity.setUserid(user.getUserid());
		entity.setVip(user.getVip());
		entity.setAnimation(user.getAnimation());
		// An empty or missing photo list is written as "", which clears any photos stored before.
		if (ListUtils.isNotEmpty(user.getPhotos())) {
			entity.setPhotos(blogTagConverter.toJson(user.getPhotos()));
		} else {
			entity.setPhotos("");
		}
		entity.setRole(user.getRole());
		entity.setFeeling_type(user.getFeeling_type());
		entity.setBlog_tag(new JsonParser().toJson(user.getBlog_tag()));
		entity.setImprove_data(user.getImprove_data());
		entity.setRegistertime(String.valueOf(user.getRegistertime()));
		entity.setCrown(StringUtils.convert(user.getCrown()));

		entity.setUsername(StringUtil.emptyIfNull(user.getUsername()));
		entity.setNickname(user.getNickname());
		entity.setBadge_invisible_status(user.getBadge_invisible_status());
		entity.setFollowers(StringUtil.emptyIfNull(user.getFollowers()));
		entity.setFollowing(StringUtil.emptyIfNull(user.getFollowing()));

		// Each nobility sub-field is copied only when it is non-empty, so partial nobility data
		// never blanks a stored value.
		if (ListUtils.isNotEmpty(user.getNobility_info()) && user.getNobility_info() != null) {
			if(!TextUtils.isEmpty(user.getNobility_info().getImg_info())){
				entity.setImg_info(user.getNobility_info().getImg_info());
			}
			if(!TextUtils.isEmpty(user.getNobility_info().getNobility_level())){
				entity.setNobility_level(user.getNobility_info().getNobility_level());
			}
			if(!TextUtils.isEmpty(user.getNobility_info().getNobility_page())){
				entity.setNobility_page(user.getNobility_info().getNobility_page());
			}
			if(!TextUtils.isEmpty(user.getNobility_info().getNobility_name())){
				entity.setNobility_name(user.getNobility_info().getNobility_name());
			}
		}

		// invisible_list has no else branch, so an empty list keeps the old JSON; watch_angle
		// below is cleared to "" instead.
		if (ListUtils.isNotEmpty(user.getInvisible_list())) {
			entity.setInvisible_list(new Gson().toJson(user.getInvisible_list()));
		}
		if (ListUtils.isNotEmpty(user.getWatch_angle())) {
			entity.setWatch_angle(new Gson().toJson(user.getWatch_angle()));
		} else {
			entity.setWatch_angle("");
		}
		entity.setCharminfo_url(user.getCharminfo_url());
		entity.setRichinfo_url(user.getRichinfo_url());
		entity.setReal_position(user.getReal_position());
		entity.setAvatar(user.getAvatar());
		entity.setAvatar_large(user.getAvatar_large());
		entity.setSigntext(user.getSigntext());
		// A non-empty remark_nearby is stored. The remark "[nearby]" is a marker rather than a
		// real name, so it is never written into remarkName, and the stored remark stays.
		if (!TextUtils.isEmpty(user.getRemark_nearby())) {
			entity.setRemark_nearby(StringUtil.emptyIfNull(user.getRemark_nearby()));
		}
		if (!"[nearby]".equals(user.getRemark())) {
			entity.setRemarkName(user.getRemark());
		}
		entity.setAge(user.getAge());
		entity.setGender(user.getGender());
		entity.setSignsound(user.getSignsound());
		entity.setSignsoundtime(user.getSignsoundtime());
		entity.setDistance(user.getDistance());
		entity.setJob(user.getJob());
		entity.setGift_num(user.getGift_num());
		entity.setHobby(user.getHobby());
		entity.setHeight(user.getHeight());
		entity.setEducation(user.getEducation());
		entity.setCharm(user.getCharm());
		entity.setTuhao_value(user.getTuhao_value());
		entity.setAvatar_verify(user.getAvatar_verify());
		entity.setReal_verify(com.obdario.common.util.StringUtils.nullToEmpty(user.getReal_verify()));
		entity.setSoundsign_praised(user.getSoundsign_praised());
		entity.setSoundsignpraise(user.getSoundsignpraise());
		entity.setIsliveing(user.getIsliveing());
		entity.setPlayurl(user.getPlayurl());
		entity.setRoomid(user.getRoomid());
		entity.setGuildname(user.getGuildname());
		entity.setTruenameverify(user.getTruenameverify());
		entity.setBirthday(StringUtil.emptyIfNull(user.getBirthday()));
		if (ListUtils.isNotEmpty(user.getCar())) {
			entity.setUser_livecar(new Gson().toJson(user.getCar()));
		}
		if (ListUtils.isNotEmpty(user.getFamily())) {
			entity.setFamily(new Gson().toJson(user.getFamily()));
		}
		if (ListUtils.isNotEmpty(user.getTuhao_honor())) {
			entity.setTuhao_honor(new Gson().toJson(user.getTuhao_honor()));
		}
		if (ListUtils.isNotEmpty(user.getCharm_honor())) {
			entity.setCharm_honor(new Gson().toJson(user.getCharm_honor()));
		}
		if (ListUtils.isNotEmpty(user.getZhouxing())) {
			entity.setZhouxing(new Gson().toJson(user.getZhouxing()));
		}
		if (ListUtils.isNotEmpty(user.getXingguang())) {
			entity.setXingguang(new Gson().toJson(user.getXingguang()));
		}
		entity.setLocation(user.getLocation());
		// Runs after the nobility_info block, so a non-empty top-level nobility_level wins over
		// the one taken from nobility_info.
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getNobility_level())) {
			entity.setNobility_level(user.getNobility_level());
		}
		entity.setCar_icon(user.getCar_icon());
		entity.setIs_red_name_list(user.getIs_red_name_list());
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getShow_tree())) {
			entity.setShow_tree(user.getShow_tree());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getVideo_redpoint())) {
			entity.setVideo_redpoint(user.getVideo_redpoint());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getMsglist_hollow_show())) {
			entity.setMsglist_hollow_show(user.getMsglist_hollow_show());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getIsfollowed())) {
			entity.setIsfollowed(user.getIsfollowed());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getLove_crystal_icon())) {
			entity.setLove_crystal_icon(user.getLove_crystal_icon());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getLove_looks_icon())) {
			entity.setLove_looks_icon(user.getLove_looks_icon());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getMedal_position())) {
			entity.setMedal_position(user.getMedal_position());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getIsliver())) {
			entity.setIsliver(user.getIsliver());
		}
		if (!TextUtils.isEmpty(user.getXq_status())) {
			entity.setXq_status(user.getXq_status());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getUser_desc())){
			entity.setUser_desc(user.getUser_desc());
		}
		entity.setIs_red_name(user.getIs_red_name());
		// Like photos, an empty list clears the column to "" rather than keeping the old value.
		if (ListUtils.isNotEmpty(user.getRemark_with_icon())) {
			entity.setRemark_with_icon(blogTagConverter.toJson(user.getRemark_with_icon()));
		} else {
			entity.setRemark_with_icon("");
		}
		entity.setSigntext_prefix(user.getSigntext_prefix());
		entity.setSet_pwd(user.getSet_pwd());
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getFavorited_status())){
			entity.setFavorited_status(user.getFavorited_status());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getIs_light())){
			entity.setIs_light(user.getIs_light());
		}
		if(com.obdario.common.util.StringUtils.isNotEmpty(user.getBoom_light_tag())){
			entity.setBoom_light_tag(user.getBoom_light_tag());
		}
		// Checked against null only, so an empty string still overwrites the stored face_num,
		// unlike the isNotEmpty checks above.
		if(user.getFace_num()!= null) {
			entity.setFace_num(user.getFace_num());
		}

		return entity;
	}

	// 备注为 [nearby] 时不写入
	private void putRemark(UserInfo user, ContentValues values) {
		// Leaving remarkName out of the values means an update built from them keeps the stored
		// remark.
		if (!"[nearby]".equals(user.getRemark())) {
			values.put("remarkName", user.getRemark());
		}
	}

	/**
	 * Queries the whole table through BaseDao, so the result reflects the database given to the
	 * constructor, not the helper's file. Each row becomes one UserInfo, and an empty table or a
	 * null cursor gives an empty list.
	 */
	public synchronized List<UserInfo> getAllUsers() {

		List<UserInfo> userList = new ArrayList<>();
		Cursor cursor = query(TABLE_NAME, null, null, null, null, null, null, null);
		if (cursor != null) {
			try {
			while (cursor.moveToNext()) {
				UserInfo user = new UserInfo();
				user.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				user.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
				user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));

				//消息提示
				UserInfo.MessageTips messageTips = new UserInfo.MessageTips();
				messageTips.setContent(cursor.getString(cursor.getColumnIndex("message_tips_content")));
				messageTips.setImage(cursor.getString(cursor.getColumnIndex("message_tips_image")));
				messageTips.setTag(cursor.getString(cursor.getColumnIndex("message_tips_tag")));
				user.setMessage_tips(messageTips);
				//是否显示好友关系
				user.setFriendly_icon_show(cursor.getString(cursor.getColumnIndex("friendly_icon_show")));
				//好友关系地址
				user.setFriendly_url(cursor.getString(cursor.getColumnIndex("friendly_url")));
				//是否是好友关系
				user.setFriendly(cursor.getString(cursor.getColumnIndex("friendly")));
				//是否显示小红心
				user.setMsglist_redheart_show(cursor.getString(cursor.getColumnIndex("msglist_redheart_show")));
				//贵族等级
				MyNobilityInfo nobilityInfo = new MyNobilityInfo();
				nobilityInfo.setImg_info(cursor.getString(cursor.getColumnIndex("img_info")));
				nobilityInfo.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
				nobilityInfo.setNobility_page(cursor.getString(cursor.getColumnIndex("nobility_page")));
				nobilityInfo.setNobility_name(cursor.getString(cursor.getColumnIndex("nobility_name")));
				user.setNobility_info(nobilityInfo);

				user.setBadge_invisible_status(cursor.getString(cursor.getColumnIndex("badge_invisible_status")));
				// The JSON columns are parsed without an emptiness check; Gson returns null for a
				// null or empty string, so those fields stay null.
				user.setInvisible_list(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("invisible_list"))
						, new TypeToken<ArrayList<Privacy>>() {
						}.getType()));
				user.setWatch_angle(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("watch_angle"))
						, new TypeToken<UserGuardInfo>() {
						}.getType()));

				user.setCharminfo_url(cursor.getString(cursor.getColumnIndex("charminfo_url")));
				user.setRichinfo_url(cursor.getString(cursor.getColumnIndex("richinfo_url")));
				user.setReal_position(cursor.getString(cursor.getColumnIndex("real_position")));

				user.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				user.setAge(cursor.getString(cursor.getColumnIndex("age")));
				user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				user.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				user.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				user.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				user.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
				user.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
				user.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
				user.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
				user.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
				user.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				user.setJob(cursor.getString(cursor.getColumnIndex("job")));
				user.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
				user.setHeight(cursor.getString(cursor.getColumnIndex("height")));
				user.setEducation(cursor.getString(cursor.getColumnIndex("education")));
				user.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));
				user.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
				user.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
				user.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
				user.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
				user.setTuhao_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("tuhao_honor"))
						, UserHonor.class));
				user.setCharm_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("charm_honor"))
						, UserHonor.class));
				user.setZhouxing(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("zhouxing"))
						, new TypeToken<ArrayList<LiveZhouxing>>() {
						}.getType()));
				user.setIsliver(cursor.getString(cursor.getColumnIndex("isliver")));
				user.setXingguang(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("xingguang"))
						, XingguanEntity.class));
				user.setXq_status(cursor.getString(cursor.getColumnIndex("xq_status")));
				userList.add(user);
			}
			} finally {
				// Closed in finally so the cursor is released even when parsing a row throws.
				cursor.close();
			}
		}
		return userList;
	}

	/**
	 * 获取附近用户
	 */
	public synchronized List<UserInfo> getNearbyUsers() {
		List<UserInfo> userList = new ArrayList<>();
		Cursor cursor = dbHelper.rawQuery("select u.* from " + TABLE_NAME + " as u, tab_nearlist as n where u.userid=n.userid order by n._id asc", null);
		if (cursor != null) {
			try {
			while (cursor.moveToNext()) {
				UserInfo user = new UserInfo();
				user.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				user.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
				user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));

				//消息提示
				UserInfo.MessageTips messageTips = new UserInfo.MessageTips();
				messageTips.setContent(cursor.getString(cursor.getColumnIndex("message_tips_content")));
				messageTips.setImage(cursor.getString(cursor.getColumnIndex("message_tips_image")));
				messageTips.setTag(cursor.getString(cursor.getColumnIndex("message_tips_tag")));
				user.setMessage_tips(messageTips);

				//是否显示好友关系
				user.setFriendly_icon_show(cursor.getString(cursor.getColumnIndex("friendly_icon_show")));
				//好友关系地址
				user.setFriendly_url(cursor.getString(cursor.getColumnIndex("friendly_url")));
				//是否是好友关系
				user.setFriendly(cursor.getString(cursor.getColumnIndex("friendly")));
				//是否显示小红心
				user.setMsglist_redheart_show(cursor.getString(cursor.getColumnIndex("msglist_redheart_show")));
				//贵族等级
				MyNobilityInfo nobilityInfo = new MyNobilityInfo();
				nobilityInfo.setImg_info(cursor.getString(cursor.getColumnIndex("img_info")));
				nobilityInfo.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
				nobilityInfo.setNobility_page(cursor.getString(cursor.getColumnIndex("nobility_page")));
				nobilityInfo.setNobility_name(cursor.getString(cursor.getColumnIndex("nobility_name")));
				user.setNobility_info(nobilityInfo);

				user.setBadge_invisible_status(cursor.getString(cursor.getColumnIndex("badge_invisible_status")));
				user.setInvisible_list(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("invisible_list"))
						, new TypeToken<ArrayList<Privacy>>() {
						}.getType()));
				user.setWatch_angle(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("watch_angle"))
						, new TypeToken<UserGuardInfo>() {
						}.getType()));

				user.setCharminfo_url(cursor.getString(cursor.getColumnIndex("charminfo_url")));
				user.setRichinfo_url(cursor.getString(cursor.getColumnIndex("richinfo_url")));
				user.setReal_position(cursor.getString(cursor.getColumnIndex("real_position")));

				user.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				user.setAge(cursor.getString(cursor.getColumnIndex("age")));
				user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				user.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				user.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				user.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				user.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
				user.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
				user.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
				user.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
				user.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
				user.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				user.setJob(cursor.getString(cursor.getColumnIndex("job")));
				user.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
				user.setHeight(cursor.getString(cursor.getColumnIndex("height")));
				user.setEducation(cursor.getString(cursor.getColumnIndex("education")));
				user.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));
				user.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
				user.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
				user.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
				user.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
				user.setIsliveing(cursor.getString(cursor.getColumnIndex("isliveing")));
				user.setPlayurl(cursor.getString(cursor.getColumnIndex("playurl")));
				user.setRoomid(cursor.getString(cursor.getColumnIndex("roomid")));
				user.setGuildname(cursor.getString(cursor.getColumnIndex("guildname")));
				user.setTruenameverify(cursor.getString(cursor.getColumnIndex("truenameverify")));
				// Parsed without an emptiness check; Gson yields null for a null or empty column,
				// so users without a car or family get null objects.
				user.setCar(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("user_livecar")), LiveCar.class));
				user.setFamily(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("family")), FamilyInfo.class));
				user.setTuhao_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("tuhao_honor")), UserHonor.class));
				user.setCharm_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("charm_honor")), UserHonor.class));
				user.setZhouxing(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("zhouxing")), new TypeToken<ArrayList<LiveZhouxing>>() {
				}.getType()));
				user.setIsliver(cursor.getString(cursor.getColumnIndex("isliver")));
				user.setXingguang(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("xingguang")), XingguanEntity.class));

				user.setXq_status(cursor.getString(cursor.getColumnIndex("xq_status")));
				userList.add(user);
			}
			} finally {
				// Closed in finally, as in getAllUsers, so a failing row does not leave the cursor
				// open.
				cursor.close();
			}
		}
		return userList;
	}

	/**
	 * Unlike updateUserField, this has no empty-id or empty-key guard; the arguments go to the
	 * helper's setFieldValue unchanged.
	 */
	public synchronized boolean updateUserFieldWithValue(String userId, String fieldKey, String fieldValue) {
		return dbHelper.setFieldValue(userId, fieldKey, fieldValue);
	}

	public synchronized boolean updateUserFieldIfValid(String userId, String grandLiveTag) {
		// The tag is written only when TextChecker accepts it; otherwise nothing is stored and
		// false is returned.
		if (TextChecker.isValid(grandLiveTag))
			return dbHelper.updateTag(userId, grandLiveTag);

		return false;
	}

	private String toCarJson(LiveCar car) {
		// Gson serializes a null car as the JSON text null.
		return new Gson().toJson(car);
	}

	public synchronized boolean updateUserCar(String userid, LiveCar car) {
		// The car is stored as JSON text; toUserInfo and getNearbyUsers parse the user_livecar
		// column back into a LiveCar.
		return dbHelper.updateCar(userid, toCarJson(car));
	}

}
