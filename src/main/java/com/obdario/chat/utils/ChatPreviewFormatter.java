/*
 * Builds the one-line preview for a recent-conversation row and writes it into two views: the main
 * emoji-capable status text and a secondary message view. formatPreview picks a text from the
 * message's comm type and state, and often passes it through the inner PreviewText helper, which
 * may put an accost tag in front. It then either renders the result as HTML, when font markup was
 * added, or hands it to bindText, which may put a room sender's name in front. Global config read
 * through ApplicationBase decides whether tags appear and whether message text is kept beside
 * them. One shared instance is exposed through getInstance, so its lastShownName field is shared
 * by all callers.
 */
package com.obdario.chat.utils;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.DeviceUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiTextConverter;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.chat.adapter.ChatAdapter;
import com.obdario.chat.dao.GiftParser;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.FamilyInvitedInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.link.LinkOpener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.room.manager.RoomTypeManager;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each formatPreview call recomputes the preview from the RecentMessage and the global config. The
 * only instance fields are the reusable JSON parser and the public lastShownName.
 */
public class ChatPreviewFormatter {
    /**
     * HTML font fragments in gray, purple and red. The same colors appear as inline literals
     * below, and they only change how the text looks when the string goes through Html.fromHtml.
     */
    private static final String grayFontOpen = "<font color='#7d7b7f'>";
    private static final String purpleFontOpen = "<font color='#af56f6'>";
    private static final String redFontOpen = "<font color='#ff0000'>";
    private static final String fontClose = "</font>";


   /**
    * Eagerly created when the class loads, so getInstance never returns null and every caller
    * shares this one object.
    */
   private static ChatPreviewFormatter instance = new ChatPreviewFormatter();
   /**
    * Public and read by bindText: when it equals the emoji-converted preview text, the room
    * sender's name is not put in front. It is read here and never assigned in this class.
    */
   public String lastShownName = "";
   /**
    * Reused for the red-packet payload of type 17; the gift fallback in the type 6 branch builds
    * its own parser.
    */
   private JsonParser jsonParser = new JsonParser();

    public static ChatPreviewFormatter getInstance() {
       return instance;
    }

