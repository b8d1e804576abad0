/*
 * Works out what a chat message's tip badge shows and where tapping it leads, from the tip data,
 * the sender's reply flag and the current user's unreceived config. getDisplayContent and
 * getTipsTag share the same early exits: a tip with dis "1", a missing config, or a message
 * matched by shouldRefreshScore keeps its own text or tag. Otherwise the first number in the tip
 * text is scaled by the rate of the largest time threshold the message's age has passed, and the
 * tag switches to a configured received or unreceived link, with message parameters added for the
 * rule page. showMsgTipsRule opens a rule dialog from a per-user cached copy at once, then
 * refreshes both dialog and cache from the network.
 */
package com.obdario.chat.helper;

import android.app.Activity;
import android.content.Context;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.chat.asynctask.MsgTipsRuleTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.chat.model.bean.UnReceivedConfig;
import com.obdario.chat.view.dialog.MsgTipsRuleDialog;
import com.obdario.common.util.ConvertUtils;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import android.net.Uri;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MessageTips 业务封装管理类
 * <p>
 * 统一处理消息角标(MessageTips)的业务逻辑，包括显示控制、文案生成、
 * 角标Tag生成、差异化折扣计算、规则弹窗展示等。
 */
public class MsgTipsManager {

    /**
     * Lazily created single instance; volatile so the double-checked locking in getInstance never
     * hands out a half-built object.
     */
    private static volatile MsgTipsManager instance;

    /**
     * 匹配文案中的数字（如 0.1、0.5、1.0）
     */
    private static final String NUMBER_REGEX = "[0-9]+([.]?[0-9]+)?";

    /**
     * 匹配 @{数字} 格式
     */
    private static final String AT_TAG_REGEX = "@\\{([0-9]+([.]?[0-9]+)?)\\}";

    /** 时间倒序比较器（unreceived_time_list 使用） */
    private final Comparator<UnReceivedConfig.TimeList> timeDescComparator =
            (o1, o2) -> o1 == null || o2 == null ? 0 : (int) (o2.getTime() - o1.getTime());

    private MsgTipsManager() {}

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each building one.
     */
    public static MsgTipsManager getInstance() {
        if (instance == null) {
            synchronized (MsgTipsManager.class) {
                if (instance == null) {
                    instance = new MsgTipsManager();
                }
            }
        }
        return instance;
    }

    // ==================== 消息角标文案 ====================

