/*
 * Singleton that other modules call for dynamic-module state kept on the device. Notices go to
 * DynamicNoticeDao, and their ids are also appended to a per-user "&"-joined preference string
 * that getNoticeIds reads back. Three per-user new-count preferences (praise, comment, at-me) are
 * summed and zeroed by consumeNewCount, and getNewCount caches that result in concernedInfo.
 * clearNewCounts resets those preferences, both count beans and the notice strings, then notifies
 * MainTabActivity and event listeners. Positions are stored as JSON under DynamicKeys.POSITION
 * plus a caller key.
 */
package com.obdario.dynamic.shared;

import com.rensavio.android.data.db.store.dao.DynamicNoticeDao;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.luck.picture.lib.config.VideoConfig;
import com.obdario.common.dispatch.MessageDispatcher;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.view.activity.MainTabActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 动态模块对外的一些操作处理
 *
 */
public class DynamicModuleManager {
    private final static String TAG = "DynamicModuleManager";
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DynamicModuleManager instance;
    /**
     * Per-instance count cache: getNewCount writes newCount here and hasNewDynamic reads
     * newDynamicCount; both methods recreate it if it is null.
     */
    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();
    
    public static DynamicModuleManager getInstance(){
        if (instance == null) {
            synchronized (DynamicModuleManager.class) {
                if (instance == null) {
                    instance = new DynamicModuleManager();
                }

            }
        }
        return instance;
    }
    
    /**
     * 保存消息
     */
    public void saveNotice(DynamicNoticeEntity entity) {

        if (entity == null) {
            return;
        }

        // Entities without a notice id are neither inserted into the DAO nor added to the id list.
        if (StringUtils.isEmpty(entity.getNotice_id())) {
            return;
        }

        DynamicNoticeDao.getInstance().insert(entity);

        String id_key = DynamicConstants.PreferenceKeys.NOTICE_LIST_ID_PREFIX + UserManager.getInstance().getUserId();
        String dynamic_notice_id_list = PreferenceHelper.getInstance().getStringWithDefault(id_key, "");
        // Each save appends "&" plus the id, with no duplicate check: saving n1 and then n2 turns
        // "" into "&n1" and then "&n1&n2".
        dynamic_notice_id_list += "&" + entity.getNotice_id();

        PreferenceHelper.getInstance().putString(id_key, dynamic_notice_id_list);
    }
    
    /**
     * 获取消息id列表
     */
    public List<String> getNoticeIds() {

        String id_key = DynamicConstants.PreferenceKeys.NOTICE_LIST_ID_PREFIX + UserManager.getInstance().getUserId();
        String dynamic_notice_id_list = PreferenceHelper.getInstance().getStringWithDefault(id_key, "");
        if (StringUtils.isNotEmpty(dynamic_notice_id_list)) {
            // Because of the leading "&", "&a&b" splits to ["", "a", "b"], and the leading "" is
            // dropped. A value of "&" splits to a zero-length array. Arrays.asList returns a
            // fixed-size list, so add and remove throw.
            String[] array = dynamic_notice_id_list.split("&");
            if (array.length > 0 && array[0].isEmpty()) {
                array = Arrays.copyOfRange(array, 1, array.length);
            }
            // Callers get null, not an empty list, when nothing is stored or only separators
            // remain.
            if (array.length == 0) {
                return null;
            }

            return Arrays.asList(array);
        }

        return null;
    }
    
    /**
     * 获取视频配置
     */
    public VideoConfig getVideoConfig(){
        // Per-user duration bounds are stored as strings and default to "1" and "60" before toInt
        // converts them.
        String min = AppPrefs.getUserString("min_duration", "1");
        String max = AppPrefs.getUserString("max_duration", "60");
        return new VideoConfig(com.obdario.common.util.StringUtils.toInt(min), com.obdario.common.util.StringUtils.toInt(max));
    }

    /**
     * 获取视频播放器类型
     */
    public String getVideoPlayerType(){
        return PreferenceHelper.getInstance().getStringWithDefault("common_key_video_player_type", "1");
    }

