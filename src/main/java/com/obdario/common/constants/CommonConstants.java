/*
 * Shared string and int constants grouped into nested interfaces, plus two mutable static
 * timestamps. Several string values repeat across groups ("live", "blog", "my", "user",
 * "yinyuan"), so a bare value does not tell which group it came from.
 */
package com.obdario.common.constants;

public class CommonConstants {
  /**
   * These are process-wide, not persisted, and stay 0 until code assigns them.
   */
  public static long lastSyncTime = 0L;
  public static long lastLoadTime = 0L;
  public static final String ROOM_CHAT_PREFIX = "roomchat_";

  public interface ModuleNames {
    String USER = "user";
    String ALBUM = "album";
    String AVATAR = "avatar";
    String BLOG = "blog";
    String IMAGE = "image";
    String BLOG_COMMENT = "blog_comment";
    String ROOMCHAT = "roomchat";
    String CHAT = "chat";
    String FAMILY = "family";
    String LIVE = "live";
    String USER_BLOG = "user_blog";//个人空间动态
    String MSG_CHAT = "msg_chat"; //单聊
    String MSG_FAMILY = "msg_family"; //群聊
    String MSG_HALL = "msg_hall"; //大厅
    String CHAT_VIDEO = "chat_video"; //视频
    String CHAT_PICTURE = "chat_picture"; //图片
  }

  public interface ProfileTabNames {
    String YINYUAN = "yinyuan";
    String MY = "my";
  }

  public interface MainTabNames {
    String YINYUAN = "yinyuan";
    String BLOG = "blog";
    String LIVE = "live";
    String MESSAGE = "message";
    String MY = "my";
  }

  public interface VerifyCategories {
    String LIVE = "live";
    String USER = "user";
    String TAG = "tag";
    String VERIFY_CENTER = "verifycenter";
  }

  public interface FlagValues {
    /**
     * Integer forms of a boolean; StringFlags holds the same 1 and 0 as text.
     */
    int TRUE_FLAG = 1;
    int FALSE_FLAG = 0;
  }

  public interface StringFlags {
    String STR_TRUE = "1";
    String STR_FALSE = "0";
  }

  public interface TypeCodes {
    /**
     * Each value equals the digit in its name, from 0 through 7.
     */
    int TYPE_0 = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
    int TYPE_4 = 4;
    int TYPE_5 = 5;
    int TYPE_6 = 6;
    int TYPE_7 = 7;
  }

  public interface ReportReasons2 {
    /**
     * Each value is the Chinese display text itself.
     */
    String MALICIOUS_HARASSMENT = "恶意骚扰";
    String ADULT_CONTENT = "色情信息";
    String SPAM_ADS = "垃圾广告";
    String FRAUD = "诈骗欺诈";
    String CONTENT_VIOLATION = "内容违规";
    String POLITICAL_SENSITIVE = "政治敏感";
    String OTHER = "其他";
  }
}
