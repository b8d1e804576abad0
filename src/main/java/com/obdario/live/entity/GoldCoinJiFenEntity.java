package com.obdario.live.entity;

/** The user's coins (goldcoin), points (jifen), withdrawable money and withdraw channels. */
public class GoldCoinJiFenEntity implements java.io.Serializable {
    private String goldcoin;
    private String jifen;
    private String usemoney;
    private String type;
    private String text;
    private String bound;
    private String gold_slogan;
    private String jifen_slogan;
    private Withdraw withdraw;

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getJifen() {
        return jifen;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getBound() {
        return bound;
    }

    public String getGold_slogan() {
        return gold_slogan;
    }

    public String getJifen_slogan() {
        return jifen_slogan;
    }

    public Withdraw getWithdraw() {
        return withdraw;
    }

    /** Withdraw channel labels; an empty one is not offered. */
    public static class Withdraw implements java.io.Serializable {
        private String wx;
        private String alipay;

        public String getWx() {
            return wx;
        }

        public String getAlipay() {
            return alipay;
        }
    }
}
