/*
 * Classifies chat messages and recent-conversation items by their comm type, the type string in
 * their extension and whether a matching payload object is present. It also reads a few app-wide
 * switches from the after-bean config. Each check is a static, stateless chain of early returns,
 * and most answer false on null input. Where a check exists for both ChatMessage and
 * RecentMessage, the two versions apply the same rules. All kits checks rest on isKitsUserExt, and
 * parseKitsInfo, getKitsText and getKitsContent read the kits JSON only after a type test.
 */
package com.obdario.chat.utils;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;

public class ChatMessageUtils {
    /**
     * True only for comm type 7 whose extension holds a red packet payload and whose type is "19".
     * nullToEmpty makes a null type compare as empty, so it gives false instead of throwing.
     */
    public static boolean isRedPacketMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getRedPacket() == null) {
            return false;
        }

        return "19".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Needs a reply whose quoted extension is present, a quoted type equal to "LongText" and that
     * extension's subType equal to 1. The message is dereferenced at once, so callers pass a
     * non-null message.
     */
    public static boolean isQuoteReplyMessage(ChatMessage message) {
        if (message.getUserExt() == null) {
            return false;
        }
        if (message.getUserExt().getReply() == null) {
            return false;
        }
        if (message.getUserExt().getReply().getBeReplyExt() == null) {
            return false;
        }
        UserExt.Reply reply = message.getUserExt().getReply();
        if (!ChatMessageUtils.isLongTextType(reply.getBeReplyType())) return false;
        return reply.getBeReplyExt().getSubType() == 1;
    }

    /**
     * The literal is the receiver of equals, so a null send type gives false.
     */
    public static boolean isSendMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        return "send".equals(message.getMsgSendType());
    }

    /**
     * Same chain as the red packet check, but it needs the sincere-words payload and type "18".
     */
    public static boolean isSincereWordsMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getSincerewords() == null) {
            return false;
        }

        return "18".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Accepts only comm type 7 text with no extension type, no reply and a non-empty body, then
     * asks the emoji manager whether the whole body is one emoji. For example, a single-emoji body
     * with no extension returns isSingleEmoji's answer, while the same body inside a quote reply
     * returns false.
     */
    public static boolean isEmojiMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        // A missing extension is allowed here, unlike in most checks; only a present, non-empty
        // type disqualifies the message.
        if (message.getUserExt() != null) {
            if (StringUtil.isNotEmpty(message.getUserExt().getType())) {
                return false;
            }
        }

        if (StringUtil.isEmpty(message.getBody())) {
            return false;
        }

        if (message.getUserExt() != null
                && message.getUserExt().getReply() != null) {
            return false;
        }

        return RensaVioEmojiManager.getInstance().isSingleEmoji(message.getBody());
    }

    /**
     * Needs the special dice payload and type "10" on a comm type 7 message.
     */
    public static boolean isDiceMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getSpecialDice() == null) {
            return false;
        }

        return "10".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Tests only comm type 7 and type "6"; no payload object is required.
     */
    public static boolean isTypeSixMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        return "6".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Unlike the type 6 check, this one requires comm type 10 and extension type "33".
     */
    public static boolean isTypeThirtyThreeMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 10) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        return  "33".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Comm type 8 whose body contains the substring button_tips anywhere; no parsing is done.
     */
    public static boolean isButtonTipsMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 8) {
            return false;
        }

        if (StringUtil.isEmpty(message.getBody())) {
            return false;
        }

        if (!message.getBody().contains("button_tips")) {
            return false;
        }

        return true;
    }

    /**
     * nullToEmpty makes a null type give false, and the match is case sensitive.
     */
    public static boolean isLongTextType(String type) {
        return "LongText".equals(StringUtil.nullToEmpty(type));
    }

    public static boolean isNormalGift(Gift gift) {
        if (gift == null) {
            return false;
        }
        return "1".equals(StringUtil.nullToEmpty(gift.getGift_type()));
    }

    /**
     * Reads the after-bean config on every call. A missing config or lucky box section turns the
     * switch off, and only the exact string "1" turns it on.
     */
    public static boolean isRoomShowPriceEnabled() {
        AfterBean afterBean =
                ApplicationBase.getAfterBean();
        if (afterBean == null) {
            return false;
        }
        AfterBean.LuckyBox luckyBox = afterBean.getLucky_box();
        if (luckyBox == null) {
            return false;
        }
        return "1".equals(StringUtil.nullToEmpty(luckyBox.getRoom_show_price()));
    }

    /**
     * Same lookup as the room switch, but it reads user_show_price.
     */
    public static boolean isUserShowPriceEnabled() {
        AfterBean afterBean =
                ApplicationBase.getAfterBean();
        if (afterBean == null) {
            return false;
        }
        AfterBean.LuckyBox luckyBox = afterBean.getLucky_box();
        if (luckyBox == null) {
            return false;
        }
        return "1".equals(StringUtil.nullToEmpty(luckyBox.getUser_show_price()));
    }

    public static boolean isBurnVideoMessage(ChatMessage message) {
        if (message == null) {
            return true;
        }
        // For comm type 10 the answer is false only when video info is present and is_burn is not
        // "1". A missing extension or video info counts as true, so is_burn "0" gives false, while
        // is_burn "1" or no video info gives true.
        if (message.getCommType() != 10) {
            return false;
        }
        if (message.getUserExt() == null) {
            return true;
        }

        if (message.getUserExt().getVideo_info() == null) {
            return true;
        }

        if ("1".equals(message.getUserExt().getVideo_info().getIs_burn())) {
            return true;
        }

        return false;
    }

    /** A video message that is not burn-after-reading (its video info says so). */
    public static boolean isExcludedVideo(ChatMessage message) {
        // isBurnVideoMessage treats missing video info as true, so this check holds only when
        // video info is present and is_burn differs from "1".
        return message != null && message.getCommType() == 10 && !isBurnVideoMessage(message);
    }

    /** A burn-after-reading message: a private picture, or a video marked is_burn "1". */
    public static boolean isBurnAfterRead(ChatMessage message) {
        // Comm type 9 is accepted with no further test. Comm type 10 needs video info with is_burn
        // "1", so here, unlike in isBurnVideoMessage, missing video info gives false.
        if (message == null) {
            return false;
        }
        if (isCommType9Message(message)) {
            return true;
        }
        return message.getCommType() == 10 && message.getUserExt() != null
                && message.getUserExt().getVideo_info() != null
                && "1".equals(message.getUserExt().getVideo_info().getIs_burn());
    }

    /**
     * Decides in a fixed order. Messages from the current user and messages in state 4 are
     * excluded first. Then plain text passes, comm type 7 passes if its extension has a non-zero
     * image type, and comm types 1, 2, 9 and 10 pass outright. For example, a comm type 7 message
     * from another user with extension type "19" is neither plain nor an image, so it falls
     * through to false.
     */
    public static boolean isNotifiableMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        // The current user id is the receiver of equals, so a message with a null sender id gives
        // false here rather than throwing.
        if (UserManager.getInstance().getUserId().equals(message.getFromUserid())) {
            return false;
        }
        if (message.getState() == 4) {
            return false;
        }

        if (isPlainMessage(message)) {
            return true;
        }
        // A non-plain comm type 7 message is notified only when it carries a non-zero image type.
        if (message.getCommType() == 7) {
            if (message.getUserExt() == null) {
                return false;
            }
            if (message.getUserExt().getImage_type() != 0) {
                return true;
            }
        }
        if (message.getCommType() == 1 || message.getCommType() == 2 ||
                message.getCommType() == 9 || message.getCommType() == 10) {
            return true;
        }

        return false;
    }

    /**
     * RecentMessage version of isSincereWordsMessage, with the same rules.
     */
    public static boolean isSincereWordsRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getSincerewords() == null) {
            return false;
        }

        return "18".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Needs the positionInfo payload and type "8" on a comm type 7 item.
     */
    public static boolean isPositionRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getPositionInfo() == null) {
            return false;
        }

        return "8".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * RecentMessage version of isRedPacketMessage, with the same rules.
     */
    public static boolean isRedPacketRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getRedPacket() == null) {
            return false;
        }

        return "19".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * RecentMessage version of isDiceMessage, with the same rules.
     */
    public static boolean isDiceRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getSpecialDice() == null) {
            return false;
        }

        return "10".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * RecentMessage version of isTypeSixMessage; no payload is required.
     */
    public static boolean isTypeSixRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        return "6".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    public static boolean isCommType16Message(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 16) {
            return false;
        }

        return true;
    }

    /**
     * Tests only comm type 2; the extension is not consulted.
     */
    public static boolean isPictureMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        return message.getCommType() == 2;
    }

    /**
     * Needs the family invite payload and type "16". getFamilyInviteInfo calls this before it
     * reads the payload.
     */
    public static boolean isFamilyInviteMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        UserExt userExt = message.getUserExt();

        if (userExt.getFamilyInvite() == null) {
            return false;
        }

        return "16".equals(StringUtil.nullToEmpty(userExt.getType()));
    }

    /**
     * Needs the H5 game payload and type "5" on a comm type 7 message.
     */
    public static boolean isH5GameMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getH5Game() == null) {
            return false;
        }

        return "5".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Applies the H5 game rules plus a match flag: is_game_match must equal "1". The literal is
     * the receiver of equals, so a null flag gives false.
     */
    public static boolean isGameMatchMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        GameEntity.Game h5Game = message.getUserExt().getH5Game();

        if (h5Game == null) {
            return false;
        }

        if (!"5".equals(StringUtil.nullToEmpty(message.getUserExt().getType()))) {
            return false;
        }

        return "1".equals(h5Game.getIs_game_match());
    }

    /**
     * Comm type 8 with extension type "11"; no payload is required.
     */
    public static boolean isTypeElevenMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 8) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        return "11".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Each kits check for types 12 to 15 needs a non-empty kits_content string plus its own type.
     * Emptiness is tested on the raw JSON, which is not parsed here.
     */
    public static boolean isKitsTypeFourteenMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        UserExt userExt = message.getUserExt();

        if (StringUtil.isEmpty(userExt.getKits_content())) {
            return false;
        }

        return "14".equals(StringUtil.nullToEmpty(userExt.getType()));
    }

    /**
     * Same as the type 14 check, but with type "15".
     */
    public static boolean isKitsTypeFifteenMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        UserExt userExt = message.getUserExt();

        if (StringUtil.isEmpty(userExt.getKits_content())) {
            return false;
        }

        return "15".equals(StringUtil.nullToEmpty(userExt.getType()));
    }

    /**
     * After the comm type 7 gate, it hands the extension to isKitsUserExt, so any of types 12 to
     * 15 that has kits content passes.
     */
    public static boolean isKitsMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        return isKitsUserExt(message.getUserExt());
    }

    /**
     * Same as the other kits checks, with type "13".
     */
    public static boolean isKitsTypeThirteenMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        UserExt userExt = message.getUserExt();

        if (StringUtil.isEmpty(userExt.getKits_content())) {
            return false;
        }

        return "13".equals(StringUtil.nullToEmpty(userExt.getType()));
    }

    /**
     * Same as the other kits checks, with type "12".
     */
    public static boolean isKitsTypeTwelveMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        UserExt userExt = message.getUserExt();

        if (StringUtil.isEmpty(userExt.getKits_content())) {
            return false;
        }

        return "12".equals(StringUtil.nullToEmpty(userExt.getType()));
    }
    /**
     * Ignores the comm type entirely; only extension type "22" decides.
     */
    public static boolean isTypeTwentyTwoMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        return  "22".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Plain means comm type 7 with either no extension or an extension that has no type, a zero
     * image type and none of the game, love tree, invited, blog or family invite objects. Any one
     * of these makes the message non-plain. The message is dereferenced at once, so callers pass a
     * non-null message.
     */
    public static boolean isPlainMessage(ChatMessage message) {
        if (message.getCommType() != 7) {
            return false;
        }

        UserExt userExt = message.getUserExt();

        // A null extension skips every test, so a bare comm type 7 message counts as plain.
        if (userExt != null) {

            if (StringUtil.isNotEmpty(userExt.getType())) {
                return false;
            }

            if (userExt.getImage_type() != 0) {
                return false;
            }

            if (userExt.getGame() != null) {
                return false;
            }

            if (userExt.getLoveTreeEntity() != null) {
                return false;
            }

            if (userExt.getInvitedEntity() != null) {
                return false;
            }

            if (userExt.getBlog() != null) {
                return false;
            }

            if (userExt.getFamilyInvite() != null) {
                return false;
            }
        }

        return true;
    }

    /** A finger-guessing game message: LongText carrying a game of type 1 or 2 (the playable games). */
    public static boolean isFingerGuessMessage(ChatMessage message) {
        // The game type is compared with the literals as receivers, so a null game type gives
        // false. The extension's own type string is not consulted.
        if (message == null || message.getCommType() != 7 || message.getUserExt() == null
                || message.getUserExt().getGame() == null) {
            return false;
        }
        String type = message.getUserExt().getGame().getType();
        return "1".equals(type) || "2".equals(type);
    }

    /**
     * ChatMessage version of isPositionRecent, with the same positionInfo and type "8" rules.
     */
    public static boolean isPositionMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }
        if (message.getCommType() != 7) {
            return false;
        }
        if (message.getUserExt() == null) {
            return false;
        }
        if (message.getUserExt().getPositionInfo() == null) {
            return false;
        }
        return "8".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Helper for isNotAccostMessage: a comm type 6 message whose send type is "receiver" and whose
     * accost text is non-empty.
     */
    private static boolean isUnaccostedReceiverMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 6) {
            return false;
        }

        if (!message.getMsgSendType().equals("receiver")) {
            return false;
        }

        if (StringUtils.isEmpty(message.getAccostText())) {
            return false;
        }

        return true;
    }

    /**
     * An empty id and the id "0" both mean no blind box; any other id string gives true.
     */
    public static boolean hasBlindBox(Gift gift) {
        if (gift == null) {
            return false;
        }

        if (StringUtil.isEmpty(gift.getBlind_box_id())) {
            return false;
        }

        if ("0".equals(gift.getBlind_box_id())) {
            return false;
        }

        return true;
    }

    /**
     * Same config lookup as the show-price switches, reading gift_label; only "1" enables it.
     */
    public static boolean isGiftLabelEnabled() {
        AfterBean afterBean =
                ApplicationBase.getAfterBean();
        if (afterBean == null) {
            return false;
        }
        AfterBean.LuckyBox luckyBox = afterBean.getLucky_box();
        if (luckyBox == null) {
            return false;
        }
        return "1".equals(StringUtil.nullToEmpty(luckyBox.getGift_label()));
    }

    /**
     * Returns the constant true, whatever the input or config.
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * Needs the air drop payload and type "7" on a comm type 7 item.
     */
    public static boolean isAirDropRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getAirDrop() == null) {
            return false;
        }

        return "7".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * ChatMessage version of isAirDropRecent, with the same rules.
     */
    public static boolean isAirDropMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getAirDrop() == null) {
            return false;
        }

        return "7".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * Same rules as isH5GameMessage, but it tests the type before the payload; the result is the
     * same in either order.
     */
    public static boolean isH5GameRecent(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return false;
        }

        if (recentMessage.getCommType() != 7) {
            return false;
        }

        if (recentMessage.getUserExt() == null) {
            return false;
        }

        UserExt userExt = recentMessage.getUserExt();

        if (!"5".equals(StringUtil.nullToEmpty(userExt.getType()))) {
            return false;
        }

        if (userExt.getH5Game() == null) {
            return false;
        }

        return true;
    }

    /**
     * Parses the kits JSON into a KitsInfoEntity only after isKitsMessage accepts the message, so
     * any returned value comes from a type 12 to 15 extension. Any other message gives null.
     */
    public static KitsInfoEntity parseKitsInfo(ChatMessage message) {
        if (!isKitsMessage(message)) {
            return null;
        }

        String json = message.getUserExt().getKits_content();
        if (StringUtil.isNotEmpty(json)) {
            return new JsonParser().fromJson(json, KitsInfoEntity.class);
        } else {
            return null;
        }
    }

    /**
     * RecentMessage version of isKitsMessage, with the same comm type 7 gate and isKitsUserExt
     * test.
     */
    public static boolean isKitsRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        return isKitsUserExt(message.getUserExt());
    }

    /**
     * Tests only comm type 9; isBurnAfterRead relies on it.
     */
    public static boolean isCommType9Message(ChatMessage message) {
        if (message == null) {
            return false;
        }
        return message.getCommType() == 9;
    }

    public static boolean isCommType3Message(ChatMessage message) {
        if (message == null) {
            return false;
        }
        return message.getCommType() == 3;
    }

    /**
     * Needs the chat box object, its box_info and type "9". A chat box without box_info fails.
     */
    public static boolean isChatBoxMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getChatBox() == null) {
            return false;
        }

        if (message.getUserExt().getChatBox().getBox_info() == null) {
            return false;
        }

        return "9".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * True for comm type 6 unless the message is a received one with accost text. For example, a
     * sent comm type 6 message, or a received one with empty accost text, gives true.
     */
    public static boolean isNotAccostMessage(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 6) {
            return false;
        }

        return !isUnaccostedReceiverMessage(message);
    }

    public static boolean isCommType11Message(ChatMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 11) {
            return false;
        }

        return true;
    }

    /**
     * Needs the boom_light payload and type "26" on a comm type 7 message.
     */
    public static boolean isBoomLightMessage(ChatMessage message){
        if (message == null)        return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null)   return false;
        UserExt userExt = message.getUserExt();
        if (userExt.getBoom_light() == null)    return false;
        return "26".equals(StringUtil.nullToEmpty(userExt.getType()));
    }
    
    /**
     * RecentMessage version of isFamilyInviteMessage, with the same rules.
     */
    public static boolean isFamilyInviteRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        UserExt userExt = message.getUserExt();

        if (userExt.getFamilyInvite() == null) {
            return false;
        }

        return "16".equals(StringUtil.nullToEmpty(userExt.getType()));
    }

    /**
     * An empty type or JSON, a null parse result or an unknown type each give an empty string.
     * Types 12 and 14 return the title or the question depending on isTitle, type 13 returns the
     * title or the content, and type 15 returns the content whatever isTitle is. For example, type
     * "13" with isTitle false returns getContent().
     */
    public static String getKitsText(String type, String contentJson, boolean isTitle) {
        if (StringUtil.isEmpty(type)) {
            return "";
        }

        if (StringUtil.isEmpty(contentJson)) {
            return "";
        }

        // A new parser is made on each call, and nothing is cached between calls.
        JsonParser parser = new JsonParser();
        KitsInfoEntity info = parser.fromJson(contentJson, KitsInfoEntity.class);

        if (info == null) {
            return "";
        }

        // Entity fields are returned as they are held, without nullToEmpty.
        if ("12".equals(type) || "14".equals(type)) {
            return isTitle ? info.getTitle() : info.getQuestion();
        }

        if ("13".equals(type)) {
            return isTitle ? info.getTitle() : info.getContent();
        }

        if ("15".equals(type)) {
            return info.getContent();
        }

        return "";
    }

    /**
     * Shared rule for every kits check: kits_content must be non-empty and the type must be one of
     * "12", "13", "14" or "15". For example, type "13" with content passes and type "16" does not.
     */
    public static boolean isKitsUserExt(UserExt userExt) {
        if (userExt == null) {
            return false;
        }

        if (StringUtil.isEmpty(userExt.getKits_content())) {
            return false;
        }

        return "12".equals(StringUtil.nullToEmpty(userExt.getType())) ||
                "13".equals(StringUtil.nullToEmpty(userExt.getType())) ||
                "14".equals(StringUtil.nullToEmpty(userExt.getType())) ||
                "15".equals(StringUtil.nullToEmpty(userExt.getType())) ? true : false;
    }

    /**
     * RecentMessage version of isChatBoxMessage, with box_info also required.
     */
    public static boolean isChatBoxRecent(RecentMessage message) {
        if (message == null) {
            return false;
        }

        if (message.getCommType() != 7) {
            return false;
        }

        if (message.getUserExt() == null) {
            return false;
        }

        if (message.getUserExt().getChatBox() == null) {
            return false;
        }

        if (message.getUserExt().getChatBox().getBox_info() == null) {
            return false;
        }

        return "9".equals(StringUtil.nullToEmpty(message.getUserExt().getType()));
    }

    /**
     * RecentMessage version of isBoomLightMessage, with the same rules.
     */
    public static boolean isBoomLightRecent(RecentMessage message) {
        if (message == null)        return false;
        if (message.getCommType() != 7) return false;
        if (message.getUserExt() == null)   return false;
        UserExt userExt = message.getUserExt();
        if (userExt.getBoom_light() == null)    return false;
        return "26".equals(StringUtil.nullToEmpty(userExt.getType()));
    }
    
    /**
     * Returns the raw kits JSON only for kits types. Any other extension, including null, gives an
     * empty string, never null.
     */
    public static String getKitsContent(UserExt userExt) {
        if (isKitsUserExt(userExt)) {

            return StringUtil.nullToEmpty(userExt.getKits_content());
        } else {
            return "";
        }
    }
    /**
     * Gives null unless isFamilyInviteMessage passes; otherwise it returns the extension's family
     * invite payload.
     */
    public static FamilyInvitedInfoEntity getFamilyInviteInfo(ChatMessage message) {
        FamilyInvitedInfoEntity entity;
        UserExt userExt;
        if (!isFamilyInviteMessage(message)) {
            return null;
        }
        if ((entity = (userExt = message.getUserExt()).getFamilyInvite()) != null) {
            return entity;
        }
        return null;
    }

    /** Whether {@code gift} is a blind box (its real gift is drawn when it is sent). */
    public static boolean isBlindBox(Gift gift) {
        return GiftUtils.isBlindBox(gift);
    }

    /**
     * Delegates in the same way as isBlindBox, so both names give the same answer for any gift.
     * hasBlindBox, by contrast, reads the blind box id directly.
     */
    public static boolean isBlindBoxGift(Gift gift) {
        return GiftUtils.isBlindBox(gift);
    }
}