    /**
     * 读取新增的各项动态数并清零，返回总数
     */
    public int consumeNewCount(){
        // Integer.parseInt throws NumberFormatException if a stored count is not a whole number.
        int priaseNew = Integer.parseInt(AppPrefs.getUserString("myuserinfo_priasesnew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        int commentNew = Integer.parseInt(AppPrefs.getUserString("myuserinfo_commentnew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        int atMeNew = Integer.parseInt(AppPrefs.getUserString("myuserinfo_atmenew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        // Only positive counts are written back, so a zero count causes no write. For example,
        // praise 2, comment 0 and at-me 3 zeroes two keys and returns 5, and a second call returns
        // 0 until new counts are stored.
        if (priaseNew > 0) {
            AppPrefs.commitUserString("myuserinfo_priasesnew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        if (commentNew > 0) {
            AppPrefs.commitUserString("myuserinfo_commentnew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        if (atMeNew > 0) {
            AppPrefs.commitUserString("myuserinfo_atmenew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }

        return priaseNew + commentNew + atMeNew ;
    }
    
    /**
     * 清除新增的动态数 及 缓存的消息
     */
    public void clearNewCounts() {
        // After this, getNoticeIds returns null for the current user.
        PreferenceHelper.getInstance().putString(DynamicConstants.PreferenceKeys.NOTICE_LIST_ID_PREFIX + UserManager.getInstance().getUserId(), "");
        PreferenceHelper.getInstance().putString(DynamicConstants.PreferenceKeys.NOTICE_AVATAR_PREFIX + UserManager.getInstance().getUserId(), "");

        // Resets the shared ApplicationBase.concernedDPInfo and this instance's concernedInfo.
        ApplicationBase.concernedDPInfo.setNewCount(0);
        if (concernedInfo != null) {
            concernedInfo.setNewCount(0);
        }
        // Zeroing these makes the next consumeNewCount return 0.
        AppPrefs.commitUserString("myuserinfo_atmenew" + UserManager.getInstance().getUserId(), "0");
        AppPrefs.commitUserString("myuserinfo_commentnew" + UserManager.getInstance().getUserId(), "0");
        AppPrefs.commitUserString("myuserinfo_priasesnew" + UserManager.getInstance().getUserId(), "0");

        // Event 1009 is addressed to MainTabActivity by its class name.
        MessageDispatcher.getInstance().dispatch(MainTabActivity.class.getName(), new EventMsg(1009, null));

        // Listeners of "EVENT_CODE_0015" receive all three notice counts as 0; this code string is
        // not one of the DynamicEventCodes values.
        BlogNoticeEntity blogNoticeEntity = new BlogNoticeEntity();

        blogNoticeEntity.setAtMeNew(0);
        blogNoticeEntity.setCommtMeNew(0);
        blogNoticeEntity.setLikeMeNew(0);

        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0015", blogNoticeEntity));
    }

    public boolean hasNewDynamic() {
        if (concernedInfo == null) {
            concernedInfo = new ConcernedDPInfoBean();
        }

        // Reads newDynamicCount, which is a separate field from the newCount that getNewCount
        // maintains.
        return concernedInfo.getNewDynamicCount() > 0;
    }

    /**
     * Red dot of the dynamics tab when there is no notice count to show: new dynamics of followed
     * users.
     */
    public boolean hasRedDot() {
        return hasNewDynamic();
    }

    public DynamicPositionEntity getDynamicPosition(String key) {
        // For example, key "home" reads "dynamic_KEY_DYNAMIC_POSITIONhome", the same key that
        // saveDynamicPosition writes.
        String dynamicPosString = PreferenceHelper.getInstance().getString(DynamicKeys.POSITION + key);
        return new JsonParser().fromJson(dynamicPosString, DynamicPositionEntity.class);
    }

    public void deleteNoticesByType(String type) {
        DynamicNoticeDao.getInstance().deleteByType(BlogNoticeEntity.TypeString2Int(type));
    }

    public int countNoticesByType(String type) {
        // Loads every row of that type and counts them in memory.
        return DynamicNoticeDao.getInstance().queryByType(BlogNoticeEntity.TypeString2Int(type)).size();
    }

    public int getNewCount() {
        if (concernedInfo == null) {
            concernedInfo = new ConcernedDPInfoBean();
        }
        
        // The cache is overwritten only by a positive consumed total. With counters 2 and 3, the
        // first call returns 5, and later calls keep returning 5 until clearNewCounts sets it to
        // 0.
        int newCount = consumeNewCount();
        if (newCount > 0) {
            concernedInfo.setNewCount(newCount);
        }
        
        return concernedInfo.getNewCount();
    }
    
    public void saveDynamicPosition(String key, DynamicPositionEntity dpe) {
        // A null entity is ignored, which leaves any previously saved position in place.
        if (dpe == null) return;
        String json = new JsonParser().toJson(dpe);
        PreferenceHelper.getInstance().putString(DynamicKeys.POSITION + key, json);
    }
}
