/*
 * Builds the rows of a live-room chat list, turning each ChatMessage into one styled TextView
 * inside a bubble layout. getView reuses rows through ViewHolder, resets size, colour and
 * background, and seeds the text with a run of badge marker strings. It then sends the message by
 * commType to one bind method: 0 for plain chat, 6 for gifts, 7 for barrage and 8 for JSON system
 * messages. Each bind method appends coloured spans and ends in bindUserBadges, which covers each
 * marker with a badge image or a spacer. Bitmaps built here go into the ImageLoader memory cache,
 * and their keys are kept so recycleBitmaps can free them. Row taps reach the FastCallBack unless
 * a clickable blind-box or airdrop span just handled the tap.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.R;
import com.obdario.chat.dao.GiftParser;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.utils.ClickableLinkMovement;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.BitmapLoader;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播聊天消息adapter
 */
public class LiveMessageAdapter extends BaseAdapter {

    private static final String logTag = "LiveMessageAdapter";
    /**
     * Badge marker strings. insertImageSpan finds the first place a marker occurs in a row's text
     * and draws an image over it, so the place a marker is appended decides where that badge
     * shows.
     */
    private static String airshipTag = "";//空投
    private static String wealthTag = ""; //财富
    private static String visitantTag = ""; //访客
    private static String vipTag = ""; //VIP
    private static String nobleTag = ""; //贵族
    private static String roleTag = ""; //身份
    private static String giftTag = ""; //礼物
    private static String redTag = "";
    private static String guardTag = "";
    private static String blindBoxTag = ""; //盲盒
    private static String airdropTag = ""; //礼物
    /**
     * Used for inflating rows, reading resources and converting dp sizes for every badge bitmap.
     */
    private Context context;
    /**
     * 显示所有消息的数据
     */
    private List<ChatMessage> messages;
    private RelativeLayout rootLayout;
    private TextView titleView;
    /**
     * Maps a wealth property to its icon URL; bindUserBadges shows no wealth badge when this gives
     * null.
     */
    private WealthGrade wealthGrade;
    /**
     * Set through setAnchorUserId. When it is non-empty, equals selfUserId, and that user's
     * "useBigFontInLive" preference is on, rows use 20sp fake-bold text and the larger badge
     * sizes.
     */
    private String anchorUserId = "";
    /**
     * Read once in the constructor from shared preferences under "userid"; every big-font check
     * compares against it.
     */
    private final String selfUserId;

    /**
     * Shared options for the gift, wealth, guard and airdrop icon loads: RGB_565 pixels, a
     * placeholder on loading or failure, memory and disk caching, and exact scaling. Noble icons
     * use their own options instead.
     */
    private DisplayImageOptions displayOptions = null;

    /**
     * Receives code 100 with the ChatMessage on a row tap, 1014 with true on a blind-box tap, and
     * 1016 with the airdrop id on an airdrop tap.
     */
    private FastCallBack listener = null;

    Map<String, Map<String, VipImage>> vipImages = null;

    /**
     * The ImageLoader's global memory cache, shared with everything else that uses the loader.
     * Keys put here are property strings, image URLs and "noTag".
     */
    private MemoryCache memoryCache;
    /**
     * Every cache key this adapter has put, without duplicates, so recycleBitmaps can remove
     * exactly those entries.
     */
    private List<String> cacheKeys = new ArrayList<>();
    /**
     * Attached once to each inflated row's message TextView; it reads the ChatMessage that getView
     * stored as the view's tag.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == com.xinmei.android.R.id.tv_message) {
                // The blind-box and airdrop ClickableSpans set these flags when tapped. The row
                // click that comes from the same tap is then swallowed and both flags are reset,
                // so one tap does not also open the sender.
                if (blindBoxClicked || airdropClicked) {
                    blindBoxClicked = false;
                    airdropClicked = false;
                    return;
                }
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                if (chatMessage != null && listener != null) {
                    // Only messages that still carry a sender id reach the callback.
                    // bindTypedMessage clears that id for notice, ordinary, optimal, kick_out,
                    // becomevip and airdrop_best, so tapping those rows does nothing.
                    if (!StringUtils.isEmpty(chatMessage.getFromUserid())) {
                        listener.onCallBack(100, chatMessage, 0, 0);
                    }
                }
            }
        }
    };

    /**
     * The list reference is kept as given, so the caller adds messages to that same list and then
     * calls notifyDataSetChanged for new rows to appear.
     */
    public LiveMessageAdapter(Context context, List<ChatMessage> messages, FastCallBack listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        wealthGrade = new WealthGrade();
        // Built once here and reused for every asynchronous icon load, so all of those loads share
        // one caching and scaling policy.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_live_gifts_load)
                .showImageOnFail(R.drawable.ms_live_gifts_load)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        vipImages = new UserInfoParser().getVipImageGroups();
        // Cached badges therefore outlive this adapter until recycleBitmaps removes them or the
        // shared cache evicts them.
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        selfUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"); //userId

    }

