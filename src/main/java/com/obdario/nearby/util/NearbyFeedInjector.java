package com.obdario.nearby.util;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.Random;

/**
 * 将 Banner 和系统通知注入到附近 feed 的数据列表中。
 */
public class NearbyFeedInjector {

    /**
     * 将所有 Banner 注入到用户列表
     *
     * @param eventsList 所有 Banner 列表
     * @param list        目标用户列表（会被修改）
     */
    public static void injectBanners(ArrayList<NearbyBannerBean> eventsList,
                                      ArrayList<UserBaseInfo> list) {
        if (!ListUtils.isNotEmpty(eventsList)) return;
        for (NearbyBannerBean nearbyBannerBean : eventsList) {
            int position = StringUtils.parseInt(nearbyBannerBean.getPosition()) - 1;
            if (position >= 0 && position < list.size()) {
                UserBaseInfo bannerUserInfo = createBannerUser(nearbyBannerBean);
                if (bannerUserInfo != null)
                    list.add(position, bannerUserInfo);
            }
        }
    }

    /**
     * 将系统通知注入到用户列表
     *
     * @param noticeInfoBean 系统通知
     * @param list           目标用户列表（会被修改）
     */
    public static void injectNotice(NoticeInfoBean noticeInfoBean,
                                     ArrayList<UserBaseInfo> list) {
        if (noticeInfoBean == null) return;
        UserBaseInfo noticeUserInfo = createNoticeUser(noticeInfoBean);
        if (noticeUserInfo != null)
            list.add(noticeUserInfo);
    }

    /**
     * 根据 Banner 数据创建 UserBaseInfo
     *
     * @param banner Banner 数据
     * @return UserBaseInfo，失败返回 null
     */
    private static UserBaseInfo createBannerUser(NearbyBannerBean banner) {
        if (banner == null) return null;

        UserBaseInfo userInfo = new UserBaseInfo();
        userInfo.setUserid(generateUserId(2));
        userInfo.setNearbyBannerBean(banner);
        return userInfo;
    }

    /**
     * 根据系统通知创建 UserBaseInfo
     *
     * @param noticeInfo 系统通知数据
     * @return UserBaseInfo，失败返回 null
     */
    private static UserBaseInfo createNoticeUser(NoticeInfoBean noticeInfo) {
        if (noticeInfo == null) return null;

        UserBaseInfo userInfo = new UserBaseInfo();
        userInfo.setUserid(generateUserId(3));
        userInfo.setNoticeInfoBean(noticeInfo);
        return userInfo;
    }

    /**
     * 生成临时 userId
     * 格式：当前时间戳 + 类型 + 4位随机数
     *
     * @param type 类型标识（2=Banner, 3=通知）
     * @return 临时 userId
     */
    private static String generateUserId(int type) {
        return "" + System.currentTimeMillis()
                + type
                + (new Random().nextInt(9000) + 1000);
    }
}
