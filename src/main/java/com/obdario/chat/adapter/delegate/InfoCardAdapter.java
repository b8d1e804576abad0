/*
 * Binds the profile info card chat message: it clears the date row, reports the bind, then fills
 * each card section from the card bean in the message's user extension and from cached user info
 * for the message's recipient. Every interaction goes through the one AdapterCallback with event
 * code 24 and a map whose "type" says what happened: 0 for the bind with its position, 1 for an
 * invite-style tap carrying a classify value, 2 for opening a photo with the album list and start
 * index, and 3 for the card action. Tag and photo views are rebuilt on each bind, so a reused
 * holder keeps nothing from an earlier message. The photoIndex field is shared between the photo
 * click handler and toAlbumInfo to number album entries.
 */
package com.obdario.chat.adapter.delegate;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiTextConverter;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.InfoCardViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.AdapterCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.ConvertUtil;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.chat.net.UserInfoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoCardAdapter extends BaseChatAdapter<InfoCardViewHolder> {
    private FaceGifHelper faceGifHelper;
    /**
     * Running counter that toAlbumInfo copies into m_ord. Each photo click resets it to 0 and
     * advances it once per album entry added, so entries get ord 0, 1, 2 and so on, in list order.
     */
    private int photoIndex = 0;

    /**
     * faceGifHelper may be null; the system tips text is then shown without being set through the
     * helper.
     */
    public InfoCardAdapter(AdapterCallback listener, FaceGifHelper faceGifHelper) {
        super(listener);
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    public InfoCardViewHolder createViewHolder(View containerView, boolean isRight) {
        return new InfoCardViewHolder(containerView, isRight, R.layout.item_chat_info_card);
    }

    @Override
    public void bindViewHolder(InfoCardViewHolder holder, ChatMessage msg, int position) {
        // Messages of any other type leave the holder untouched, with no date clearing and no bind
        // event.
        if (!ChatMessageUtils.isTypeElevenMessage(msg)) {
            return;
        }
        clearDateView(holder, msg);

        // Bind event (type 0) carries the adapter position, sent before the card bean is checked,
        // so it fires even for a card with no data.
        Map eventParams = new HashMap();
        eventParams.put("position", position);
        eventParams.put("type", 0);
        listener.callback(24, eventParams);

        ChatInfoCardResultBean.InfoCardBean infoCardBean = msg.getUserExt().getInfoCardBean();

        // With no usable card bean, every section keeps whatever state the holder had.
        if (ListUtils.isEmpty(infoCardBean)) {
            return;
        }

        // The spouse-matching row needs both conditions: non-empty text on the message and
        // show_spouse_matching equal to "1" on the card. The displayed text comes from the
        // message, not the card.
        if (StringUtils.isNotEmpty(msg.getUserExt().getSpouseMatching())) {
            if (TextUtils.equals(infoCardBean.getShow_spouse_matching(), "1")) {
                holder.spouseMatchingLayout.setVisibility(View.VISIBLE);
                holder.spouseMatchingText.setText(msg.getUserExt().getSpouseMatching());
            } else {
                holder.spouseMatchingLayout.setVisibility(View.GONE);
            }
        } else {
            holder.spouseMatchingLayout.setVisibility(View.GONE);
        }

        //用户信息
        UserInfo userInfo = new UserInfoCache().getUserInfo(msg.getToUserid());
        // The cache lookup is keyed by the message's recipient id; when nothing is cached, avatar,
        // name, description and badges are not rebound.
        if (userInfo != null){
            //头像
            ImageLoader2.getInstance().displayImage(holder.avatarView.getContext(), userInfo.getAvatar(), holder.avatarView);
            //昵称
            holder.nicknameText.setText(userInfo.getNickname());
            holder.userDescText.setText(userInfo.getUser_desc());

            //手机是否认证
            if (TextUtils.equals("1", userInfo.getMobile_verify())){
                holder.mobileVerifyIcon.setVisibility(View.VISIBLE);
            }else{
                holder.mobileVerifyIcon.setVisibility(View.GONE);
            }

            //实名认证
            if (TextUtils.equals("1", userInfo.getReal_verify())){
                holder.realVerifyIcon.setVisibility(View.VISIBLE);
            }else{
                holder.realVerifyIcon.setVisibility(View.GONE);
            }
        }

        // Paint.setFlags replaces the whole flag set, so anti-aliasing has to be switched back on
        // afterwards. These three texts are the underlined tappable links.
        holder.unverifiedTypeTwoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.unverifiedTypeOneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.unverifiedTypeTwoText.getPaint().setAntiAlias(true);
        holder.unverifiedTypeOneText.getPaint().setAntiAlias(true);
        holder.emptyPhotoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.emptyPhotoText.getPaint().setAntiAlias(true);

        // The card action tap sends type 3 with no other data.
        holder.cardActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map eventParams = new HashMap();
                eventParams.put("type", 3);
                listener.callback(24, eventParams);
            }
        });

        //认证信息
        final ChatInfoCardResultBean.InfoCardBean.VerifyBean verifyBean = infoCardBean.getVerify();
        // The verify section appears only when there is at least one info entry.
        if (verifyBean != null && ListUtils.isNotEmpty(verifyBean.getInfo())) {
            holder.verifyLayout.setVisibility(View.VISIBLE);
            holder.verifyTitle.setText(verifyBean.getTitle());
            holder.verifyTitle.append("：");
            // All four rows are hidden first, so only the rows matched by this message's entries
            // become visible on a reused holder.
            holder.verifiedTypeTwoText.setVisibility(View.GONE);
            holder.verifiedTypeOneText.setVisibility(View.GONE);
            holder.unverifiedTypeTwoText.setVisibility(View.GONE);
            holder.unverifiedTypeOneText.setVisibility(View.GONE);

            // Each entry picks a row by type "1" or "2"; status "1" means verified and is
            // display-only, any other status gives the tappable unverified row. Entries of other
            // types are ignored, and a later entry of the same type and status overwrites the
            // earlier text.
            for (int i = 0; i < verifyBean.getInfo().size(); i++) {
                final ChatInfoCardResultBean.InfoCardBean.VerifyBean.InfoBean infoBean = verifyBean.getInfo().get(i);
                if (TextUtils.equals(infoBean.getType(), "1")) {
                    if (TextUtils.equals(infoBean.getStatus(), "1")) {
                        holder.verifiedTypeOneText.setVisibility(View.VISIBLE);
                        holder.verifiedTypeOneText.setText(infoBean.getText());
                    } else {
                        holder.unverifiedTypeOneText.setVisibility(View.VISIBLE);
                        holder.unverifiedTypeOneText.setText(infoBean.getText());
                        // The final infoBean is captured, so the tap reports the invite classify
                        // of the entry that produced this row.
                        holder.unverifiedTypeOneText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map eventParams = new HashMap();
                                eventParams.put("classify", infoBean.getInvite_type_classify());
                                eventParams.put("type", 1);
                                listener.callback(24, eventParams);
                            }
                        });
                    }
                } else if (TextUtils.equals(infoBean.getType(), "2")) {
                    if (TextUtils.equals(infoBean.getStatus(), "1")) {
                        holder.verifiedTypeTwoText.setVisibility(View.VISIBLE);
                        holder.verifiedTypeTwoText.setText(infoBean.getText());
                    } else {
                        holder.unverifiedTypeTwoText.setVisibility(View.VISIBLE);
                        holder.unverifiedTypeTwoText.setText(infoBean.getText());
                        holder.unverifiedTypeTwoText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map eventParams = new HashMap();
                                eventParams.put("classify", infoBean.getInvite_type_classify());
                                eventParams.put("type", 1);
                                listener.callback(24, eventParams);
                            }
                        });
                    }
                }
            }

        } else {
            holder.verifyLayout.setVisibility(View.GONE);
        }

        //城市
        ChatInfoCardResultBean.InfoCardBean.CityBean cityBean = infoCardBean.getCity_info();
        // Hidden when the city bean or its info list is missing or empty.
        if (cityBean != null && ListUtils.isNotEmpty(cityBean.getInfo())) {
            holder.cityTitle.setText(cityBean.getTitle());
            holder.cityTitle.append("：");
            holder.cityLayout.setVisibility(View.VISIBLE);
            // City parts are joined with no separator, e.g. ["A", "B"] becomes "AB".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cityBean.getInfo().size(); i++) {
                sb.append(cityBean.getInfo().get(i));
            }
            holder.cityText.setText(sb);
        } else {
            holder.cityLayout.setVisibility(View.GONE);
        }

        //tag标签
        ChatInfoCardResultBean.InfoCardBean.BasicBean basicBean = infoCardBean.getBasic_info();
        if (basicBean != null && ListUtils.isNotEmpty(basicBean.getInfo())) {
            holder.basicLayout.setVisibility(View.VISIBLE);
            holder.basicTitle.setText(basicBean.getTitle());
            holder.basicTitle.append("：");
            // Old tag views are removed first, otherwise tags from earlier binds would pile up.
            holder.basicTagContainer.removeAllViews();
            // At most three tags are shown; with five tags only the first three appear, coloured
            // purple, blue and brown by index.
            int tagSize = Math.min(basicBean.getInfo().size(), 3);
            for (int i = 0; i < tagSize; i++) {
                Context context = holder.basicTagContainer.getContext();
                TextView tv = new TextView(context);
                tv.setText(basicBean.getInfo().get(i));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tv.setTextColor(ContextCompat.getColor(context, R.color.common_c_333333));
                // Each tag gets 8 dp horizontal and 3 dp vertical padding, with a 5 dp gap to the
                // next.
                int dp3 = DensityUtils.dp2px(context, 3);
                int dp8 = DensityUtils.dp2px(context, 8);
                tv.setPadding(dp8, dp3, dp8, dp3);
                if (i == 0) {
                    tv.setBackgroundResource(R.drawable.shape_chat_card_tag_purple_bg);
                } else if (i == 1) {
                    tv.setBackgroundResource(R.drawable.shape_chat_card_tag_blue_bg);
                } else {
                    tv.setBackgroundResource(R.drawable.shape_chat_card_tag_brown_bg);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dp2px(context, 5);
                holder.basicTagContainer.addView(tv, params);
            }
        } else {
            holder.basicLayout.setVisibility(View.GONE);
        }

        //照片
        final ChatInfoCardResultBean.InfoCardBean.PhotoBean photoBean = infoCardBean.getPhoto_info();
        // The photo section shows whenever a photo bean exists, even with no photos; the empty
        // state then offers a tappable prompt instead.
        if (photoBean != null) {
            holder.photoLayout.setVisibility(View.VISIBLE);
            holder.photoTitle.setText(photoBean.getTitle());
            holder.photoTitle.append("：");
            holder.photoContainer.removeAllViews();
            // Covers both an empty or missing list and a list of size zero.
            if (ListUtils.isEmpty(photoBean.getInfo()) || photoBean.getInfo().size() == 0) {
                holder.emptyPhotoText.setVisibility(View.VISIBLE);
                holder.morePhotoView.setVisibility(View.GONE);
                holder.emptyPhotoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map eventParams = new HashMap();
                        eventParams.put("classify", photoBean.getInvite_type_classify());
                        eventParams.put("type", 1);
                        listener.callback(24, eventParams);
                    }
                });

            } else {
                holder.emptyPhotoText.setVisibility(View.GONE);
                // The "more photos" entry is hidden only when the invite classify is "0".
                if (TextUtils.equals(photoBean.getInvite_type_classify(), "0")){
                    holder.morePhotoView.setVisibility(View.GONE);
                }else{
                    holder.morePhotoView.setVisibility(View.VISIBLE);
                }

                // Up to four 49 dp square thumbnails with a 10 dp gap each.
                int photoMax = 4;
                int photoSize = Math.min(photoBean.getInfo().size(), photoMax);
                for (int i = 0; i < photoSize; i++) {
                    final ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean=photoBean.getInfo().get(i);
                    Context context = holder.photoContainer.getContext();
                    RoundImageView roundImageView = new RoundImageView(context);
                    roundImageView.setScaleType(ImageView.ScaleType.CENTER);
                    roundImageView.setCornerRadius(6);
                    ImageLoader2.getInstance().displayImage(context, photoInfoBean.getThumb(), (ImageView) roundImageView);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(context,49), DensityUtils.dp2px(context,49));
                    params.rightMargin = DensityUtils.dp2px(context,10);
                    // The margin is dropped only when the list has exactly four photos and this is
                    // the fourth. With five or more, i stops at 3 and never reaches size - 1, so
                    // every thumbnail keeps the 10 dp gap.
                    if (i == photoBean.getInfo().size() - 1 && photoBean.getInfo().size() > 3) {
                        params.rightMargin = 0;
                    }
                    // The photo id stored here is matched later against album entries to find
                    // where the viewer starts.
                    roundImageView.setTag(photoBean.getInfo().get(i).getId());
                    roundImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The album list is rebuilt on every tap from the captured beans, so
                            // it always reflects this message's card.
                            ArrayList<DragUserAlbumInfo> mInfos = new ArrayList<>();
                            int position = 0;
                            photoIndex = 0;
                            // With a full album of n photos, the list holds 1 + n entries: the
                            // first display photo, then every album photo. Otherwise it holds
                            // every display photo, not just the four thumbnails.
                            if (ListUtils.isNotEmpty(infoCardBean.getPhotos())) {//有完整相册时，先放第一张展示照片，再放全部相册照片
                                if (ListUtils.isNotEmpty(photoBean.getInfo())){
                                    mInfos.add(toAlbumInfo(photoBean.getInfo().get(0), infoCardBean.getUserId()));
                                    photoIndex++;
                                }
                                List<ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean> photoInfoBeans=infoCardBean.getPhotos();
                                for (int i = 0; i < photoInfoBeans.size(); i++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean = photoInfoBeans.get(i);

                                    DragUserAlbumInfo albumInfo = toAlbumInfo(photoInfoBean, infoCardBean.getUserId());
                                    photoIndex++;
                                    mInfos.add(albumInfo);
                                }
                            } else {//界面显示照片
                                for (int i = 0; i < photoBean.getInfo().size(); i++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean = photoBean.getInfo().get(i);

                                    DragUserAlbumInfo albumInfo = toAlbumInfo(photoInfoBean, infoCardBean.getUserId());
                                    photoIndex++;
                                    mInfos.add(albumInfo);
                                }
                            }

                            // The tag is compared with each entry's numeric m_id as text. The
                            // first match wins, so if the first display photo also appears in the
                            // album, its leading copy is chosen; with no match the viewer starts
                            // at 0.
                            String photoNumber = (String) view.getTag();
                            for (int j = 0; j < mInfos.size(); j++) {
                                if (TextUtils.equals(photoNumber, String.valueOf(mInfos.get(j).m_id))) {
                                    position = j;
                                    break;
                                }
                            }

                            // Type 2 event hands the start index and the wrapped album list to the
                            // callback.
                            Map eventParams = new HashMap();
                            eventParams.put("photo_position", position);
                            eventParams.put("type", 2);
                            UserPhotos userPhotos = new UserPhotos();
                            userPhotos.setAlbumInfos(mInfos);
                            eventParams.put("userPhotos", userPhotos);
                            listener.callback(24, eventParams);
                        }
                    });
                    holder.photoContainer.addView(roundImageView, params);

                }
            }

            // This listener is attached whether or not the view is visible; a tap sends type 1
            // with the photo bean's classify.
            holder.morePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map eventParams = new HashMap();
                    eventParams.put("classify", photoBean.getInvite_type_classify());
                    eventParams.put("type", 1);
                    listener.callback(24, eventParams);
                }
            });
        } else {
            holder.photoLayout.setVisibility(View.GONE);
        }

        // System tips show only when the card has non-empty tip text.
        if (StringUtils.isNotEmpty(infoCardBean.getSys_tips())) {
            holder.sysTipsText.setVisibility(View.VISIBLE);
            // App-wide tips style "2" removes the tip's compound drawables.
            if ("2".equals(ApplicationBase.getAppConfig().getTips_style())) {
                holder.sysTipsText.setCompoundDrawables(null,null,null,null);
            }
            if (faceGifHelper != null) {
                // Emoji codes are converted before the text goes to the helper, which is keyed by
                // message id.
                faceGifHelper.setFaceText(msg.getMsgID(), holder.sysTipsText, EmojiTextConverter.convert(infoCardBean.getSys_tips()), null, null,true);
            }
        } else {
            holder.sysTipsText.setVisibility(View.GONE);
        }
    }

    /**
     * Info cards never show a date header: the row is emptied and hidden, and the message is
     * marked so its date is not shown. Holders without a date view are left alone.
     */
    private void clearDateView(InfoCardViewHolder holder, ChatMessage msg) {
        if (holder.dateView != null) {
            holder.dateView.setPadding(0, 0, 0, 0);
            holder.dateView.setText("");
            holder.dateView.setVisibility(View.GONE);
            msg.setShowDate(false);
        }
    }

    /**
     * Maps a card photo to an album viewer entry. userId fills both userid and m_rensavioName. m_ord
     * comes from photoIndex, so the caller sets the counter first.
     */
    private DragUserAlbumInfo toAlbumInfo(ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean, String userId) {
        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
        albumInfo.userid = userId;
        // The photo id becomes an int, and the photo click handler compares against it as text.
        albumInfo.m_id = ConvertUtil.parseInt(photoInfoBean.getId());
        albumInfo.m_rensavioName = userId;
        albumInfo.m_icoNetWorkUrl = photoInfoBean.getThumb();
        albumInfo.m_imageNetWorkUrl = photoInfoBean.getLarge();
        albumInfo.m_desc = photoInfoBean.getDescription();
        albumInfo.m_treadCount = ConvertUtil.parseInt(photoInfoBean.getEgg());
        albumInfo.m_praiseCount = ConvertUtil.parseInt(photoInfoBean.getPraise());
        albumInfo.m_ord = photoIndex;
        albumInfo.price = StringUtils.toStr(photoInfoBean.getPrice());
        albumInfo.is_praise = StringUtils.toStr(photoInfoBean.getIs_praise());
        albumInfo.unlock_times = StringUtils.toStr(photoInfoBean.getUnlock_times());
        albumInfo.status = StringUtils.toStr(photoInfoBean.getStatus());
        albumInfo.share = StringUtils.toStr(photoInfoBean.getShare());
        // Width and height go through parseSize rather than parseInt.
        albumInfo.width = ConvertUtil.parseSize(photoInfoBean.getWidth());
        albumInfo.height = ConvertUtil.parseSize(photoInfoBean.getHeight());
        return albumInfo;
    }
}
