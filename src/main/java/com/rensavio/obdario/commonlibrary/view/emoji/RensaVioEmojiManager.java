/*
 * Converts between Unicode emoji and bracketed text tokens such as "[name]" using
 * EmojiDataManager.EMOJI_MAP, whose keys are lowercase hex code points and whose values are
 * tokens. parseEmoji turns emoji into tokens, convertToEmoji turns tokens back, and isImageEmoji,
 * isSingleEmoji, getEmojiResId and getEmojiUrl look tokens up in that map or in EmojiItems.EMOJIS.
 * The singleton also caches the recent-emoji list per user: getRecentEmojis reads it from
 * preferences under a key holding the user id, and saveRecentEmoji writes under the same key.
 * install registers the provider and loads the categories.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.config.debug.DebugConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiRecentData;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiDataManager;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiItems;
import com.vanniktech.emoji.EmojiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RensaVioEmojiManager {
    public static final String TAG = "RensaVioEmojiManager";
    /**
     * Matches a token anywhere: "[" then one or more word characters or CJK ideographs in
     * U+4E00..U+9FA5, then "]". FULL_EMOJI_REGEX anchors the same pattern to the whole string.
     */
    private static final String EMOJI_REGEX = "\\[[\\w\\u4e00-\\u9fa5]+\\]";
    private static final String FULL_EMOJI_REGEX = "^\\[[\\w\\u4e00-\\u9fa5]+\\]$";

    private static volatile RensaVioEmojiManager INSTANCE;
    private List<RensaVioEmojiData> emojiList = new ArrayList<>();
    /**
     * Key the cached list was loaded for; a change of user id makes it differ from the current
     * key.
     */
    private String emojiListKey;
    private int recentLimit = 1;

    public static RensaVioEmojiManager getInstance() {
        // Double-checked locking: the second null check stops two threads that both passed the
        // first check from each creating an instance.
        if (INSTANCE == null) {
            synchronized (RensaVioEmojiManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RensaVioEmojiManager();
                }
            }
        }
        return INSTANCE;
    }

    public static void loadCategories() {
        EmojiDataManager.init();
    }

    public static void install() {
        EmojiManager.install(new RensaVioEmojiProvider());
        loadCategories();
    }

    /**
     * 将字符串拆分为 Unicode 码点
     */
    private int[] toCodePoints(String str) {
        char[] ach = str.toCharArray();
        // The array is sized by code points, not chars: "a" followed by U+1F600 is three chars but
        // two code points, and i advances by charCount so a surrogate pair fills one slot.
        int len = ach.length, index = 0, result[] = new int[Character.codePointCount(ach, 0, len)];
        for (int i = 0; i < len; ) {
            final int cp = Character.codePointAt(ach, i);
            result[index++] = cp;
            i += Character.charCount(cp);
        }
        return result;
    }

    public int getRecentLimit() {
        return recentLimit;
    }

    public List<RensaVioEmojiData> getEmojiList() {
        return emojiList;
    }

    public List<RensaVioEmojiData> getRecentEmojis() {
        String key = "common_key_emoji_recent_list" + UserManager.getInstance().getUserId();
        if (CollectionUtils.isEmpty(emojiList) || !key.equals(emojiListKey)) {
            // The key carries the user id so each account keeps its own list. It must match the
            // key used in saveRecentEmoji. Storage is read while the cached list is empty or
            // belongs to another account.
            if (!key.equals(emojiListKey)) {
                emojiList = new ArrayList<>();
            }
            emojiListKey = key;
            String emojiStr = PreferenceHelper.getInstance().getStringWithDefault(key, "");
            if (StringUtils.isNotEmpty(emojiStr)) {
                RensaVioEmojiRecentData recentData = new JsonParser().fromJson(emojiStr, RensaVioEmojiRecentData.class);
                emojiList = recentData.data;
            }
        }
        // The cached list itself is returned, so changes made by a caller alter what later calls
        // return.
        return emojiList;
    }

    public void setRecentLimit(int recentLimit) {
        this.recentLimit = recentLimit;
    }

    /**
     * 获取emoji资源id
     */
    public int getEmojiResId(String name) {
        if (StringUtils.isEmpty(name)) {
            return 0;
        }
        try {
            // Only names present as values of EMOJI_MAP are searched in EmojiItems.EMOJIS; 0 is
            // returned for empty, unknown or failed lookups.
            if (!EmojiDataManager.EMOJI_MAP.containsValue(name)) {
                return 0;
            }
        } catch (Exception e) {
            BuglyReporter.log("黄脸表情", "黄脸表情 getSingleEmojiRes 异常" + e.getLocalizedMessage());
            return 0;
        }
        for (RensaVioEmoji item : EmojiItems.EMOJIS) {
            if (name.equals(item.getName())) {
                return item.getResId();
            }
        }
        return 0;
    }

    /**
     * 判断是否是单独的emoji
     */
    public boolean isSingleEmoji(String emoji) {
        //[你好]
        if (StringUtils.isEmpty(emoji)) {
            return false;
        }
        // The start and end check skips compiling the regex for text that cannot be a whole token.
        if (!emoji.startsWith("[") || !emoji.endsWith("]")) {
            return false;
        }
        if (DebugConfig.DEBUG) {
            Logger.info(TAG, "正则开始处理");
        }
        // The pattern is anchored, so find succeeds at most once and only when the whole string is
        // one token; "[a][b]" fails because nothing may follow the first "]".
        Matcher matcher = Pattern.compile(FULL_EMOJI_REGEX).matcher(emoji);
        while (matcher.find()) {
            try {
                String itemFaceText = matcher.group();
                if (DebugConfig.DEBUG) {
                    Logger.debug(TAG, "itemFaceText:" + itemFaceText);
                    Logger.info(TAG, "正则find成功");
                }
                if (EmojiDataManager.EMOJI_MAP.containsValue(itemFaceText)) {
                    return true;
                }
                if (DebugConfig.DEBUG) {
                    Logger.info(TAG, "map判断结束");
                }
            } catch (Exception e) {
                BuglyReporter.log("黄脸表情", "黄脸表情 isSingleEmoji 异常" + e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * 保存最近使用的emoji
     */
    public void saveRecentEmoji(RensaVioEmojiRecentData recentData) {
        try {
            String json = new JsonParser().toJson(recentData);
            // The key must match the one built in getRecentEmojis. Only storage is written; the
            // list cached by getRecentEmojis is kept until its key changes or it is empty.
            PreferenceHelper.getInstance().putString("common_key_emoji_recent_list" + UserManager.getInstance().getUserId(), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * emoji转文字
     */
    public String parseEmoji(String message) {
        if (message != null && message.length() > 0) {
            StringBuilder builder = new StringBuilder();
            try {
                int[] codePoints = toCodePoints(message);
                for (int i = 0; i < codePoints.length; i++) {
                    // toHexString gives lowercase hex without leading zeros, so U+1F600 becomes
                    // "1f600"; EMOJI_MAP keys must use that form to match.
                    String hex = Integer.toHexString(Integer.parseInt(String.valueOf(codePoints[i])));
                    if (EmojiDataManager.EMOJI_MAP.containsKey(hex)) {
                        //emoji范围内
                        builder.append(EmojiDataManager.EMOJI_MAP.get(hex));
                    } else {
                        // Code points not in the map, including plain letters, are copied
                        // unchanged.
                        builder.append(new String(Character.toChars(codePoints[i])));
                    }
                }
            } catch (Exception e) {
                // On failure the text converted so far is returned and the rest is dropped.
                e.printStackTrace();
                Logger.info(TAG, e.getMessage());
                BuglyReporter.log("黄脸表情", "黄脸表情 parseEmoji 异常" + e.getLocalizedMessage());
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * 文字转emoji
     */
    public String convertToEmoji(String string) {
        // Text without any known token is returned unchanged before the regex scan below.
        if (!isImageEmoji(string)) {
            return string;
        }
        String input = string;
        // The matcher keeps scanning the original string; reassigning input below does not change
        // what it sees.
        Matcher matcher = Pattern.compile(EMOJI_REGEX).matcher(input);
        while (matcher.find()) {
            try {
                String itemFaceText = matcher.group();
                if (DebugConfig.DEBUG) {
                    Logger.debug(TAG, "itemFaceText:" + itemFaceText);
                }
                if (EmojiDataManager.EMOJI_MAP.containsValue(itemFaceText)) {
                    String key = "";
                    // If several keys share the token, the last one met in iteration wins.
                    for (Map.Entry<String, String> entry : EmojiDataManager.EMOJI_MAP.entrySet()) {
                        if (itemFaceText.equals(entry.getValue())) {
                            key = entry.getKey();
                        }
                    }
                    int hexCode = Integer.parseInt(key, 16);
                    String emojiValue = String.valueOf(Character.toChars(hexCode));
                    // replace swaps every copy of the token at once, so with a map entry "1f600"
                    // to "[a]", "x[a][a]" becomes x plus two U+1F600; later finds of the same
                    // token replace nothing more.
                    input = input.replace(matcher.group(), emojiValue);
                }
            } catch (Exception e) {
                BuglyReporter.log("黄脸表情", "黄脸表情 converToEmoji 异常" + e.getLocalizedMessage());
            }
        }
        if (DebugConfig.DEBUG) {
            Logger.debug(TAG, "INPUT:" + input);
        }
        return input;
    }

    /**
     * 获取表情网络资源链接
     */
    public String getEmojiUrl(String emoji) {
        if (StringUtils.isEmpty(emoji)) {
            return "";
        }
        for (RensaVioEmoji item : EmojiItems.EMOJIS) {
            if (emoji.equals(item.getName())) {
                // The URL is the stored prefix plus the item's resource name and ".webp"; names
                // not found in EmojiItems.EMOJIS give an empty string.
                String prefix = PreferenceHelper.getInstance().getString("common_key_emoji_url_prefix");
                return prefix + item.getResName() + ".webp";
            }
        }
        return "";
    }

    /**
     * 判断文本中是否含有表情
     */
    public boolean isImageEmoji(String emoji) {
        //[你好]
        if (StringUtils.isEmpty(emoji)) {
            return false;
        }
        Matcher matcher = Pattern.compile(EMOJI_REGEX).matcher(emoji);
        // Returns true at the first bracketed token that is a value of EMOJI_MAP; tokens not in
        // the map are skipped.
        while (matcher.find()) {
            try {
                String itemFaceText = matcher.group();
                if (DebugConfig.DEBUG) {
                    Logger.debug(TAG, "itemFaceText:" + itemFaceText);
                }
                if (EmojiDataManager.EMOJI_MAP.containsValue(itemFaceText)) {
                    return true;
                }
            } catch (Exception e) {
                BuglyReporter.log("黄脸表情", "黄脸表情 isImageEmoji 异常" + e.getLocalizedMessage());
            }
        }
        return false;
    }
}
