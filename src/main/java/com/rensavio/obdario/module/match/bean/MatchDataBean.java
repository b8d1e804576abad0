package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class MatchDataBean extends BaseBean implements Serializable {
    private MatchData data;

    public MatchData getData() {
        return data;
    }

    public static class DataBean implements Serializable {
    }

    public static class MatchData implements Serializable {
        private String match;
        private String video_match;

        public String getMatch() {
            return match;
        }

        public String getVideo_match() {
            return video_match;
        }

        public static class MatchBean implements Serializable {
        }

        public static class MsgMatchBean implements Serializable {
            private List<String> avatar;
        }

        public static class SipMsgMatchBean implements Serializable {
        }

        public static class VideoMatchBean implements Serializable {
        }
    }
}
