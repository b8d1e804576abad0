package com.rensavio.android.data.db.chat.helper;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.UserEntity;

import org.greenrobot.greendao.Property;

/** The users this account has met, in the tab_user_detial table of its database (userId_users.db). */
public class UserDbHelper {
    /** greenDAO access to the tab_user_detial table. */
    public static class Rows extends EntityDao<UserEntity> {
        public static final String TABLENAME = "tab_user_detial";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Userid = new Property(1, String.class, "userid", false, "userid");
            public static final Property Username = new Property(2, String.class, "username", false, "username");
            public static final Property Mobile = new Property(3, String.class, "mobile", false, "mobile");
            public static final Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
            public static final Property Avatar_large = new Property(5, String.class, "avatar_large", false, "avatar_large");
            public static final Property Nickname = new Property(6, String.class, "nickname", false, "nickname");
            public static final Property RemarkName = new Property(7, String.class, "remarkName", false, "remarkName");
            public static final Property Birthday = new Property(8, String.class, "birthday", false, "birthday");
            public static final Property Age = new Property(9, String.class, "age", false, "age");
            public static final Property Isliveing = new Property(10, String.class, "isliveing", false, "isliveing");
            public static final Property Playurl = new Property(11, String.class, "playurl", false, "playurl");
            public static final Property Roomid = new Property(12, String.class, "roomid", false, "roomid");
            public static final Property Guildname = new Property(13, String.class, "guildname", false, "guildname");
            public static final Property Truenameverify = new Property(14, String.class, "truenameverify", false, "truenameverify");
            public static final Property Gender = new Property(15, String.class, "gender", false, "gender");
            public static final Property Signsound = new Property(16, String.class, "signsound", false, "signsound");
            public static final Property Signtext = new Property(17, String.class, "signtext", false, "signtext");
            public static final Property Signsoundstatus = new Property(18, String.class, "signsoundstatus", false, "signsoundstatus");
            public static final Property Charm = new Property(19, String.class, "charm", false, "charm");
            public static final Property Followers = new Property(20, String.class, "followers", false, "followers");
            public static final Property Following = new Property(21, String.class, "following", false, "following");
            public static final Property Pictrues = new Property(22, String.class, "pictrues", false, "pictrues");
            public static final Property Distance = new Property(23, String.class, "distance", false, "distance");
            public static final Property Job = new Property(24, String.class, "job", false, "job");
            public static final Property Hobby = new Property(25, String.class, "hobby", false, "hobby");
            public static final Property Gift_num = new Property(26, String.class, "gift_num", false, "gift_num");
            public static final Property Tuhao_value = new Property(27, String.class, "tuhao_value", false, "tuhao_value");
            public static final Property Tuhao_honor = new Property(28, String.class, "tuhao_honor", false, "tuhao_honor");
            public static final Property Charm_honor = new Property(29, String.class, "charm_honor", false, "charm_honor");
            public static final Property Receive_pictrue = new Property(30, String.class, "receive_pictrue", false, "receive_pictrue");
            public static final Property Avatar_verify = new Property(31, String.class, "avatar_verify", false, "avatar_verify");
            public static final Property User_livecar = new Property(32, String.class, "user_livecar", false, "user_livecar");
            public static final Property Family = new Property(33, String.class, "family", false, "family");
            public static final Property Height = new Property(34, String.class, "height", false, "height");
            public static final Property Education = new Property(35, String.class, "education", false, "education");
            public static final Property Zhouxing = new Property(36, String.class, "zhouxing", false, "zhouxing");
            public static final Property Isliver = new Property(37, String.class, "isliver", false, "isliver");
            public static final Property Xingguang = new Property(38, String.class, "xingguang", false, "xingguang");
            public static final Property Charminfo_url = new Property(39, String.class, "charminfo_url", false, "charminfo_url");
            public static final Property Richinfo_url = new Property(40, String.class, "richinfo_url", false, "richinfo_url");
            public static final Property Real_position = new Property(41, String.class, "real_position", false, "real_position");
            public static final Property Nobility_name = new Property(42, String.class, "nobility_name", false, "nobility_name");
            public static final Property Img_info = new Property(43, String.class, "img_info", false, "img_info");
            public static final Property Nobility_level = new Property(44, String.class, "nobility_level", false, "nobility_level");
            public static final Property Nobility_page = new Property(45, String.class, "nobility_page", false, "nobility_page");
            public static final Property Message_tips_content = new Property(46, String.class, "message_tips_content", false, "message_tips_content");
            public static final Property Message_tips_image = new Property(47, String.class, "message_tips_image", false, "message_tips_image");
            public static final Property Message_tips_tag = new Property(48, String.class, "message_tips_tag", false, "message_tips_tag");
            public static final Property Badge_invisible_status = new Property(49, String.class, "badge_invisible_status", false, "badge_invisible_status");
            public static final Property Invisible_list = new Property(50, String.class, "invisible_list", false, "invisible_list");
            public static final Property Watch_angle = new Property(51, String.class, "watch_angle", false, "watch_angle");
            public static final Property Friendly_icon_show = new Property(52, String.class, "friendly_icon_show", false, "friendly_icon_show");
            public static final Property Friendly_url = new Property(53, String.class, "friendly_url", false, "friendly_url");
            public static final Property Friendly = new Property(54, String.class, "friendly", false, "friendly");
            public static final Property Msglist_redheart_show = new Property(55, String.class, "msglist_redheart_show", false, "msglist_redheart_show");
            public static final Property Soundsign_praised = new Property(56, String.class, "soundsign_praised", false, "soundsign_praised");
            public static final Property Soundsignpraise = new Property(57, String.class, "soundsignpraise", false, "soundsignpraise");
            public static final Property Signsound_verify = new Property(58, String.class, "signsound_verify", false, "signsound_verify");
            public static final Property Duration_verify = new Property(59, String.class, "duration_verify", false, "duration_verify");
            public static final Property Accost_timestamp = new Property(60, String.class, "accost_timestamp", false, "accost_timestamp");
            public static final Property From_type = new Property(61, int.class, "from_type", false, "from_type");
            public static final Property Signsoundtime = new Property(62, String.class, "signsoundtime", false, "signsoundtime");
            public static final Property Registertime = new Property(63, String.class, "registertime", false, "registertime");
            public static final Property Msglist_friendly = new Property(64, String.class, "msglist_friendly", false, "msglist_friendly");
            public static final Property Location = new Property(65, String.class, "location", false, "location");
            public static final Property Car_icon = new Property(66, String.class, "car_icon", false, "car_icon");
            public static final Property Is_red_name_list = new Property(67, String.class, "is_red_name_list", false, "is_red_name_list");
            public static final Property Is_red_name = new Property(68, String.class, "is_red_name", false, "is_red_name");
            public static final Property Show_tree = new Property(69, String.class, "show_tree", false, "show_tree");
            public static final Property Video_redpoint = new Property(70, String.class, "video_redpoint", false, "video_redpoint");
            public static final Property Msglist_hollow_show = new Property(71, String.class, "msglist_hollow_show", false, "msglist_hollow_show");
            public static final Property Isfollowed = new Property(72, String.class, "isfollowed", false, "isfollowed");
            public static final Property Love_crystal_icon = new Property(73, String.class, "love_crystal_icon", false, "love_crystal_icon");
            public static final Property Love_looks_icon = new Property(74, String.class, "love_looks_icon", false, "love_looks_icon");
            public static final Property Medal_position = new Property(75, String.class, "medal_position", false, "medal_position");
            public static final Property Xq_status = new Property(76, String.class, "xq_status", false, "xq_status");
            public static final Property Vip = new Property(77, String.class, "vip", false, "vip");
            public static final Property Mobile_verify = new Property(78, String.class, "mobile_verify", false, "mobile_verify");
            public static final Property Login_desc = new Property(79, String.class, "login_desc", false, "login_desc");
            public static final Property Real_verify = new Property(80, String.class, "real_verify", false, "real_verify");
            public static final Property User_desc = new Property(81, String.class, "user_desc", false, "user_desc");
            public static final Property Favorited_status = new Property(82, String.class, "favorited_status", false, "favorited_status");
            public static final Property Is_light = new Property(83, String.class, "is_light", false, "is_light");
            public static final Property Boom_light_tag = new Property(84, String.class, "boom_light_tag", false, "boom_light_tag");
            public static final Property Face_num = new Property(85, String.class, "face_num", false, "face_num");
            public static final Property Crown = new Property(86, String.class, "crown", false, "crown");
            public static final Property Animation = new Property(87, String.class, "animation", false, "animation");
            public static final Property Photos = new Property(88, String.class, "photos", false, "photos");
            public static final Property Role = new Property(89, String.class, "role", false, "role");
            public static final Property Feeling_type = new Property(90, String.class, "feeling_type", false, "feeling_type");
            public static final Property Blog_tag = new Property(91, String.class, "blog_tag", false, "blog_tag");
            public static final Property Improve_data = new Property(92, String.class, "improve_data", false, "improve_data");
            public static final Property Remark_nearby = new Property(93, String.class, "remark_nearby", false, "remark_nearby");
            public static final Property Remark_with_icon = new Property(94, String.class, "remark_with_icon", false, "remark_with_icon");
            public static final Property Signtext_prefix = new Property(95, String.class, "signtext_prefix", false, "signtext_prefix");
            public static final Property Set_pwd = new Property(96, String.class, "set_pwd", false, "set_pwd");
            public static final Property Blacklist = new Property(97, String.class, "blacklist", false, "blacklist");
            public static final Property Status = new Property(98, String.class, "status", false, "status");
            public static final Property Grand_live_tag = new Property(99, String.class, "grand_live_tag", false, "grand_live_tag");
            public static final Property Record_type = new Property(100, String.class, "record_type", false, "record_type");
            public static final Property Record_icon = new Property(101, String.class, "record_icon", false, "record_icon");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, UserEntity.class);
        }
    }

    private final Rows rows;

    public UserDbHelper(String dbName) {
        rows = new Rows(dbName);
        this.dbName = dbName;
    }

    private static final java.util.Map<String, UserDbHelper> HELPERS = new java.util.HashMap<>();
    private String dbName;

    /** The database file this helper works on. */
    public String getDbName() {
        return dbName;
    }

    /** The stored user with that id, or null. */
    public UserEntity getByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        java.util.List<UserEntity> list = rows.queryBuilder().where(Rows.Properties.Userid.eq(userId)).orderAsc(Rows.Properties._id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public UserEntity queryUser(String userId) {
        return getByUserId(userId);
    }

    public UserEntity loadUser(String userId) {
        return getByUserId(userId);
    }

    public long count(String userId) {
        return rows.queryBuilder().where(Rows.Properties.Userid.eq(userId)).count();
    }

    public boolean insert(UserEntity entity) {
        return entity != null && rows.insert(entity) > 0;
    }

    /** Stores the user, over the row of the same user id when there is one; returns the row key. */
    public long save(UserEntity entity) {
        if (entity == null) {
            return 0;
        }
        if (entity.get_id() == null) {
            UserEntity old = getByUserId(entity.getUserid());
            if (old != null) {
                entity.set_id(old.get_id());
            }
        }
        return rows.insertOrReplace(entity);
    }

    public boolean update(UserEntity entity) {
        return save(entity) > 0;
    }

    public boolean replace(UserEntity entity) {
        return save(entity) > 0;
    }

    /** Deletes the user's rows; false when there were none. */
    public boolean delete(String userId) {
        java.util.List<UserEntity> list = rows.queryBuilder().where(Rows.Properties.Userid.eq(userId)).list();
        rows.deleteInTx(list);
        return !list.isEmpty();
    }

    public boolean deleteById(String userId) {
        return delete(userId);
    }

    private interface Change {
        void apply(UserEntity e);
    }

    /** Applies the change to the stored user; false when the user is not stored. */
    private boolean change(String userId, Change c) {
        UserEntity e = getByUserId(userId);
        if (e == null) {
            return false;
        }
        c.apply(e);
        rows.update(e);
        return true;
    }

    /** Sets the user's invisible list (JSON) and badge invisibility status. */
    public boolean updateField(String userId, String invisibleList, String badgeInvisibleStatus) {
        return change(userId, e -> {
            e.setInvisible_list(invisibleList);
            e.setBadge_invisible_status(badgeInvisibleStatus);
        });
    }

    /** Clears one column (named as in the table) of the user's row. */
    public boolean deleteField(String userId, String column) {
        return setFieldValue(userId, column, null);
    }

    /** Sets one column (named as in the table) of the user's row; unknown names are refused. */
    public boolean setFieldValue(String userId, String column, String value) {
        for (Property p : rows.getProperties()) {
            if (p.columnName.equals(column) && p.type == String.class && !p.primaryKey && !"userid".equals(column)) {
                rows.getDatabase().execSQL("UPDATE \"" + Rows.TABLENAME + "\" SET \"" + column + "\" = ? WHERE \"userid\" = ?",
                        new Object[]{value, userId});
                return true;
            }
        }
        return false;
    }

    /** Sets the name this account gave the user. */
    public boolean updateFlag(String userId, String remarkName) {
        return change(userId, e -> e.setRemarkName(remarkName));
    }

    /** Puts the user on this account's blacklist ("1") or takes them off ("0"). */
    public boolean setBooleanField(String userId, boolean blacklist) {
        return change(userId, e -> e.setBlacklist(blacklist ? "1" : "0"));
    }

    /** Whether the user is on this account's blacklist. */
    public boolean isBlocked(String userId) {
        UserEntity e = getByUserId(userId);
        return e != null && "1".equals(e.getBlacklist());
    }

    /** The helper of that account's database (accountId_users.db), made once. */
    public static synchronized UserDbHelper getInstance(String accountId) {
        String name = accountId + "_users.db";
        UserDbHelper h = HELPERS.get(name);
        if (h == null || h.rows.getDatabase() != EntityDao.open(name)) {
            h = new UserDbHelper(name);
            HELPERS.put(name, h);
        }
        return h;
    }

    public boolean updateStatus(String userId, String status) {
        return change(userId, e -> e.setStatus(status));
    }

    public boolean updateTag(String userId, String grandLiveTag) {
        return change(userId, e -> e.setGrand_live_tag(grandLiveTag));
    }

    /** Sets the user's live car (JSON). */
    public boolean updateCar(String userId, String carJson) {
        return change(userId, e -> e.setUser_livecar(carJson));
    }

    /** Moves the user's row to a new user id and records the type and icon it came with. */
    public boolean updateRecord(String oldId, String newId, String type, String icon) {
        return change(oldId, e -> {
            e.setUserid(newId);
            e.setRecord_type(type);
            e.setRecord_icon(icon);
        });
    }

    /** Runs a query the user code builds itself on this database. */
    public android.database.Cursor rawQuery(String sql, String[] args) {
        return rows.getDatabase().rawQuery(sql, args);
    }
}