    /**
     * Dispatches on chat.getCommType() to build displayMessage and decide hasColor. Type 0 is
     * plain text, 1 an image name, 17 a red packet, 9 and 10 only a tag, 2 voice, 3 and 16 calls,
     * 5 an integer code, 6 a gift, 7 content carried in the user ext, 11 a question, 12 an
     * activity, and anything else is text with tag pairs unwrapped. Shared post-processing then
     * blanks the text on a -1 distance, sets the secondary view by state and renders the result.
     */
    public void formatPreview(RensaVioEmojiTextView chatstatustxt, TextView smessage, RecentMessage chat) {
       // True only when displayMessage holds font markup; the final step then renders it through
       // Html.fromHtml instead of plain bindText.
       boolean hasColor = false;
       String displayMessage = "";
       PreviewText previewText2;
       // The labeled block lets the red-packet case leave with break label204 and skip every other
       // type check, landing on the shared post-processing after the dispatch.
       if (chat.getCommType() != 0) {
              label204: {
                 if (chat.getCommType() != 1) {
                        if (chat.getCommType() == 17) {

                               if (chat == null) {
                                      displayMessage = "";
                               } else {
                                      // nullToEmpty makes sure the parser gets a non-null string.
                                      // If parsing yields null, displayMessage keeps its earlier
                                      // value.
                                      RedPacket redPacket = this.jsonParser.parseObject(com.obdario.common.util.StringUtils.nullToEmpty(chat.getMessage()), RedPacket.class);
                                      if (redPacket != null) {
                                             displayMessage = "" + com.obdario.common.util.StringUtils.nullToEmpty(redPacket.getContent());
                                      }
                               }
                               break label204;
                        }

                        // Types 9 and 10 have no body of their own, so the preview is only the
                        // accost tag. With tag "[Hi]" and newslist_show_message "1", applyPrefix
                        // gives "[Hi] <font color='#7d7b7f'></font>" and hasColor true; with any
                        // other config value the text is just "[Hi]" and hasColor is false.
                        if (chat.getCommType() == 9) {
                               String redTxt = "";
                               if (isRedBagVisible(chat)) {
                                      redTxt = accostTagText();
                               }

                               previewText2 = (new PreviewText("", redTxt, false)).applyPrefix();
                               displayMessage = previewText2.getText();
                               hasColor = previewText2.isHighlighted();
                        } else if (chat.getCommType() == 2) {
                               if (isRedBagVisible(chat)) {
                                      displayMessage = accostTagText();
                               }

                               if (!com.obdario.common.util.StringUtils.isEmpty(displayMessage)) {
                                      // With newslist_show_message "1" the voice label is appended
                                      // in purple for unread-like states 0, 5 or 11 when the row
                                      // is not masked, and in gray otherwise. With any other value
                                      // the preview is the bare tag and hasColor stays false.
                                      if ("1".equals(ApplicationBase.getConfig().getNewslist_show_message())) {
                                             if ((chat.getState() == 0 || chat.getState() == 5 || chat.getState() == 11) && !chat.isShowMask()) {
                                                    displayMessage = displayMessage + " <font color='#af56f6'>[语音]</font>";
                                             } else {
                                                    displayMessage = displayMessage + " <font color='#7d7b7f'>[语音]</font>";
                                             }

                                             hasColor = true;
                                      }
                               } else {
                                      // No tag: for states 0, 5 or 11 on an unmasked one-to-one
                                      // chat (blank room id), the accent color on the status view
                                      // marks the voice message instead of text.
                                      if ((chat.getState() == 0 || chat.getState() == 5 || chat.getState() == 11) && !chat.isShowMask() && StringUtils.isBlank(chat.getRoomID())) {
                                             chatstatustxt.setTextColor(ApplicationBase.context.getResources().getColor(R.color.common_c_ff1556));
                                      }

                                      displayMessage = "";
                                      hasColor = false;
                               }
                        } else {
                               int activity;
                               if (chat.getCommType() == 10) {
                                      String redTxt = "";
                                      if (isRedBagVisible(chat)) {
                                             redTxt = accostTagText();
                                      }

                                      previewText2 = (new PreviewText("", redTxt, false)).applyPrefix();
                                      displayMessage = previewText2.getText();
                                      hasColor = previewText2.isHighlighted();
                               } else if (chat.getCommType() != 3 && chat.getCommType() != 16) {
                                      if (chat.getCommType() == 5) {
                                             // The body is read as an integer code, and the branch
                                             // also depends on whether the sender matches the
                                             // "userid" stored in shared preferences.
                                             activity = com.obdario.common.util.StringUtils.toInt(chat.getMessage());
                                             if (chat != null) {
                                                    if (!chat.getFromUserid().equals(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"))) {
                                                           if (activity < 3) {
                                                                  displayMessage = "";
                                                           } else if (activity != 3 && activity != 4) {
                                                                  displayMessage = "";
                                                           } else {
                                                                  displayMessage = "";
                                                           }
                                                    } else if (activity < 3) {
                                                           displayMessage = "";
                                                    } else if (activity != 3 && activity != 4) {
                                                           displayMessage = "";
                                                    } else {
                                                           displayMessage = "";
                                                    }
                                             }
                                      } else if (chat.getCommType() == 6) {
                                             String redTxt = "";
                                             if (isRedBagVisible(chat)) {
                                                    redTxt = accostTagText();
                                             }

                                             if (chat != null) {
                                                    // Because of the inner parentheses, a non-empty room
                                                    // id is needed in both cases: either it matches the
                                                    // family room and the current user has a family, or
                                                    // the room type is supported.
                                                    if (com.obdario.common.util.StringUtils.isNotEmpty(chat.getRoomID()) && (chat.getRoomID().equals(ApplicationBase.getFamilyRoomId()) && ApplicationBase.getCurrentUser().getFamily() != null || RoomTypeManager.getInstance().isSupportedRoomType(chat.getChatRoomType()))) {
                                                           // This default label stays when parsing throws,
                                                           // because the assignments inside the try block are
                                                           // then skipped.
                                                           displayMessage = "[对方发来礼物]";
                                                           try {
                                                                  ChatRoomGift roomGift = GiftParser.parseChatRoomGift(chat.getMessage());
                                                                  if (roomGift != null && roomGift.getGift() != null) {
                                                                         if (CollectionUtils.isNotEmpty(roomGift.getForward())) {
                                                                                if (roomGift.getForward().contains(UserManager.getCurrentUser().getUserId())) {
                                                                                       // The text is the gift name, then getFileLength(),
                                                                                       // then a closing bracket; for example, name "Rose"
                                                                                       // and length 3 give "Rose3]".
                                                                                       displayMessage = "" + roomGift.getGift().getName() + "" + chat.getFileLength() + "]";
                                                                                } else {
                                                                                       displayMessage = "" + roomGift.getGift().getName() + "" + chat.getFileLength() + "]";
                                                                                }
                                                                         } else {
                                                                                displayMessage = "" + roomGift.getGift().getName() + "" + chat.getFileLength() + "]";
                                                                         }
                                                                  } else {
                                                                         displayMessage = "";
                                                                  }
                                                           } catch (Exception e) {
                                                                  // keep the default gift text when parsing fails
                                                           }
                                                    } else if (SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid").equals(chat.getFromUserid())) {
                                                           displayMessage = "";
                                                           try {
                                                                  Gift gift = GiftParser.parseGift(chat.getMessage());
                                                                  // When the current user sent it, accost messages
                                                                  // show their accost text; other gifts show the name
                                                                  // and "]". A parse exception leaves the text empty.
                                                                  if (AccostManager.getInstance().isAccostRecentMessage(chat)) {
                                                                         displayMessage = chat.getAccostText();
                                                                  } else {
                                                                         displayMessage = "" + gift.getName() + "]";
                                                                  }
                                                           } catch (Exception e) {
                                                                  // keep the empty text when parsing fails
                                                           }
                                                    } else if (com.obdario.common.util.StringUtils.isEmpty(chat.getAccostText())) {
                                                           // The parsed gift is stored back on the
                                                           // RecentMessage with setGift, so later calls for the
                                                           // same row skip parsing. A failed parse leaves it
                                                           // null, and the generic gift label is used.
                                                           if (chat.getGift() == null) {
                                                                  try {
                                                                         chat.setGift(new JsonParser().parseObject(com.obdario.common.util.StringUtils.nullToEmpty(chat.getMessage()), Gift.class));
                                                                  } catch (Exception e) {
                                                                         // gift stays unset when parsing fails
                                                                  }
                                                           }

                                                           if (chat.getGift() != null) {
                                                                  // A motion_accost value of "2" blanks the preview;
                                                                  // blind-box gifts get their own label, and others
                                                                  // get the generic label.
                                                                  if ("2".equals(chat.getGift().getMotion_accost())) {
                                                                         displayMessage = "";
                                                                  } else if (ChatMessageUtils.isBlindBoxGift(chat.getGift())) {
                                                                         displayMessage = "[对方发来盲盒礼物]";
                                                                  } else {
                                                                         displayMessage = "[对方发来礼物]";
                                                                  }
                                                           } else {
                                                                  displayMessage = "[对方发来礼物]";
                                                           }
                                                    } else if (chat.getUserExt() != null && "1".equals(chat.getUserExt().getSystem_accost())) {
                                                           if (StringUtils.isNotEmpty(chat.getUserExt().getS_t())) {
                                                                  displayMessage = chat.getUserExt().getS_t();
                                                           } else {
                                                                  displayMessage = accostTagText();
                                                           }
                                                    } else if (StringUtils.isNotEmpty(ApplicationBase.getConfig().getMessage_list_receive_like())) {
                                                           displayMessage = ApplicationBase.getConfig().getMessage_list_receive_like();
                                                    } else {
                                                           displayMessage = "";
                                                    }
                                             } else {
                                                    displayMessage = "";
                                             }

                                             // For the message id matching
                                             // ChatAdapter.SHOW_NAME_MSG_ID, the sender's name and
                                             // a colon go in front: name "Ann" and text "Rose3]"
                                             // give "Ann:Rose3]". An empty name gives a leading
                                             // ":".
                                             if (chat.getMsgID().equals(ChatAdapter.SHOW_NAME_MSG_ID)) {
                                                    displayMessage = (com.obdario.common.util.StringUtils.isEmpty(chat.getShowName()) ? "" : chat.getShowName()) + ":" + displayMessage;
                                             }

                                             // State 5 on a one-to-one chat is handled apart from
                                             // the usual wrapping. With a tag and config "1", the
                                             // gift text is shown in red after the tag; otherwise
                                             // only the tag is shown.
                                             if (chat.getState() == 5 && StringUtils.isBlank(chat.getRoomID())) {
                                                    if (!StringUtils.isBlank(redTxt)) {
                                                           if (!StringUtils.isEmpty(com.obdario.common.util.StringUtils.nullToEmpty(ApplicationBase.getConfig().getAccost_text()))) {
                                                                  if ("1".equals(ApplicationBase.getConfig().getNewslist_show_message())) {
                                                                         displayMessage = redTxt + " <font color='#ff0000'>" + displayMessage + "</font>";
                                                                         hasColor = true;
                                                                  } else {
                                                                         displayMessage = redTxt;
                                                                         hasColor = false;
                                                                  }
                                                           } else {
                                                                  hasColor = false;
                                                           }
                                                    } else {
                                                           // No tag: try the server-supplied system color first
                                                           // and fall back to red1. hasColor is then reset
                                                           // because the color lives on the view and not in
                                                           // markup, so the text goes through bindText.
                                                           hasColor = applySystemColor(chat, chatstatustxt);
                                                           if (!hasColor) {
                                                                  chatstatustxt.setTextColor(ApplicationBase.context.getResources().getColor(R.color.red1));
                                                           }

                                                           hasColor = false;
                                                    }
                                             } else {
                                                    // Every other state uses the usual PreviewText
                                                    // wrapping around the gift text.
                                                    previewText2 = (new PreviewText(displayMessage, redTxt, false)).applyPrefix();
                                                    displayMessage = previewText2.getText();
                                                    hasColor = previewText2.isHighlighted();
                                             }

                                             // Runs last, so for accost messages with no
                                             // receive-like text configured it replaces the name
                                             // prefix and tag built above with the raw accost
                                             // text.
                                             if (AccostManager.getInstance().isAccostRecentMessage(chat) && StringUtils.isEmpty(ApplicationBase.getConfig().getMessage_list_receive_like())) {
                                                    displayMessage = chat.getAccostText();
                                                    chatstatustxt.setTextColor(Color.parseColor(""));
                                             }
                                      } else if (chat.getCommType() != 7) {
                                             if (chat.getCommType() == 11) {
                                                    String redTxt = "";
                                                    if (isRedBagVisible(chat)) {
                                                           redTxt = accostTagText();
                                                    }

                                                    // Question messages preview the question's content.
                                                    // When parsing yields no entity or no question, the
                                                    // text is empty and only the tag may show.
                                                    QuestionMessageEntity quesEntity = (new UserInfoParser()).parseQuestionMessage(chat.getMessage());
                                                    String msg = "";
                                                    if (quesEntity != null && quesEntity.getQuestion() != null) {
                                                           msg = quesEntity.getQuestion().getQcontent();
                                                    }

                                                    previewText2 = (new PreviewText(msg, redTxt, false)).applyPrefix();
                                                    displayMessage = previewText2.getText();
                                                    hasColor = previewText2.isHighlighted();
                                             } else if (chat.getCommType() == 12) {
                                                    // Activity messages show the parsed title, or
                                                    // nothing when the message does not parse.
                                                    ActivityEntity activityEntity = (new LinkOpener()).parseActivity(chat.getMessage());
                                                    if (activityEntity != null) {
                                                           displayMessage = activityEntity.getTitle();
                                                    } else {
                                                           displayMessage = "";
                                                    }
                                             } else {
                                                    // Any other type shows the raw body with every <tag
                                                    // ...>...</tag> pair reduced to its inner text.
                                                    displayMessage = this.stripTagPairs(chat.getMessage());
                                             }
                                      } else {
                                             String redTxt = "";
                                             if (isRedBagVisible(chat)) {
                                                    redTxt = accostTagText();
                                             }

                                             String tips;
                                             // The tips text is chosen by the first matching ext
                                             // flavor: game, image_type 2, then a chain of
                                             // ChatMessageUtils checks, with H5 game invites
                                             // handled in the final else.
                                             if (chat.getUserExt() != null && chat.getUserExt().getGame() != null) {
                                                    if ("1".equals(chat.getUserExt().getGame().getType())) {
                                                           tips = "";
                                                    } else if (!"2".equals(chat.getUserExt().getGame().getType())) {
                                                           tips = "";
                                                    } else {
                                                           tips = "";
                                                    }
                                             } else if (chat.getUserExt() != null && chat.getUserExt().getImage_type() == 2) {
                                                    tips = "";
                                             } else if (!ChatMessageUtils.isH5GameRecent(chat)) {
                                                    if (ChatMessageUtils.isAirDropRecent(chat)) {
                                                           // Fills the sender string resource with the show
                                                           // name and the airdrop's name.
                                                           tips = String.format(ApplicationBase.context.getString(R.string.recent_msg_airdrop_sender), StringUtils.nullToEmpty(chat.getShowName()), chat.getUserExt().getAirDrop().getName());
                                                    } else if (ChatMessageUtils.isTypeSixRecent(chat)) {
                                                           tips = "";
                                                    } else if (ChatMessageUtils.isDiceRecent(chat)) {
                                                           // Received dice messages show a fixed invitation
                                                           // line; sent ones show nothing.
                                                           tips = "send".equals(chat.getMsgSendType()) ? "" : "快来和我一起摇骰子吧";
                                                    } else if (ChatMessageUtils.isKitsRecent(chat)) {
                                                           tips = ChatMessageUtils.getKitsText(chat.getUserExt().getType(), ChatMessageUtils.getKitsContent(chat.getUserExt()), false);
                                                    } else if (ChatMessageUtils.isSincereWordsRecent(chat)) {
                                                           // Sincere-words messages prefer the answer over the
                                                           // question, wrapped in brackets: answer "yes" gives
                                                           // "[yes]".
                                                           tips = "";
                                                           if (chat.getUserExt() != null && chat.getUserExt().getSincerewords() != null) {
                                                                  QuestionMessageEntity quesEntity = chat.getUserExt().getSincerewords();
                                                                  if (!TextUtils.isEmpty(quesEntity.getAnswerContent())) {
                                                                         tips = tips + "[" + quesEntity.getAnswerContent() + "]";
                                                                  } else if (quesEntity.getQuestion() != null) {
                                                                         tips = tips + "[" + quesEntity.getQuestion().getQcontent() + "]";
                                                                  }
                                                           }
                                                    } else if (ChatMessageUtils.isRedPacketRecent(chat)) {
                                                           // The red packet content is appended, and state 5
                                                           // also turns the status text red.
                                                           tips = "";
                                                           tips = tips + com.obdario.common.util.StringUtils.nullToEmpty(chat.getUserExt().getRedPacket().getContent());
                                                           if (chat.getState() == 5) {
                                                                  chatstatustxt.setTextColor(ApplicationBase.context.getResources().getColor(R.color.red1));
                                                           }
                                                    } else if (ChatMessageUtils.isFamilyInviteRecent(chat)) {
                                                           tips = "";
                                                           if (chat.getUserExt() != null && chat.getUserExt().getFamilyInvite() != null) {
                                                                  FamilyInvitedInfoEntity invitedEntity = chat.getUserExt().getFamilyInvite();
                                                                  if (!TextUtils.isEmpty(invitedEntity.getTitle())) {
                                                                         tips = invitedEntity.getTitle();
                                                                  }
                                                           }
                                                    } else {
                                                           // Default: the raw body, replaced by the blog
                                                           // content when the ext type is "1" and a blog
                                                           // exists. nullToEmpty keeps a null from reaching the
                                                           // regex matcher, which would throw.
                                                           tips = chat.getMessage();
                                                           if (chat.getUserExt() != null && "1".equals(chat.getUserExt().getType())) {
                                                                  UserExt.Blog blog = chat.getUserExt().getBlog();
                                                                  if (blog != null) {
                                                                         tips = blog.getContent();
                                                                  }
                                                           }

                                                           tips = this.stripTagPairs(StringUtils.nullToEmpty(tips));
                                                    }
                                             } else {
                                                    // true when the invite was sent by the current user
                                                    boolean isHall;
                                                    if (!"send".equals(chat.getMsgSendType())) {
                                                           // In a room, the from id may be a composite joined
                                                           // by "_": "a_b_123" gives "123" to compare with the
                                                           // current user id. Ids with fewer than three parts
                                                           // are compared whole.
                                                           if (StringUtils.isNotEmpty(chat.getRoomID()) && StringUtils.isNotEmpty(chat.getFromUserid())) {
                                                                  String[] splitStr = chat.getFromUserid().split("_");
                                                                  String linksStr;
                                                                  if (CollectionUtils.isNotEmpty(splitStr) && splitStr.length >= 3) {
                                                                         linksStr = splitStr[2];
                                                                  } else {
                                                                         linksStr = chat.getFromUserid();
                                                                  }

                                                                  isHall = UserManager.getCurrentUser().getUserId().equals(linksStr);
                                                           } else {
                                                                  isHall = false;
                                                           }
                                                    } else {
                                                           isHall = true;
                                                    }

                                                    if (isHall) {
                                                           tips = "";
                                                    } else {
                                                           // Received invites read "invite you to play" plus
                                                           // the game name, when the ext carries one.
                                                           String gameName = "";
                                                           if (chat.getUserExt() != null && chat.getUserExt().getH5Game() != null) {
                                                                  gameName = StringUtils.nullToEmpty(chat.getUserExt().getH5Game().getGameName());
                                                           }

                                                           tips = "邀请你一起玩" + (StringUtils.isEmpty(gameName) ? "" : gameName);
                                                    }
                                             }

                                             // Every type 7 flavor ends in the same wrapping, so
                                             // the accost tag rules match the other types.
                                             previewText2 = (new PreviewText(tips, redTxt, false)).applyPrefix();
                                             displayMessage = previewText2.getText();
                                             hasColor = previewText2.isHighlighted();
                                      }
                               } else {
                                      // Types 3 and 16 are calls. States 5, 6 and 12 give the
                                      // missed-call label, voice for type 3 and video otherwise,
                                      // which here can only mean type 16.
                                      if (chat.getState() == 15) {
                                             displayMessage = "";
                                      } else if (chat.getState() == 16) {
                                             displayMessage = "";
                                             // State 16 shows the body followed by a closing
                                             // bracket.
                                             displayMessage = displayMessage + chat.getMessage() + "]";
                                      } else if (chat.getState() == 12) {
                                             if (3 == chat.getCommType()) {
                                                    displayMessage = "[未接语音来电]";
                                             } else {
                                                    displayMessage = "[未接视频来电]";
                                             }
                                      } else if (chat.getState() == 13) {
                                             displayMessage = "";
                                      } else if (chat.getState() == 14) {
                                             displayMessage = "";
                                      } else if (chat.getState() == 17) {
                                             displayMessage = "";
                                      } else if (chat.getState() == 18) {
                                             displayMessage = "";
                                      } else if (chat.getState() == 19) {
                                             displayMessage = "";
                                      } else if (chat.getState() == 21) {
                                             displayMessage = "";
                                      } else if (chat.getState() == 5) {
                                             if (3 == chat.getCommType()) {
                                                    displayMessage = "[未接语音来电]";
                                             } else {
                                                    displayMessage = "[未接视频来电]";
                                             }
                                      } else if (chat.getState() == 6) {
                                             if (3 == chat.getCommType()) {
                                                    displayMessage = "[未接语音来电]";
                                             } else {
                                                    displayMessage = "[未接视频来电]";
                                             }
                                      } else {
                                             displayMessage = "";
                                      }

                                      // The same name prefix rule as for gifts: name, colon, then
                                      // the call text.
                                      if (chat.getMsgID().equals(ChatAdapter.SHOW_NAME_MSG_ID)) {
                                             displayMessage = (com.obdario.common.util.StringUtils.isEmpty(chat.getShowName()) ? "" : chat.getShowName()) + ":" + displayMessage;
                                      }

                                      // Missed calls in state 5 are marked with the red1 status
                                      // color.
                                      if (chat.getState() == 5) {
                                             chatstatustxt.setTextColor(ApplicationBase.context.getResources().getColor(R.color.red1));
                                      }
                               }
                        }
                 } else {
                        // Type 1 shows the webp name in brackets: "smile" becomes "[smile]", while
                        // "[smile]" is kept as it is. The accost tag may then be put in front.
                        String redTxt = "";
                        if (isRedBagVisible(chat)) {
                               redTxt = accostTagText();
                        }

                        String image = "";
                        if (chat.getUserExt() != null && !TextUtils.isEmpty(chat.getUserExt().getWebp_name())) {
                               image = chat.getUserExt().getWebp_name();
                               if (!image.startsWith("[") || !image.endsWith("]")) {
                                      image = "[" + chat.getUserExt().getWebp_name() + "]";
                               }
                        }

                        previewText2 = (new PreviewText(image, redTxt, false)).applyPrefix();
                        displayMessage = previewText2.getText();
                        hasColor = previewText2.isHighlighted();
                 }
              }
       } else {
              // Type 0 is plain text. Bodies from ids in UserConstants.secretaryID have tag pairs
              // unwrapped; other bodies are shown raw and may be null until the guard below.
              if (UserConstants.secretaryID.contains(chat.getUserid())) {
                     displayMessage = this.stripTagPairs(chat.getMessage());
              } else {
                     displayMessage = chat.getMessage();
              }
       }

       // A distance that parses to exactly -1.0 blanks the preview, whatever the type.
       if (-1.0 == com.obdario.common.util.StringUtils.parseNumber(chat.getDistance())) {
              displayMessage = "";
       }

       // Several branches copy getMessage or getAccostText, which can be null; without this step
       // the draft prefix would concatenate the word "null".
       if (displayMessage == null) {
              displayMessage = "";
       }

       // drafts are always rendered as HTML; everything else only when highlighted
       boolean showColor = hasColor;
       // Only non-call rows show the secondary view; call types 3 and 16 always hide it.
       if (chat.getCommType() != 3 && chat.getCommType() != 16) {
              // State 3 shows the view only when DeviceUtils.isEnabled(), the chat is not in a
              // room and the current user sent the message; the read_color is applied either way.
              if (chat.getState() == 3) {
                     if (DeviceUtils.isEnabled() && StringUtils.isBlank(chat.getRoomID()) && UserManager.getCurrentUser().getUserId().equals(chat.getFromUserid())) {
                            smessage.setVisibility(View.VISIBLE);
                     } else {
                            smessage.setVisibility(View.GONE);
                     }

                     smessage.setText("");
                     smessage.setTextColor(ApplicationBase.context.getResources().getColor(R.color.read_color));
              } else if (chat.getState() == 2) {
                     smessage.setVisibility(View.GONE);
                     smessage.setText("");
                     smessage.setTextColor(Color.parseColor(""));
              } else if (chat.getState() == 4) {
                     // State 4 shows the view for every type but 17; for type 17 visibility is not
                     // touched here and keeps whatever the view already had.
                     if (chat.getCommType() != 17) {
                            smessage.setVisibility(View.VISIBLE);
                            smessage.setText("");
                            smessage.setTextColor(Color.parseColor(""));
                     }
              } else if (chat.getState() == 22) {
                     // Drafts hide the secondary view and put a red draft label in front of the
                     // text.
                     smessage.setVisibility(View.GONE);
                     displayMessage = "<font color='#ff0000'>" + "[草稿]" + "</font>" + displayMessage;
                     showColor = true;
              } else if (chat.getState() == -1) {
                     smessage.setVisibility(View.GONE);
              } else {
                     smessage.setVisibility(View.GONE);
              }
       } else {
              smessage.setVisibility(View.GONE);
       }

       // Colored text converts emoji codes and then parses the HTML. The plain path goes through
       // bindText, so only uncolored previews can get the room sender's name in front.
       if (showColor) {
              chatstatustxt.setText(Html.fromHtml(com.obdario.common.util.StringUtils.nullToEmpty(EmojiTextConverter.convert(displayMessage))));
       } else {
              this.bindText(chat, chatstatustxt, displayMessage);
       }

    }

   /**
    * Converts emoji codes and sets the text. For room chats (non-blank room id) other than type 8,
    * it puts the sender's show name in front when the from id's third "_" part is not the current
    * user, parses to more than 10000, and lastShownName differs from the text. For example,
    * "x_y_20001" gives "20001", which passes. Any exception goes to the crash reporter and the
    * view keeps its old text.
    */
   public void bindText(RecentMessage chat, RensaVioEmojiTextView textView, String text) {
       try {
              String tmpstr = EmojiTextConverter.convert(text);
              if (chat != null && chat.getCommType() != 8 && !StringUtils.isBlank(chat.getRoomID())) {
                     String fromId = "";
                     if (!StringUtils.isBlank(chat.getFromUserid())) {
                            String[] splitStr = chat.getFromUserid().split("_");
                            if (CollectionUtils.isNotEmpty(splitStr) && splitStr.length >= 3) {
                                   fromId = splitStr[2];
                            }
                     }

                     if (!StringUtils.isBlank(fromId) && !fromId.equals(UserManager.getCurrentUser().getUserId()) && com.obdario.common.util.StringUtils.toLong(fromId) > 10000L && !StringUtils.nullToEmpty(this.lastShownName).equals(tmpstr)) {
                            // The name is joined with no separator: "Ann" and "hi" give "Annhi".
                            tmpstr = StringUtils.nullToEmpty(chat.getShowName()) + "" + tmpstr;
                     }
              }

           textView.setText(com.obdario.common.util.StringUtils.nullToEmpty(tmpstr));
       } catch (Exception ex) {
           // Appending "" turns a null exception message into the string "null", so the reporter
           // always receives a string.
           BuglyReporter.reportMessage(ex.getLocalizedMessage() + "");
       }

    }

   /**
    * Wraps the configured accost text in brackets, so "Hi" gives "[Hi]". An unset or empty config
    * value gives an empty string, which callers treat as no tag.
    */
   private String accostTagText() {
       if (StringUtils.isEmpty(com.obdario.common.util.StringUtils.nullToEmpty(ApplicationBase.getConfig().getAccost_text()))) {
           return "";
       } else {
           return "[" + com.obdario.common.util.StringUtils.nullToEmpty(ApplicationBase.getConfig().getAccost_text()) + "]";
       }
    }

   /**
    * All six conditions must hold: the show_message_redbag config is "1", both the user ext and
    * the user info are present, the current user's gender is UserInfo.MAN, and saccost_girl_replay
    * is "1" on both the chat and its ext. && stops early, so a null ext is never dereferenced.
    */
   public boolean isRedBagVisible(RecentMessage chat) {
       return "1".equals(ApplicationBase.getConfig().getShow_message_redbag()) && chat.getUserExt() != null && chat.getUserInfo() != null && UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender()) && "1".equals(chat.getSaccost_girl_replay()) && "1".equals(chat.getUserExt().getSaccost_girl_replay());
    }

