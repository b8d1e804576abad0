/*
 * Supplies user-facing strings that either carry the app's brand name or, when
 * AppConfig.genericTextMode equals 1, a generic wording. Each getter is paired with its own
 * instance field. The field starts with the branded default, and the getter overwrites it with the
 * generic text whenever the mode is 1, then returns the field. Because the overwrite is stored, a
 * getter keeps returning the generic text on this instance even if the mode later changes away
 * from 1, since nothing resets the fields. Apart from the flag, only getAboutText reads outside
 * state: it takes the app name from the application context's string resources.
 */
package com.obdario.common;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 文案配置：标志为 1 时返回不带品牌名的通用文本
 */
public class AppTextConfig {

    /**
     * Every field below follows the same pattern: it holds the current result of its getter, not a
     * constant, so it can change on the first call made in generic mode.
     */
    private String welcomeText = "欢迎加入心美";
    public String getWelcomeText() {
        if(1== AppConfig.genericTextMode) {
            welcomeText = "欢迎加入";
        }
        return welcomeText;
    }

    private String aboutText = "关于心美";
    /**
     * In branded mode the text is rebuilt on every call as the prefix plus the app_name resource,
     * so the result follows that resource rather than the field's literal default.
     */
    public String getAboutText() {
        if(1== AppConfig.genericTextMode) {
            aboutText = "关于我们";
        } else {
            // Any exception while reading the resource, for example from appContext not being set
            // yet, is swallowed. The field then keeps what it held before: either the literal
            // default or a generic text stored by an earlier generic-mode call.
            try {
                aboutText = "关于" + ApplicationBase.appContext.getString(R.string.app_name);
            } catch (Exception ex) {
                // 取不到应用名时保留默认文本
            }

        }
        return aboutText;
    }

    private String versionLabel = "心美版本号";
    public String getVersionLabel() {
        if(1== AppConfig.genericTextMode) {
            versionLabel = "版本号";
        }
        return versionLabel;
    }

    private String reviewText = "给心美评价";
    public String getReviewText() {
        if(1== AppConfig.genericTextMode) {
            reviewText = "评价APP";
        }
        return reviewText;
    }

    private String secretaryName = "心美小秘书";
    public String getSecretaryName() {
        if(1== AppConfig.genericTextMode) {
            secretaryName = "小秘书";
        }
        return secretaryName;
    }

    private String warmTip = "心美提示您";
    public String getWarmTip() {
        if(1== AppConfig.genericTextMode) {
            warmTip = "温馨提示您";
        }
        return warmTip;
    }

    /**
     * Both branches give the same text, so this getter returns the branded account label whatever
     * the mode.
     */
    private String accountNumber = "心美号";
    public String getAccountNumber() {
        if(1== AppConfig.genericTextMode) {
            accountNumber = "心美号";
        }
        return accountNumber;
    }

    private String diamondName = "心美钻石";
    public String getDiamondName() {
        if(1== AppConfig.genericTextMode) {
            diamondName = "钻石";
        }
        return diamondName;
    }

    private String answerPrompt = "请打开心美接听";
    public String getAnswerPrompt() {
        if(1== AppConfig.genericTextMode) {
            answerPrompt = "请打开APP接听";
        }
        return answerPrompt;
    }

    private String passwordPrompt = "为您的心美账号设置一个登录密码";
    public String getPasswordPrompt() {
        if(1== AppConfig.genericTextMode) {
            passwordPrompt = "为您的账号设置一个登录密码";
        }
        return passwordPrompt;
    }

    private String privilegeName = "心美特权";
    public String getPrivilegeName() {
        if(1== AppConfig.genericTextMode) {
            privilegeName = "特权";
        }
        return privilegeName;
    }

    private String memberName = "心美会员";
    public String getMemberName() {
        if(1== AppConfig.genericTextMode) {
            memberName = "会员";
        }
        return memberName;
    }

    private String shareText = "分享心美";
    public String getShareText() {
        if(1== AppConfig.genericTextMode) {
            shareText = "分享APP";
        }
        return shareText;
    }

