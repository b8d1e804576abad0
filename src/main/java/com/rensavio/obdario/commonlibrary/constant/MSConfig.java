package com.rensavio.obdario.commonlibrary.constant;

/**
 * Settings of the running session used by the pay and main screens. The user id and pay state
 * are those of UserManager.
 */
public class MSConfig {

    private static final MSConfig INSTANCE = new MSConfig();

    private String payWay = "0";
    private String nativePayFlag = "0";
    private int charm;
    private int wxEntryType;
    private boolean mainTabShown;
    private boolean mainTabSelected;
    private String qrCode;

    public static MSConfig getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    public String getId() {
        return getUserId();
    }

    public void setPayState(int payState) {
        UserManager.getInstance().setPayState(payState);
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getNativePayFlag() {
        return nativePayFlag;
    }

    public void setNativePayFlag(String nativePayFlag) {
        this.nativePayFlag = nativePayFlag;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setWxEntryType(int wxEntryType) {
        this.wxEntryType = wxEntryType;
    }

    public void setMainTabShown(boolean mainTabShown) {
        this.mainTabShown = mainTabShown;
    }

    public void setMainTabSelected(boolean mainTabSelected) {
        this.mainTabSelected = mainTabSelected;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