   /**
    * Replaces each <tag ...>inner</tag> with its inner text: "a<tag x=1>b</tag>c" gives "abc". The
    * lazy groups match adjacent pairs one at a time, and because "." does not match line breaks, a
    * pair that spans lines is left as it is. origText must not be null.
    */
   private String stripTagPairs(String origText) {
       Pattern p = Pattern.compile("<tag(.*?)>(.*?)</tag>");
       Matcher m = p.matcher(origText);
       List<String> srcText = new ArrayList();
       List<String> destText = new ArrayList();

       String resultText;
       // resultText starts as the original, and each match records the whole pair and its second
       // group, the inner text.
       for(resultText = origText; m.find(); destText.add(m.group(2))) {
           srcText.add(m.group(0));
       }

       // Replacements happen only after all matches are found, so they cannot shift the matcher's
       // positions. String.replace changes every copy of a pair, so a repeated pair is already
       // gone by its second turn.
       for(int i = 0; i < srcText.size(); ++i) {
           resultText = resultText.replace((CharSequence)srcText.get(i), (CharSequence)destText.get(i));
       }

       return resultText;
    }

   /**
    * Applies the server color s_c only for system accosts whose value contains "#"; the result is
    * true only when the color was set. A value Color.parseColor rejects is caught, returns false
    * and leaves the view's color as it was.
    */
   public boolean applySystemColor(RecentMessage chat, RensaVioEmojiTextView chatstatustxt) {
       if (chat.getUserExt() != null && "1".equals(chat.getUserExt().getSystem_accost()) && StringUtils.isNotEmpty(chat.getUserExt().getS_c()) && chat.getUserExt().getS_c().contains("#")) {
           try {
               chatstatustxt.setTextColor(Color.parseColor(chat.getUserExt().getS_c()));
               return true;
           } catch (Exception var3) {
               return false;
           }
       } else {
           return false;
       }
    }