    private String notificationPrompt = "请打开系统通知，否则无法使用心美";
    public String getNotificationPrompt() {
        if(1== AppConfig.genericTextMode) {
            notificationPrompt = "请打开系统通知，否则无法使用APP";
        }
        return notificationPrompt;
    }

    private String grabbedLiveText = "我刚刚在心美里抢到了";
    public String getGrabbedLiveText() {
        if(1== AppConfig.genericTextMode) {
            grabbedLiveText = "我刚刚在直播里抢到了";
        }
        return grabbedLiveText;
    }

    private String grabbedTotalText = "我在心美中一共抢到了";
    public String getGrabbedTotalText() {
        if(1== AppConfig.genericTextMode) {
            grabbedTotalText = "我在直播中一共抢到了";
        }
        return grabbedTotalText;
    }

    private String enterText = "进入心美";
    public String getEnterText() {
        if(1== AppConfig.genericTextMode) {
            enterText = "进入APP";
        }
        return enterText;
    }

    /**
     * The default here is empty, so in branded mode callers get an empty string and only generic
     * mode yields visible text; keepOnlineText below behaves the same way.
     */
    private String treasureText = "";
    public String getTreasureText() {
        if(1== AppConfig.genericTextMode) {
            treasureText = "交友速成宝典：";
        }
        return treasureText;
    }

    private String keepOnlineText = "";
    public String getKeepOnlineText() {
        if(1== AppConfig.genericTextMode) {
            keepOnlineText = "保持APP在线，不错过每一次缘分";
        }
        return keepOnlineText;
    }

    private String doNotDisturbText = "开启该功能后，手机在设置的时间段收到心美的任何消息都不会有声音和振动提醒。";
    public String getDoNotDisturbText() {
        if(1== AppConfig.genericTextMode) {
            doNotDisturbText = "开启该功能后，手机在设置的时间段收到本APP任何消息都不会有声音和振动提醒。";
        }
        return doNotDisturbText;
    }

    /**
     * As with accountNumber, the generic text equals the default, so the result does not depend on
     * the mode.
     */
    private String searchByIdText = "按ID搜索用户";
    public String getSearchByIdText() {
        if(1== AppConfig.genericTextMode) {
            searchByIdText = "按ID搜索用户";
        }
        return searchByIdText;
    }

    private String diamondDescription = "钻石是心美中流通使用的虚拟货币，可用于心美中的各种消费，比如不在WIFI网络下的通话资费等。";
    public String getDiamondDescription() {
        if(1== AppConfig.genericTextMode) {
            diamondDescription = "钻石是本APP中流通使用的虚拟货币，可用于APP中的各种消费，比如不在WIFI网络下的通话资费等。";
        }
        return diamondDescription;
    }

    /**
     * The generic variant only drops the brand name; the contact number is identical in both
     * texts.
     */
    private String customerServiceText = "如你有其他问题，请联系心美客服，QQ：12345678";
    public String getCustomerServiceText() {
        if(1== AppConfig.genericTextMode) {
            customerServiceText = "如你有其他问题，请联系客服，QQ：12345678";
        }
        return customerServiceText;
    }

    private String recommendText = "推荐心美";
    public String getRecommendText() {
        if(1== AppConfig.genericTextMode) {
            recommendText = "推荐APP";
        }
        return recommendText;
    }

    private String closeNoticeText = "关闭后心美不会给您发新消息通知";
    public String getCloseNoticeText() {
        if(1== AppConfig.genericTextMode) {
            closeNoticeText = "关闭后APP将不会给您发新消息通知";
        }
        return closeNoticeText;
    }

    private String closeDisplayText = "关闭后，当收到心美消息时，通知提示将不显示消息内容";
    public String getCloseDisplayText() {
        if(1== AppConfig.genericTextMode) {
            closeDisplayText = "关闭后，当收到APP消息时，通知提示将不显示消息内容";
        }
        return closeDisplayText;
    }

    private String shareExpText = "分享心美提升经验值";
    public String getShareExpText() {
        if(1== AppConfig.genericTextMode) {
            shareExpText = "分享APP提升经验值";
        }
        return shareExpText;
    }
}