    /**
     * Holds the two views of a row so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    class ViewHolder {
        TextView messageView;
        RelativeLayout bubbleLayout;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return (messages == null) ? 0 : messages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        // No bounds check; the list only asks for positions below getCount.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when messages are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row is inflated only when the list offers no view to recycle. The click listener
        // is attached only at that point, so every row gets exactly one listener.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_live_message, null);
            holder = new ViewHolder();
            holder.messageView = (TextView) view.findViewById(com.xinmei.android.R.id.tv_message);
            holder.messageView.setOnClickListener(messageClickListener);
            holder.bubbleLayout = view.findViewById(R.id.rel_msg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Anchor big-font mode: the viewer must be the anchor of this room and have the per-user
        // preference switched on. The badge loaders repeat this same test to choose larger bitmap
        // sizes.
        if (!StringUtils.isEmpty(anchorUserId) && selfUserId.equals(anchorUserId) && AppPrefs.getUserBoolean("useBigFontInLive" + selfUserId, false)) {
            // The unit-less setTextSize overload uses sp, so this gives 20sp bold against 14sp
            // normal.
            holder.messageView.setTextSize(20);
            holder.messageView.getPaint().setFakeBoldText(true);
        } else {
            holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.messageView.getPaint().setFakeBoldText(false);
        }

        // Starts hidden so an unknown commType, or a bind method that returns early, leaves no
        // stale text from a recycled row. The bind methods and appendBadge make the row visible
        // again.
        holder.messageView.setVisibility(View.GONE);
        // A recycled row may still carry a gift, barrage or typed-message colour from its last
        // message, so the colour is reset before each bind.
        holder.messageView.setTextColor(context.getResources().getColor(R.color.white));//默认为白色
        // The visitant, noble-level and airdrop paths replace the bubble background, so it is
        // restored here for every row.
        holder.bubbleLayout.setBackgroundResource(R.drawable.live_message_bg);

        // setText replaces the recycled row's old content with the marker run, so the noble, VIP,
        // wealth, visitant, role and guard badges always sit in front of the name and message.
        // bindUserBadges later covers each marker with a badge or a spacer.
        holder.messageView.setText(nobleTag + vipTag + wealthTag + visitantTag + roleTag + guardTag);
        final ChatMessage chatMessage = (ChatMessage) getItem(position);
        // The click listener reads the message back from this tag.
        holder.messageView.setTag(chatMessage);
        // commType picks the layout: 0 chat, 6 gift, 7 barrage, 8 typed JSON message. Any other
        // value leaves the row hidden.
        if (chatMessage.getCommType() == 0) {
            bindChatMessage(holder, chatMessage);
        } else if (chatMessage.getCommType() == 6) {
            bindGiftMessage(holder, chatMessage);
        } else if (chatMessage.getCommType() == 7) {
            bindBarrageMessage(holder, chatMessage);
        } else if (chatMessage.getCommType() == 8) {
            bindTypedMessage(holder.messageView, holder.bubbleLayout, chatMessage);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 直播间弹幕
     */
    private void bindBarrageMessage(ViewHolder holder, ChatMessage chatMessage) {

        // A barrage whose user extension says barragetype "2" turns the whole row yellow. The
        // nickname span below keeps its own blue.
        holder.messageView.setVisibility(View.VISIBLE);
        if (chatMessage.getUserExt() != null && "2".equals(chatMessage.getUserExt().barragetype))
            holder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));

        // An absent show name gives an empty blue span, and the body follows straight after the
        // badge markers.
        String nickname = "";
        if (!StringUtils.isEmpty(chatMessage.getShowName()))
            nickname = chatMessage.getShowName() + "";

        // The nickname colour and bold spans cover exactly the nickname, so the body appended next
        // gets only appendBoldText's styling.
        SpannableStringBuilder spanNickname = new SpannableStringBuilder(nickname);
        spanNickname.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue)), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanNickname.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.messageView.append(spanNickname);

        appendBoldText(holder, chatMessage.getBody());

        // Badges are resolved last, because insertImageSpan rewrites the TextView's whole text and
        // must see every marker already in place.
        bindUserBadges(holder.messageView, holder.bubbleLayout, chatMessage);

    }

    /**
     * Read on each getView and inside the badge loaders. Rows already drawn keep their size until
     * they are bound again, for example after notifyDataSetChanged.
     */
    public void setAnchorUserId(String anchorUserId) {
        this.anchorUserId = anchorUserId;
    }

    private void bindChatMessage(ViewHolder holder, ChatMessage chatMessage) {

        // Plain chat rows are yellow as a whole, with the sender name shown in blue bold in front.
        holder.messageView.setVisibility(View.VISIBLE);
        holder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
        String showName = chatMessage.getShowName() + "";
        if (!StringUtils.isEmpty(showName)) {
            appendNickName(holder, showName);
        } else {
            holder.messageView.append("");
        }
        appendBoldText(holder, "");

        bindUserBadges(holder.messageView, holder.bubbleLayout, chatMessage);
    }

    /**
     * Appends a name in the shared nickname style: msg_nick_blue and bold, covering the whole
     * string.
     */
    private void appendNickName(ViewHolder holder, String showName) {
        SpannableStringBuilder spanNickname = new SpannableStringBuilder(showName);
        spanNickname.setSpan(new ForegroundColorSpan(
                context.getResources().getColor(R.color.msg_nick_blue)), 0,
                showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanNickname.setSpan(new StyleSpan(Typeface.BOLD), 0,
                showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.messageView.append(spanNickname);
    }

    /**
     * Expects a JSON body with a "gift" object and an optional "giftNum". A body that fails to
     * parse skips straight to the badge pass, leaving only the nickname-less marker row.
     */
    private void bindGiftMessage(ViewHolder holder, ChatMessage chatMessage) {
        holder.messageView.setVisibility(View.VISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(chatMessage.getBody());
            // A body that parses to no gift returns at once, which also skips the badge pass at
            // the end of this method.
            Gift gift = GiftParser.parseGift(jsonObject.getJSONObject("gift").toString());
            if (gift == null) {
                return;
            }

            // One gift when the body carries no giftNum.
            String giftNumStr = "1";
            if (jsonObject.has("giftNum")) {
                giftNumStr = jsonObject.getString("giftNum");
            }

            String nickname = "";
            if (!StringUtils.isEmpty(chatMessage.getShowName()))
                nickname = chatMessage.getShowName() + "";

            // Called even when the show name is absent; it then appends an empty blue span.
            appendNickName(holder, nickname);

            if (!StringUtils.isEmpty(gift.getPrice())) {
                int calPrice;
                // The total value is count times unit price. For example, giftNum "3" and price
                // "50" give 150, which falls in the 101–1000 band.
                calPrice = Integer.parseInt(giftNumStr) * Integer.parseInt(gift.getPrice());

                // The receiver text goes before the count and gift name when the message names
                // one.
                String giftReceiverStr = "";
                if (!StringUtils.isEmpty(chatMessage.getGiftReceiver()))
                    giftReceiverStr = "" + chatMessage.getGiftReceiver();

                // The total picks the row colour: up to 1000 is yellow, 1001–19999 is orange and
                // above 19999 is red. A total of 0 or less appends no gift text at all.
                if (calPrice > 0 && calPrice <= 100) {
                    holder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
                    appendBoldText(holder, giftReceiverStr + "" + giftNumStr + "" + gift.getName());
                } else if (calPrice > 100 && calPrice <= 1000) {
                    holder.messageView.setTextColor(context.getResources().getColor(R.color.tips_yellow));
                    appendBoldText(holder, "" + giftReceiverStr + "" + giftNumStr + "" + gift.getName());
                } else if (calPrice > 1000 && calPrice <= 4999) {
                    holder.messageView.setTextColor(context.getResources().getColor(R.color.tips_orange));
                    appendBoldText(holder, "" + giftReceiverStr + "" + giftNumStr + "" + gift.getName());
                } else if (calPrice > 4999 && calPrice <= 19999) {
                    holder.messageView.setTextColor(context.getResources().getColor(R.color.tips_orange));
                    appendBoldText(holder, "" + giftReceiverStr + "" + giftNumStr + "" + gift.getName());
                } else if (calPrice > 19999) {
                    holder.messageView.setTextColor(context.getResources().getColor(R.color.tips_red));
                    appendBoldText(holder, "" + giftReceiverStr + "" + giftNumStr + "" + gift.getName());
                }
            }

            // The gift marker is appended after the text, so the gift icon lands at the end of the
            // sentence.
            holder.messageView.append(giftTag);
            if (gift != null) {
                final String imageUrl = gift.getImage();
                // Gift icons are cached under their image URL, so repeated gifts of one kind reuse
                // the same framed bitmap.
                Bitmap bitmap = memoryCache.get(imageUrl);
                if (bitmap == null) {
                    // On a cache miss the icon is fetched asynchronously and inserted into this
                    // TextView when the fetch completes. A failed or cancelled load leaves the
                    // marker as plain text.
                    ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            if (bitmap != null) {
                                // Scaled to 17dp square and given the gift-icon framing before
                                // caching, so the cache holds the finished bitmap.
                                bitmap = BitmapUtil.scale(bitmap, DensityUtil.dip2px(context, 17), DensityUtil.dip2px(context, 17));
                                bitmap = BitmapUtil.toGiftIconBitmap(context, bitmap);
                                appendBadge(bitmap, holder.messageView, giftTag);
                                memoryCache.put(imageUrl, bitmap);
                                // Recording the key lets recycleBitmaps free this bitmap later.
                                addCacheKey(imageUrl);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    // On a cache hit the icon is inserted at once, before the badge pass runs.
                    appendBadge(bitmap, holder.messageView, giftTag);
                }

                // Blind-box gifts get a second marker plus a space. insertImageSpan makes that
                // marker clickable, sending code 1014.
                if (ChatMessageUtils.hasBlindBox(gift)) {
                    holder.messageView.append(blindBoxTag + " ");
                    // Decoded from resources on every bind and never cached, so recycleBitmaps
                    // never touches it.
                    Bitmap blindBoxBitmap = BitmapFactory.decodeResource(holder.messageView.getContext().getResources(), R.drawable.blind_box_live);
                    appendBadge(blindBoxBitmap, holder.messageView, blindBoxTag);
                }
            }
        } catch (JSONException e) {
        }

        // Runs for every gift row that got past parsing, including rows whose price is missing.
        bindUserBadges(holder.messageView, holder.bubbleLayout, chatMessage);

    }

    /**
     * Appends any text in bold only, so it takes the row's base text colour. Callers use it for
     * message bodies and gift lines, not just names.
     */
    private void appendBoldText(ViewHolder holder, String showName) {
        SpannableStringBuilder spanNickname = new SpannableStringBuilder(showName);
        spanNickname.setSpan(new StyleSpan(Typeface.BOLD), 0,
                showName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.messageView.append(spanNickname);
    }

    /**
     * The linear contains check keeps the list free of duplicates, so recycleBitmaps visits each
     * key once.
     */
    private void addCacheKey(String key) {
        if (!cacheKeys.contains(key)) {
            cacheKeys.add(key);
        }
    }

    /**
     * Set only by span click handlers and reset by the next row click; see messageClickListener.
     */
    private boolean blindBoxClicked = false;
    private boolean airdropClicked = false;

    /**
     * Public so a caller can bind a typed message into any TextView and bubble layout, not only a
     * list row. The body is JSON with userid, nickname, content, type and, for airdrops, airdrop_*
     * keys.
     */
    public void bindTypedMessage(TextView textView, RelativeLayout messageLayout, ChatMessage chatMessage) {
        textView.setVisibility(View.VISIBLE);
        // Airdrop levels may set a special bubble, so each bind starts from the default
        // background.
        messageLayout.setBackgroundResource(R.drawable.live_message_bg);//默认
        try {
            // A body that fails to parse stops the typed rendering, but the badge pass after the
            // catch still runs.
            JSONObject jsonObject = new JSONObject(chatMessage.getBody());
            String userId = "";
            // The JSON userid is used only to build compound sender ids for follow, share and
            // airdrop.
            if (jsonObject.has("userid"))
                userId = jsonObject.getString("userid");

            String nickname = "";
            // The nickname comes from the JSON, not from the message's show name, and gets the
            // same blue bold style as other rows.
            if (jsonObject.has("nickname")) {
                nickname = jsonObject.getString("nickname") + "";

                SpannableStringBuilder spanNickname = new SpannableStringBuilder(nickname);
                spanNickname.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanNickname.setSpan(new ForegroundColorSpan(
                                context.getResources().getColor(R.color.msg_nick_blue)), 0,
                        nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.append(spanNickname);
            } else {
                textView.append("");
            }

            String content = "";
            if (jsonObject.has("content"))
                content = jsonObject.getString("content");
            // With a type, the content is bold and coloured by type. Without one, the content is
            // appended with no styling.
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");
                String showMsg = content;
                // The span is built from the content before any airdrop text is added. Spans that
                // cover 0 to showMsg.length therefore style only the original content.
                SpannableStringBuilder spanMsg = new SpannableStringBuilder(showMsg);
                spanMsg.setSpan(new StyleSpan(Typeface.BOLD), 0, showMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // join_live sets the row's base colour to white2 and the content to
                // msg_nick_white.
                if ("join_live".equals(type)) {
                    textView.setTextColor(context.getResources().getColor(R.color.white2));
                    spanMsg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_white)), 0, showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (jsonObject.has("gifttype")) {
                        String sourceType = jsonObject.getString("gifttype");
                        if (!StringUtils.isEmpty(sourceType) && "".equals(sourceType))
                            ;
                    }
                } else if ("anchor_upgrade".equals(type)) {
                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.msg_upgrade_pink)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("control".equals(type)) {
                    spanMsg.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.tips_blue)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("follow".equals(type)) {
                    // The sender id becomes "from_userid". For example, from "a" and userid "42"
                    // give "a_42", and the row-click callback receives that compound id.
                    chatMessage.setFromUserid(chatMessage.getFromUserid() + "_" + userId);

                    spanMsg.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.purple9)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("share".equals(type)) {
                    chatMessage.setFromUserid(chatMessage.getFromUserid() + "_" + userId);

                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.tips_yellow)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("notice".equals(type)) {
                    // Clearing the sender id makes the row ignore taps; see messageClickListener.
                    chatMessage.setFromUserid("");
                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.tips_blue)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("ordinary".equals(type)) {
                    chatMessage.setFromUserid("");
                    spanMsg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_white)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("optimal".equals(type)) {
                    chatMessage.setFromUserid("");

                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.tips_blue)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("kick_out".equals(type)) {
                    chatMessage.setFromUserid("");
                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.tips_blue)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("becomevip".equals(type)) {
                    chatMessage.setFromUserid("");
                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.tips_blue)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("airdrop".equals(type)) {
                    chatMessage.setFromUserid(chatMessage.getFromUserid() + "_" + userId);

                    // When airdrop_desc is present, the airdrop marker and the description go
                    // after the content. If the content is "Alice sent" (10 characters), the
                    // clickable bold span runs from index 10 to the end of the text.
                    if (jsonObject.has("airdrop_desc")) {
                        spanMsg.append(airdropTag);
                        spanMsg.append(jsonObject.optString("airdrop_desc"));
                        // Sets airdropClicked first, so the row click from the same tap is
                        // swallowed, then reports code 1016 with the airdrop id. It also clears
                        // the tap highlight.
                        spanMsg.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                airdropClicked = true;
                                listener.onCallBack(1016, jsonObject.optString("airdrop_id"));
                                ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                            }
                        }, showMsg.length(), spanMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanMsg.setSpan(new StyleSpan(Typeface.BOLD), showMsg.length(), spanMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Level "5", "4" and "3" each pick their own text colour and bubble
                        // background. Any other value, or a missing level, uses the "other" pair.
                        String airdropLevel = jsonObject.optString("airdrop_level");
                        if ("5".equals(airdropLevel)) {
                            spanMsg.setSpan(new ForegroundColorSpan(
                                            context.getResources().getColor(R.color.text_live_airdrop_king)), showMsg.length(),
                                    spanMsg.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            messageLayout.setBackgroundResource(R.drawable.live_message_bg_airdrop_king);
                        } else if ("4".equals(airdropLevel)) {
                            spanMsg.setSpan(new ForegroundColorSpan(
                                            context.getResources().getColor(R.color.text_live_airdrop_supreme)), showMsg.length(),
                                    spanMsg.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            messageLayout.setBackgroundResource(R.drawable.live_message_bg_airdrop_supreme);
                        } else if ("3".equals(airdropLevel)) {
                            spanMsg.setSpan(new ForegroundColorSpan(
                                            context.getResources().getColor(R.color.text_live_airdrop_diamond)), showMsg.length(),
                                    spanMsg.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            messageLayout.setBackgroundResource(R.drawable.live_message_bg_airdrop_diamond);
                        } else {
                            spanMsg.setSpan(new ForegroundColorSpan(
                                            context.getResources().getColor(R.color.text_live_airdrop_other)), showMsg.length(),
                                    spanMsg.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            messageLayout.setBackgroundResource(R.drawable.live_message_bg_airdrop_other);
                        }
                    }

                    // Only the original content turns tips_blue. The appended airdrop part keeps
                    // its level colour.
                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.tips_blue)), 0,
                            showMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // ClickableSpans receive taps only when the TextView has a link-handling
                    // movement method.
                    textView.setMovementMethod(ClickableLinkMovement.getInstance());
                } else if ("airdrop_best".equals(type)) {
                    // The best-airdrop notice is not tied to a sender, so its row ignores taps.
                    chatMessage.setFromUserid("");
                    if (StringUtil.isNotEmpty(nickname)) {
                        // With a nickname present, everything appended so far is wiped, including
                        // the nickname and the seeded markers. The row then starts with the
                        // airship icon.
                        textView.setText("");
                    }
                    // The airship marker is appended and then covered with the airship image.
                    textView.append(airshipTag + " ");
                    Bitmap airshipBitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), R.drawable.chat_airship_optimum_icon);
                    appendBadge(airshipBitmap, textView, airshipTag);

                    // gift_icon_index places the airdrop marker inside the content. For a
                    // 12-character content and index 5, the marker goes before the sixth
                    // character. An index of 0, a missing key (optInt gives 0) or an index at or
                    // past the end inserts nothing.
                    int insertIndex = jsonObject.optInt("gift_icon_index");
                    if (insertIndex > 0 && insertIndex < spanMsg.length()) {
                        spanMsg.insert(insertIndex, airdropTag);
                    }

                    // Unlike the other types, the colour here covers spanMsg.length, so it
                    // includes the inserted marker.
                    spanMsg.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.tips_blue)), 0,
                            spanMsg.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // optimal rows get a red marker in front of the content. The badge pass then
                // covers it with the red-envelope badge or a spacer.
                if ("optimal".equals(type)) {
                    textView.append(redTag);
                }
                textView.append(spanMsg);

                // The gift icon goes in after the text is in the TextView, because insertImageSpan
                // searches the current text for the airdrop marker.
                if ("airdrop".equals(type) || "airdrop_best".equals(type)) {
                    appendAirdropGiftIcon(jsonObject, textView);
                }
            } else {
                textView.append(content);
            }

            // A row whose text is blank after trimming is hidden. A badge inserted later through
            // appendBadge makes it visible again.
            if (StringUtils.isEmpty(textView.getText().toString().trim())) {
                textView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }

        bindUserBadges(textView, messageLayout, chatMessage);
    }

    /**
     * Each entry in the user's property list is matched by substring, in the order red, wealth,
     * watchAngel, visitant, vip, nobleLevel, role. The first match wins. Markers that get a real
     * badge are noted in badgeTagList, and the end of the method fills every other marker with a
     * spacer.
     */
    private void bindUserBadges(TextView textView, RelativeLayout messageLayout, ChatMessage chatMessage) {
        List<String> badgeTagList = new ArrayList<>();
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().propertys != null) {
            ArrayList<String> propertyList = chatMessage.getUserExt().propertys;
            for (int i = 0; i < propertyList.size(); i++) {
                final String property = propertyList.get(i);
                // Red-envelope badge: a bundled icon scaled to 54×15dp and framed. It is cached
                // under the property string, so every user with that same property shares one
                // bitmap.
                if (property.contains("red")) {
                    badgeTagList.add(redTag);
                    Bitmap txtBitmap = memoryCache.get(property);
                    if (txtBitmap == null) {
                        Bitmap redBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_hongbao_top);
                        redBitmap = BitmapUtil.scale(redBitmap, DensityUtil.dip2px(context, 54), DensityUtil.dip2px(context, 15));
                        txtBitmap = BitmapUtil.toBadgeBitmap(context, redBitmap);
                        memoryCache.put(property, txtBitmap);
                        addCacheKey(property);
                    }
                    appendBadge(txtBitmap, textView, redTag);
                } else if (property.contains("wealth")) {
                    // "wealth_0" and grades with no URL show no badge; their marker then gets a
                    // spacer at the end.
                    if (wealthGrade.getWealthUrl(property) != null && !"wealth_0".equals(property)) {
                        badgeTagList.add(wealthTag);
                        //财富等级url
                        Bitmap txtBitmap = memoryCache.get(property);
                        if (txtBitmap == null) {
                            // The icon is loaded asynchronously. The scaled badge is cached under
                            // the property string, so the next row with the same grade is drawn at
                            // once.
                            ImageLoader.getInstance().loadImage(wealthGrade.getWealthUrl(property), displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // An invalid bitmap returns without inserting anything.
                                    if (BitmapLoader.isInvalid(bitmap)) {
                                        return;
                                    }

                                    // Big-font mode scales the wealth badge to 37×16dp instead of
                                    // 31×13dp.
                                    if (!StringUtils.isEmpty(anchorUserId) && selfUserId.equals(anchorUserId) && AppPrefs.getUserBoolean("useBigFontInLive" + selfUserId, false)) {
                                        bitmap = BitmapUtil.scale(bitmap, DensityUtil.dip2px(context, 37), DensityUtil.dip2px(context, 16));
                                    } else {
                                        bitmap = BitmapUtil.scale(bitmap, DensityUtil.dip2px(context, 31), DensityUtil.dip2px(context, 13));
                                    }
                                    Bitmap badgeBitmap = BitmapUtil.toBadgeBitmap(context, bitmap);
                                    memoryCache.put(property, badgeBitmap);
                                    addCacheKey(property);
                                    appendBadge(badgeBitmap, textView, wealthTag);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        } else {
                            appendBadge(txtBitmap, textView, wealthTag);
                        }
                    }
                } else if (property.contains("watchAngel")) {
                    // Guard badges need both a guard icon URL saved in preferences and a property
                    // with a part after "_". Without either, the guard marker gets a spacer
                    // instead.
                    String mlLiveGuardIcon = AppPrefs.getUserString("live_guard_icon", "");
                    String[] split = property.split("_");

                    if (!TextUtils.isEmpty(mlLiveGuardIcon) && split.length > 1) {
                        badgeTagList.add(guardTag);
                        Bitmap txtBitmap = memoryCache.get(property);
                        mlLiveGuardIcon = mlLiveGuardIcon.replace("", split[1]);
                        if (txtBitmap == null) {
                            // The guard badge is scaled to 16×13dp in both font modes, then framed
                            // and cached under the property.
                            ImageLoader.getInstance().loadImage(mlLiveGuardIcon, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    if (BitmapLoader.isInvalid(bitmap)) {
                                        return;
                                    }

                                    if (!StringUtils.isEmpty(anchorUserId) && selfUserId.equals(anchorUserId) && AppPrefs.getUserBoolean("useBigFontInLive" + selfUserId, false)) {
                                        bitmap = BitmapUtil.scale(bitmap, DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 13));
                                    } else {
                                        bitmap = BitmapUtil.scale(bitmap, DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 13));
                                    }
                                    Bitmap badgeBitmap = BitmapUtil.toBadgeBitmap(context, bitmap);
                                    memoryCache.put(property, badgeBitmap);
                                    addCacheKey(property);
                                    appendBadge(badgeBitmap, textView, guardTag);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        } else {
                            appendBadge(txtBitmap, textView, guardTag);
                        }
                    }
                } else if (property.contains("visitant")) {
                    // Visitor rows also switch to the blue bubble background, even when the badge
                    // comes from the cache.
                    badgeTagList.add(visitantTag);
                    Bitmap txtBitmap = memoryCache.get(property);
                    if (txtBitmap == null) {
                        Bitmap visitantBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_guests_icon);
                        // Big-font mode scales the visitor icon to 37×19dp instead of 23×12dp.
                        if (!StringUtils.isEmpty(anchorUserId) && selfUserId.equals(anchorUserId) && AppPrefs.getUserBoolean("useBigFontInLive" + selfUserId, false)) {
                            visitantBitmap = BitmapUtil.scale(visitantBitmap, DensityUtil.dip2px(context, 37), DensityUtil.dip2px(context, 19));
                        } else {
                            visitantBitmap = BitmapUtil.scale(visitantBitmap, DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 12));
                        }
                        txtBitmap = BitmapUtil.toBadgeBitmap(context, visitantBitmap);
                        memoryCache.put(property, txtBitmap);
                        addCacheKey(property);
                    }
                    appendBadge(txtBitmap, textView, visitantTag);
                    messageLayout.setBackgroundResource(R.drawable.live_message_blue_bg);
                } else if (property.contains("vip")) {
                    // VIP badge: a bundled icon scaled to 13×13dp in both modes and cached under
                    // the property string.
                    badgeTagList.add(vipTag);
                    Bitmap txtBitmap = memoryCache.get(property);
                    if (txtBitmap == null) {
                        Bitmap vipBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.kxq_icon_vip);
                        vipBitmap = BitmapUtil.scale(vipBitmap, DensityUtil.dip2px(context, 13), DensityUtil.dip2px(context, 13));
                        txtBitmap = BitmapUtil.toBadgeBitmap(context, vipBitmap);
                        memoryCache.put(property, txtBitmap);
                        addCacheKey(property);
                    }
                    appendBadge(txtBitmap, textView, vipTag);
                } else if (property.contains("nobleLevel")) {
                    // The level is the part after "_", as in "nobleLevel_6". Level "0" or a
                    // missing level gives no badge. Levels 5 and up also replace the bubble with a
                    // rounded coloured background.
                    String[] split = property.split("_");
                    if (split.length > 1 && !TextUtils.isEmpty(split[1]) && !"0".equals(split[1])) {
                        if (StringUtils.parseInt(split[1]) >= 5) {
                            GradientDrawable gradientDrawable = createLevelBackground(split[1]);
                            messageLayout.setBackground(gradientDrawable);
                        }

                        badgeTagList.add(nobleTag);
                        UserInfoParser userInfoParser = new UserInfoParser();
                        // Noble icons are cached under their URL rather than the property, and
                        // loaded with their own display options.
                        String nobleUrl = userInfoParser.getNobleIconUrl(split[1]);
                        Bitmap txtBitmap = memoryCache.get(nobleUrl);
                        if (txtBitmap == null) {
                            ImageLoader.getInstance().loadImage(nobleUrl, ImageOptions2.NOBLE_ICON_OPTIONS, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap noBitmap) {
                                    if (noBitmap != null) {
                                        // Big-font mode scales the noble icon to 53×20dp instead
                                        // of 47×18dp.
                                        if (!StringUtils.isEmpty(anchorUserId) && selfUserId.equals(anchorUserId) && AppPrefs.getUserBoolean("useBigFontInLive" + selfUserId, false)) {
                                            noBitmap = BitmapUtil.scale(noBitmap,
                                                    DensityUtil.dip2px(context, 53),
                                                    DensityUtil.dip2px(context, 20));
                                        } else {
                                            noBitmap = BitmapUtil.scale(noBitmap,
                                                    DensityUtil.dip2px(context, 47),
                                                    DensityUtil.dip2px(context, 18));
                                        }
                                        noBitmap = BitmapUtil.toBadgeBitmap(context, noBitmap);
                                        appendBadge(noBitmap, textView, nobleTag);
                                        memoryCache.put(nobleUrl, noBitmap);
                                        addCacheKey(nobleUrl);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                        } else {
                            appendBadge(txtBitmap, textView, nobleTag);
                        }
                    }
                } else if (property.contains("role")) {
                    // Only role 20 gets the admin badge. Any other role gets a spacer.
                    String[] split = property.split("_");
                    if (split.length > 1 && "20".equals(split[1])) {
                        badgeTagList.add(roleTag);
                        Bitmap txtBitmap = memoryCache.get(property);
                        if (txtBitmap == null) {
                            Bitmap manageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_continuity_admin_icon);
                            // Big-font mode scales the admin icon to 37×19dp instead of 23×12dp.
                            // Unlike the other bundled badges, it is inserted before it is cached.
                            if (!StringUtils.isEmpty(anchorUserId) && selfUserId.equals(anchorUserId) && AppPrefs.getUserBoolean("useBigFontInLive" + selfUserId, false)) {
                                manageBitmap = BitmapUtil.scale(manageBitmap, DensityUtil.dip2px(context, 37), DensityUtil.dip2px(context, 19));
                            } else {
                                manageBitmap = BitmapUtil.scale(manageBitmap, DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 12));
                            }
                            manageBitmap = BitmapUtil.toBadgeBitmap(context, manageBitmap);
                            appendBadge(manageBitmap, textView, roleTag);
                            memoryCache.put(property, manageBitmap);
                            addCacheKey(property);
                        } else {
                            appendBadge(txtBitmap, textView, roleTag);
                        }
                    }
                }
            }
        }

        // Every marker without a real badge is covered by the spacer image, so marker text never
        // shows. A badge that is still loading was already counted, so its marker stays until the
        // load completes.
        if (!badgeTagList.contains(wealthTag)) {
            appendEmptyBadge(textView, wealthTag);
        }
        if (!badgeTagList.contains(visitantTag)) {
            appendEmptyBadge(textView, visitantTag);
        }
        if (!badgeTagList.contains(nobleTag)) {
            appendEmptyBadge(textView, nobleTag);
        }
        if (!badgeTagList.contains(vipTag)) {
            appendEmptyBadge(textView, vipTag);
        }
        if (!badgeTagList.contains(roleTag)) {
            appendEmptyBadge(textView, roleTag);
        }
        if (!badgeTagList.contains(redTag)) {
            appendEmptyBadge(textView, redTag);
        }
        if (!badgeTagList.contains(guardTag)) {
            appendEmptyBadge(textView, guardTag);
        }
    }

    /**
     * Builds the rounded bubble for high noble levels, with an 11dp corner radius. Density comes
     * from the application context, so this works without the row's context.
     */
    public GradientDrawable createLevelBackground(String level) {

        GradientDrawable gradientDrawable = new GradientDrawable(); //创建drawable
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(DensityUtil.dip2px(ApplicationBase.appContext, 11));
        String color;
        // Levels "5", "6" and "7" each pick their own colour. Any other level string uses the
        // default branch.
        switch (level) {
            case "5":
                color = "";
                break;
            case "6":
                color = "";
                break;
            case "7":
                color = "";
                break;
            default:
                color = "";
                break;
        }
        gradientDrawable.setColor(Color.parseColor(color));
        return gradientDrawable;
    }

    /**
     * A null bitmap inserts nothing. Otherwise the badge goes in and the row is forced visible,
     * which can reveal a row that the blank-text check hid.
     */
    private void appendBadge(Bitmap bitmap, TextView textView, String badgeText) {
        if (bitmap != null) {
            insertImageSpan(textView, badgeText, bitmap);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The spacer bitmap is decoded once and then shared through the memory cache under "noTag".
     * recycleBitmaps frees it along with the other badges.
     */
    private void appendEmptyBadge(TextView textView, String badgeText) {
        Bitmap noTagBitmap = memoryCache.get("noTag");
        if (noTagBitmap == null) {
            noTagBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.space);
            if (noTagBitmap != null) {
                insertImageSpan(textView, badgeText, noTagBitmap);
                memoryCache.put("noTag", noTagBitmap);
                addCacheKey("noTag");
            }
        } else {
            insertImageSpan(textView, badgeText, noTagBitmap);
        }
    }

    /**
     * Recycled bitmaps are skipped, because recycleBitmaps may have recycled a bitmap that is
     * still cached elsewhere. Only the first occurrence of the marker is covered. The text, with
     * its existing spans, is copied into a SpannableString, the image span is added, and the
     * result is set back. For text "Bob" followed by a marker, the span covers index 3 to 3 plus
     * the marker length. A marker that is not found changes nothing.
     */
    private void insertImageSpan(TextView textView, String targetStr, Bitmap bitmap) { //插入勋章icon
        if (bitmap != null && !bitmap.isRecycled()) {
            CenterImageSpan imageSpan = new CenterImageSpan(context, bitmap);
            int targetIndex = textView.getText().toString().indexOf(targetStr);
            if (targetIndex != -1) {
                SpannableString spannableString = new SpannableString(textView.getText());
                spannableString.setSpan(imageSpan, targetIndex, targetIndex + targetStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only the blind-box marker becomes clickable. It sets blindBoxClicked before
                // reporting 1014, so the row click from the same tap is swallowed.
                if (blindBoxTag.equals(targetStr)) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            blindBoxClicked = true;
                            listener.onCallBack(1014, true);
                        }
                    }, targetIndex, targetIndex + targetStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                textView.setText(spannableString);
            }
        }
    }

    /**
     * Removes every recorded key from the memory and disk caches and recycles the bitmaps. Image
     * spans still on screen point at these bitmaps, so call this only once the rows are no longer
     * drawn.
     */
    public void recycleBitmaps() {
        //清除所有缓存
        if (memoryCache != null) {
            for (int i = 0; i < cacheKeys.size(); i++) {
                //清内存
                Bitmap bitmap = memoryCache.get(cacheKeys.get(i));
                if (bitmap != null) {
                    memoryCache.remove(cacheKeys.get(i));
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                //清磁盘
                ImageLoader.getInstance().getDiskCache().remove(cacheKeys.get(i));
            }

            // Clearing the keys lets later binds cache and record fresh bitmaps.
            cacheKeys.clear();
        }
    }

    /**
     * An ImageSpan that lines its bitmap up with the bottom of the text line and reserves line
     * height around it, so badges sit level with the text.
     */
    public class CenterImageSpan extends ImageSpan {

        public CenterImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        public CenterImageSpan(Drawable b) {
            super(b);
        }

        /**
         * Draws the drawable with its bottom edge on the line bottom. With a line bottom of 60 and
         * a drawable 40 high, drawing starts at y 20. Any error while drawing is printed and only
         * this span is skipped.
         */
        @Override
        public synchronized void draw(final Canvas canvas, final CharSequence text,
                                      final int start, final int end, final float x,
                                      final int top, final int y, final int bottom, final Paint paint) {
            Drawable drawable = null;
            drawable = getDrawable();
            if (null == drawable) {
                return;
            }

            if (null == canvas) {
                return;
            }
            try {
                final int transY = (bottom - drawable.getBounds().bottom) - 0;
                canvas.save();
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Grows the line to fit the icon. For a 40px icon and a 20px text line, top is 20 − 5 = 15
         * and bottom is 20 + 5 = 25. Ascent −25 and descent 15 then give 40px of line height. The
         * returned width is the drawable's right bound.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {

            final Drawable d = getDrawable();
            final Rect r = d.getBounds();
            if (null != fm) {
                final Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                final int lineHeight = pfm.bottom - pfm.top;
                final int drawableHeight = r.bottom - r.top;
                final int top = drawableHeight / 2 - lineHeight / 4;
                final int bottom = drawableHeight / 2 + lineHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return r.right;
        }
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public void setRootLayout(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * Used by both airdrop types: the icon covers the first airdrop marker in the text. It is
     * cached under its URL, scaled to 17dp square and framed like gift icons, and loaded
     * asynchronously on a cache miss.
     */
    private void appendAirdropGiftIcon(JSONObject giftJson, TextView textView) {
        if (giftJson.has("airdrop_gift_icon")) {
            String giftIconUrl = giftJson.optString("airdrop_gift_icon");
            Bitmap iconBitmap = memoryCache.get(giftIconUrl);
            if (iconBitmap == null) {
                ImageLoader.getInstance().loadImage(giftIconUrl, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            bitmap = BitmapUtil.scale(bitmap, DensityUtil.dip2px(context, 17), DensityUtil.dip2px(context, 17));
                            bitmap = BitmapUtil.toGiftIconBitmap(context, bitmap);
                            appendBadge(bitmap, textView, airdropTag);
                            memoryCache.put(giftIconUrl, bitmap);
                            addCacheKey(giftIconUrl);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                appendBadge(iconBitmap, textView, airdropTag);
            }
        }
    }
}
