package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the match info request (data): the voice, video, message and SIP message match entries.
 */
public class MatchDataBean extends BaseBean implements Serializable {
    private MatchData data;

    public MatchData getData() {
        return data;
    }

    public static class MatchData implements Serializable {
        private MatchBean match;
        private VideoMatchBean video_match;
        /** The heart (message) match card's entry (OuterHeartMatchView.setData). */
        private MsgMatchBean msg_match;
        /** The last heart match partner, when there is one (OuterHeartMatchView.setSipData). */
        private SipMsgMatchBean sip_msg_match;

        public MatchBean getMatch() {
            return match;
        }

        public VideoMatchBean getVideo_match() {
            return video_match;
        }

        public MsgMatchBean getMsg_match() {
            return msg_match;
        }

        public SipMsgMatchBean getSip_msg_match() {
            return sip_msg_match;
        }

        /** Voice match entry. */
        public static class MatchBean implements Serializable {
            private String match_num;
            private String title;
            private String desc;

            public String getMatch_num() {
                return match_num;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }

        /** Video match entry. */
        public static class VideoMatchBean implements Serializable {
            private String match_num;
            private String title;
            private String desc;

            public String getMatch_num() {
                return match_num;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }

        /** Message match entry: {num} in desc is replaced by match_num; avatars cycle on the card. */
        public static class MsgMatchBean implements Serializable {
            private String match_num;
            private String title;
            private String desc;
            private List<String> avatar;

            public String getMatch_num() {
                return match_num;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public List<String> getAvatar() {
                return avatar;
            }
        }

        /** SIP message match entry. */
        public static class SipMsgMatchBean implements Serializable {
            private String title;
            private String desc;
            private String avatar;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