    /**
     * 获取消息角标文案（核心业务方法）。
     * <p>
     * 不显示角标、差异化打折(dis=1)、无未回复折扣配置或命中刷新积分开关时直接返回原文案，
     * 否则按消息未回复时长换算并替换文案中的折扣值。
     * <p>
     * 处理流程：
     * 1. 判断是否显示角标（status / image_gray + isReply）
     * 2. 判断是否差异化打折（dis=1 则直接返回原文案）
     * 3. 命中刷新积分开关直接返回原文案
     * 4. 从 info 的 unreceived_config 中取折扣配置动态计算
     *
     * @param userExt      消息用户扩展信息（可为 null）
     * @param tips         角标数据
     * @param commType     消息类型编号
     * @param userType     发送用户类型
     * @param createTime   消息创建时间（毫秒）
     * @param info         当前用户信息，包含 unreceived_config 折扣配置
     * @return 最终展示文案（可能被折扣替换）
     */
    public String getDisplayContent(UserExt userExt, UserInfo.MessageTips tips,
                                    int commType, String userType, long createTime,
                                    UserInfo info) {
        // A null tip or empty text gives an empty string, so this method never returns null.
        if (tips == null || StringUtils.isEmpty(tips.getContent())) {
            return "";
        }

        // A hidden badge keeps its text as written; scaling only applies to badges that are shown.
        if (!shouldShowTips(userExt, tips)) {
            return tips.getContent();
        }

        String content = tips.getContent();

        // dis equal to "1" marks a differentiated discount whose text is already final.
        if ("1".equals(tips.getDis())) {
            return content;
        }

        // Without a time list there are no thresholds to scale by.
        if (info == null || info.getUnreceived_config() == null
                || info.getUnreceived_config().getUnreceived_time_list() == null) {
            return content;
        }

        if (shouldRefreshScore(commType, userType, info)) {
            return content;
        }

        try {
            // Only the first number in the text is taken as the rate; a text holding 0.5 and then
            // 2 uses 0.5.
            Pattern p = Pattern.compile(NUMBER_REGEX);
            Matcher ma = p.matcher(content);
            if (ma.find()) {
                String matchedNumber = ma.group();
                float rate = ConvertUtils.toFloat(matchedNumber);
                // Zero or negative rates are left as written.
                if (rate > 0) {
                    float discountedRate = applyUnreceivedDiscount(createTime, rate,
                            info.getUnreceived_config().getUnreceived_time_list());
                    // Exact float comparison: when no threshold is passed, or the matched
                    // threshold's rate is 1, the text is returned without reformatting.
                    if (discountedRate != rate) {
                        // String.replace changes every occurrence of the matched number, not just
                        // the first. Example: rate 0.5 with a matched threshold rate of 0.8 gives
                        // 0.4, shown as 0.4.
                        return content.replace(matchedNumber, formatRate(discountedRate));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or format failure falls back to the unscaled text.
            return content;
        }
        return content;
    }

    /**
     * Status "1" shows the badge only while the sender's isReply is not "1"; otherwise a non-empty
     * grey image alone makes it visible. A null user ext or tip hides it.
     */
    public boolean shouldShowTips(UserExt userExt, UserInfo.MessageTips tips) {
        if (userExt == null || tips == null) {
            return false;
        }
        if ("1".equals(tips.getStatus())) {
            return !"1".equals(userExt.getIsReply());
        }
        if (StringUtils.isNotEmpty(tips.getImage_gray())) {
            return true;
        }
        return false;
    }

    /**
     * Cuts to two decimals toward zero instead of rounding, then drops trailing zeros: 0.456 gives
     * 0.45 and 0.5 stays 0.5. Going through Float.toString first keeps the short decimal form of
     * the float instead of its full binary expansion.
     */
    private String formatRate(float rate) {
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format(new BigDecimal(Float.toString(rate)).setScale(2, RoundingMode.DOWN));
        } catch (Exception e) {
            return String.valueOf(rate);
        }
    }

    /**
     * 根据消息对象解析角标文案
     *
     * @param tips  角标数据（可能为 null）
     * @param message 消息对象
     * @param info  当前用户信息，包含 unreceived_config 折扣配置
     * @return 展示文案
     */
    public String resolveTipsContent(UserInfo.MessageTips tips, ChatMessage message, UserInfo info) {
        // message must not be null; only its user ext may be missing, in which case the user type
        // is empty and the user-type list in shouldRefreshScore cannot match.
        UserExt ext = message.getUserExt();
        String type = ext != null ? ext.getType() : "";
        return getDisplayContent(ext, tips, message.getCommType(), type, message.getCreateTime(), info);
    }

    /**
     * 根据未回复时长应用对应折扣。
     * <p>
     * 配置时间从大到小排列，找到第一个小于消息已过时长的时间段，
     * 将其折扣与当前值相乘得出新比例。
     *
     * @param createTime 消息创建时间（毫秒）
     * @param curScale   当前折扣比例
     * @param timeList   未回复时间段列表
     * @return 最终折扣比例
     */
    private float applyUnreceivedDiscount(long createTime, float curScale, List<UnReceivedConfig.TimeList> timeList) {
        // A null or empty list leaves the scale as it is.
        if (CollectionUtils.isEmpty(timeList)) {
            return curScale;
        }
        long cur = System.currentTimeMillis();
        // Sorts the config's own list in place, largest threshold first, so the first match below
        // is the longest threshold already passed.
        Collections.sort(timeList, timeDescComparator);
        for (UnReceivedConfig.TimeList tp : timeList) {
            // Thresholds are in seconds and the age in milliseconds. Example: a message 700 s old
            // with thresholds 600 and 300 matches 600 first, and its rate is applied once.
            if (cur - createTime > tp.getTime() * 1000L) {
                curScale *= ConvertUtils.toFloat(tp.getRate());
                break;
            }
        }
        return curScale;
    }

    // ==================== 消息角标 Tag ====================

    /**
     * 获取消息角标 Tag（点击跳转链接）。
     * <p>
     * 获取优先级：
     * 1. 差异化打折(dis=1) → 直接返回 tips 自带 tag
     * 2. 无 unreceived_config 或命中刷新积分开关 → 直接返回 tips 自带 tag
     * 3. 满足显示条件且 unreceived_score_tag 非空 → unreceived_score_tag，
     *    否则 received_score_tag，都为空则 tips.tag
     *
     * 拼接规则：
     * 当 Tag 以 "obdario://msg_tips_rule" 开头时，拼接 msg_type、msg_id 和 msg_tips 参数。
     *
     * @param userExt  消息用户扩展信息（可为 null）
     * @param tips     角标数据
     * @param commType 消息类型编号
     * @param userType 发送用户类型
     * @param msgID    消息唯一标识
     * @param info     当前用户信息，包含 unreceived_config 配置
     * @return 最终可用的 Tag 链接地址
     */
    public String getTipsTag(UserExt userExt, UserInfo.MessageTips tips,
                             int commType, String userType, String msgID, UserInfo info) {
        // A null tip gives an empty tag; the early returns below give the tip's own tag, which may
        // itself be empty.
        if (tips == null) {
            return "";
        }
        if ("1".equals(tips.getDis())) {
            return tips.getTag();
        }

        // Unlike getDisplayContent, the time list is not needed here.
        if (info == null || info.getUnreceived_config() == null) {
            return tips.getTag();
        }

        if (shouldRefreshScore(commType, userType, info)) {
            return tips.getTag();
        }

        String tag = "";
        // The unreceived tag needs both a visible badge and a set value; otherwise the received
        // tag is used when set, whether or not the badge shows.
        if (shouldShowTips(userExt, tips)
                && StringUtils.isNotEmpty(info.getUnreceived_config().getUnreceived_score_tag())) {
            tag = info.getUnreceived_config().getUnreceived_score_tag();
        } else if (StringUtils.isNotEmpty(info.getUnreceived_config().getReceived_score_tag())) {
            tag = info.getUnreceived_config().getReceived_score_tag();
        }

        if (StringUtils.isNotEmpty(tag)) {
            // Only rule-page links get the message type, id and tip text added; other tags pass
            // through unchanged.
            if (tag.startsWith("obdario://msg_tips_rule")) {
                // Uri.encode escapes the tip text so characters such as & or = cannot split the
                // query; msgID is added as is.
                String paramStr = "msg_type=" + ObdaRioMessageType.getMsgType(commType)
                        + "&msg_id=" + msgID + "&msg_tips=" + Uri.encode(tips.getContent());
                // A tag that already has a query gets & so its own parameters are kept; a tag
                // ending in ?a=1 becomes ?a=1&msg_type=...
                if (tag.contains("?")) {
                    tag = tag + "&" + paramStr;
                } else {
                    tag = tag + "?" + paramStr;
                }
            }
            return tag;
        }
        // Neither config tag is set, so the tip's own tag is used.
        return tips.getTag();
    }

    // ==================== 内部辅助 ====================

    /**
     * 判断当前消息是否命中刷新积分开关（检查 commType 和 userType 是否在配置列表中）
     */
    private boolean shouldRefreshScore(int commType, String userType, UserInfo info) {
        // True when any name in switch_refresh_score maps to this commType, or the user type
        // appears exactly in switch_refresh_score_type; an empty user type skips the second list.
        if (info == null || info.getUnreceived_config() == null) {
            return false;
        }
        if (info.getUnreceived_config().getSwitch_refresh_score() != null) {
            for (String string : info.getUnreceived_config().getSwitch_refresh_score()) {
                // Config entries are message type names. They are mapped through
                // ObdaRioMessageType.getCommonType so they can be compared with the numeric
                // commType.
                if (commType == ObdaRioMessageType.getCommonType(string)) {
                    return true;
                }
            }
        }
        if (info.getUnreceived_config().getSwitch_refresh_score_type() != null && StringUtils.isNotEmpty(userType)) {
            for (String string : info.getUnreceived_config().getSwitch_refresh_score_type()) {
                if (userType.equals(string)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cache key ends in the logged-in user's id, so each account keeps its own rules; the
     * user_id argument only goes into the request.
     */
    public void showMsgTipsRule(final Context context, String user_id, String msg_id, final String msg_tips) {
        String msgTipsRule = PreferenceHelper.getInstance().getStringWithDefault(
                "common_KEY_MSG_TIPS_RULE" + UserManager.getInstance().getUserId(), "");

        MsgTipsRuleDialog tempDialog = null;
        // With cached rules the dialog opens at once; the network result then updates that same
        // dialog instead of opening a second one.
        if (!StringUtils.isEmpty(msgTipsRule)) {
            JsonParser jsonParse = new JsonParser();
            MsgTipsRuleBean.DataBean dataBean = jsonParse.fromJson(msgTipsRule, MsgTipsRuleBean.DataBean.class);
            if (dataBean != null) {
                tempDialog = new MsgTipsRuleDialog(context);
                tempDialog.setData(dataBean, msg_tips);
                tempDialog.show();
            }
        }
        // Copied into a final local so the anonymous callback can capture it.
        final MsgTipsRuleDialog msgTipsRuleDialog = tempDialog;

        new MsgTipsRuleTask(new TaskCallback<MsgTipsRuleBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(MsgTipsRuleBean resultInfo) {
                // Stops when the activity is finishing or destroyed, so no dialog is touched on a
                // dead window; the cache is not refreshed in that case either.
                if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    return;
                }
                if (msgTipsRuleDialog != null) {
                    msgTipsRuleDialog.setData(resultInfo.getData(), msg_tips);
                } else {
                    MsgTipsRuleDialog newDialog = new MsgTipsRuleDialog(context);
                    newDialog.setData(resultInfo.getData(), msg_tips);
                    newDialog.show();
                }
                // The fresh rule data is stored asynchronously under the same per-user key read
                // above.
                PreferenceHelper.getInstance().putStringAsync(
                        "common_KEY_MSG_TIPS_RULE" + UserManager.getInstance().getUserId(),
                        new JsonParser().toJson(resultInfo.getData()));
            }

            // Failures are ignored; a dialog opened from the cache keeps the cached rules.
            @Override
            public void onFailure(ErrorItem result) {
            }
        }, user_id, msg_id).executeTask(new String[0]);
    }

    // ==================== 差异化打折纯逻辑 ====================

    /**
     * 将折扣比率应用到含 @{数字} 占位符的字符串中。
     * <p>
     * 解析 rateText 中的基础折扣数字，然后替换文本中所有 @{N} 为 基础折扣 × N
     * （N 为 1 时直接替换为基础折扣文本）。
     * 例如 rateText="0.5"，content="以电话的@{0.9}受话方资费收费"，
     * 处理后 → "以电话的0.45受话方资费收费"。
     *
     * @param content  包含 @{N} 占位符的原始文本
     * @param rateText 用于解析基础折扣的配置文本（如 "0.5"）
     * @return 替换 @{N} 为实际折扣值后的文本；解析失败则返回原文本
     */
    public String applyRateToPlaceholders(String content, String rateText) {
        // The first number in rateText is the base rate; each @{N} becomes the base times N, cut
        // to two decimals, or the base text itself when N is 1. Example: base 0.5 turns @{1} into
        // 0.5 and @{0.9} into 0.45.
        try {
            Pattern pattern = Pattern.compile(NUMBER_REGEX);
            Matcher matcher = pattern.matcher(rateText);
            if (matcher.find()) {
                String rateStr = matcher.group();
                float baseRate = ConvertUtils.toFloat(rateStr);
                // A zero or negative base leaves every placeholder in place.
                if (baseRate > 0) {
                    Pattern atTagPattern = Pattern.compile(AT_TAG_REGEX);
                    Matcher atTagMatcher = atTagPattern.matcher(content);
                    // The matcher scans the text it was created with, so reassigning content does
                    // not disturb it; replace swaps all identical tags at once, and a later repeat
                    // of the same tag finds nothing left to change.
                    while (atTagMatcher.find()) {
                        String atTagText = atTagMatcher.group(0);
                        String multiplierStr = atTagMatcher.group(1);
                        float multiplier = ConvertUtils.toFloat(multiplierStr);
                        if (multiplier != 1) {
                            String calculatedRate = formatRate(baseRate * multiplier);
                            if (atTagText != null) {
                                content = content.replace(atTagText, calculatedRate);
                            }
                        } else if (atTagText != null) {
                            content = content.replace(atTagText, rateStr);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败，返回原文本
        }
        // If an exception occurs, replacements already made stay in the returned text.
        return content;
    }

}