   /**
    * Mutable holder for a preview and its highlight flag. applyPrefix changes it in place and
    * returns this, so callers build, apply and read in one chain; each call site passes false for
    * highlighted.
    */
   private class PreviewText {
       private String text;
       private boolean highlighted;
       private String prefix;

       public PreviewText(String text, String prefix, boolean highlighted) {
           this.text = text;
           this.prefix = prefix;
           this.highlighted = highlighted;
       }

       public String getText() {
           return this.text;
       }

       /**
        * An empty prefix leaves text and flag unchanged. With newslist_show_message "1", the text
        * becomes prefix, a space, then the text in gray markup, and highlighted is set. Otherwise
        * the text is dropped and only the prefix remains, so text "Hello" with prefix "[Hi]" gives
        * "[Hi]".
        */
       public PreviewText applyPrefix() {
           if (!com.obdario.common.util.StringUtils.isEmpty(this.prefix)) {
               if ("1".equals(ApplicationBase.getConfig().getNewslist_show_message())) {
                   this.text = this.prefix + " " + "<font color='#7d7b7f'>" + this.text + "</font>";
                   this.highlighted = true;
               } else {
                   this.text = this.prefix;
               }
           }

           return this;
       }

       public boolean isHighlighted() {
           return this.highlighted;
       }
    }

}
