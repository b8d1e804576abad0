/*
 * Binds an individual ranking row: avatar, nickname, signature, description, a real-name badge,
 * remark chips, nobility and medal icons, and an audio signature button whose width depends on the
 * duration text. Playback state is not part of the row data. The host stores the playing row with
 * setPlayingPosition and then notifies that row with AUDIO_PLAY_PAYLOAD, so convertPayloads swaps
 * only the play and animation icons instead of rebinding the whole row. A full convert applies the
 * same playingPosition check, so both paths agree.
 */
package com.obdario.ranking.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.user.model.RemarkWithIconEntity;

import java.util.List;
import java.util.Map;

public class RankNormalUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {
    /**
     * Payload string that convertPayloads recognises; any other payload is ignored there.
     */
    public static final String AUDIO_PLAY_PAYLOAD = "REFRESH_AUDIO_PLAY";
    private Map<String, String> medalIconMap = null;
    /**
     * Adapter position of the row whose audio is playing; -1 matches no row, since adapter
     * positions of bound rows are 0 or more.
     */
    private int playingPosition = -1;

    public RankNormalUserListAdapter(int layoutResId, @Nullable List<RankingUser> users){
        super(layoutResId, users);
        medalIconMap = new UserInfoParser().getMedalIconMap();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUser user) {
        int position=helper.getAdapterPosition();
        // Rank text is the adapter position plus 3, so position 1 shows "4".
        helper.setText(R.id.textNumber, String.valueOf(position+3));
        helper.setText(R.id.textViewDesc, user.getSigntext());
        helper.setText(R.id.textViewPoint, user.getDescription());

        ImageView photoView = helper.getView(R.id.imageView);
        ImageView medalImgView = helper.getView(R.id.medal_img);
        ImageView imageIconLeft = helper.getView(R.id.imageIconLeft);
        ImageView imageIconRight = helper.getView(R.id.imageIconRight);

        ImageLoader2.getInstance().display(user.getAvatar(), photoView);
        RelativeLayout rootLayout =  helper.getView(R.id.rootView);
        if(position==RankFamilyUserListAdapter.VIEW_TYPE_NORMAL) {
            rootLayout.setBackgroundResource(R.drawable.rank_shape_corners_top_15);
        }else {
            rootLayout.setBackgroundResource(R.drawable.rank_shape_corners_normal);
        }
        TextView textViewName = helper.getView(R.id.textViewName);
        textViewName.setText(user.getNickname());
        // Only the string "1" shows the real-name badge; any other value, including null, hides
        // it.
        if ("1".equals(user.getReal_verify())) {
            medalImgView.setVisibility(View.VISIBLE);
            medalImgView.setBackgroundResource(R.drawable.kxq_zhenrenrenzheng);
        } else {
            medalImgView.setVisibility(View.GONE);
        }

        LinearLayout llInfo = helper.getView(R.id.info_layout);
        // Recycled holders still hold the previous user's chips, so the container is emptied
        // before this user's chips are inflated.
        llInfo.removeAllViews();
        if (CollectionUtils.isNotEmpty(user.getRemark_with_icon())) {
            for (int i = 0; i < user.getRemark_with_icon().size(); i++) {
                 RemarkWithIconEntity remarkEntity = (RemarkWithIconEntity) user.getRemark_with_icon().get(i);
                 View view = View.inflate(mContext, R.layout.kxq_rank_item_info_layout, null);
                 TextView tvInfo = view.findViewById(R.id.info_tv);
                 ImageView ivInfo = view.findViewById(R.id.info_iv);
                tvInfo.setText(remarkEntity.getText());
                ImageLoader2.getInstance().display(mContext, remarkEntity.getIcon(), ivInfo);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Chips after the first get a 6dp left margin, giving a gap between neighbours and
                // none before the first one.
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtil.dp2px(mContext, 6.0F);
                }

                llInfo.addView(view, layoutParams);
            }
        }

        // The nobility icon URL is derived from the level; an empty result hides the right icon.
        String nobleLevel = CommonUtil.getNobilityIcon(user.getNobility_level());
        if (StringUtils.isNotEmpty(nobleLevel)) {
            imageIconRight.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().display(nobleLevel, imageIconRight);
        } else {
            imageIconRight.setVisibility(View.GONE);
        }
        // Only the first medal id is used, mapped to an icon through the map parsed at
        // construction. With no map or no ids, the left icon is hidden and its bitmap cleared so a
        // recycled row does not show an old medal.
        if (CollectionUtils.isNotEmpty(medalIconMap) && CollectionUtils.isNotEmpty(user.getMedal_id())) {
            String medalId = medalIconMap.get(user.getMedal_id().get(0));
            imageIconLeft.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().display(medalId,imageIconLeft);
        } else {
            imageIconLeft.setVisibility(View.GONE);
            imageIconLeft.setImageBitmap(null);
        }

        RelativeLayout audioSignLayout = helper.getView(R.id.audioSignLayout);
        // A null or empty duration counts as "0" and hides the audio button; any other value must
        // parse as an int, because Integer.parseInt throws NumberFormatException otherwise.
        boolean audioSignLayoutVisible=Integer.parseInt(TextUtil.isEmpty(user.getDuration()) ? "0" : user.getDuration()) != 0;
        audioSignLayout.setVisibility(audioSignLayoutVisible ? View.VISIBLE : View.GONE);
        audioSignLayout.setOnClickListener(audioSignLayoutVisible ?  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        } : null);

        // 设置一个动态的宽度
        String duration = user.getDuration();
        duration = TextUtil.isEmpty(duration) ? "0" : duration;
        ViewGroup.LayoutParams layoutParams = audioSignLayout.getLayoutParams();
        // Width is chosen by the number of characters in the duration: "9" or "45" gets the small
        // width, while "120" gets the expanded one.
        int dimenId = duration.length() < 3 ? R.dimen.list_view_sound_sign_layout_width_small : R.dimen.list_view_sound_sign_layout_expand_width_small;
        layoutParams.width = mContext.getResources().getDimensionPixelSize(dimenId);
        audioSignLayout.setLayoutParams(layoutParams);
        // 设置语音播放时长
        helper.setText(R.id.audioSignTextView, mContext.getString(R.string.format_audio_sign_text, user.getDuration()));

        // 根据播放状态来设置语音图标
        ImageView playingImageView = (ImageView) helper.getView(R.id.playingImageView);
        ImageView playImageView = (ImageView) helper.getView(R.id.playImageView);
        // The row plays when its position equals playingPosition. The icon's background has to be
        // an AnimationDrawable, which is started while playing and stopped otherwise so recycled
        // rows do not keep animating.
        boolean play = playingPosition == position;
        playingImageView.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) playingImageView.getBackground();
        if (play) {
            animationDrawable.start();
            playImageView.setVisibility(View.INVISIBLE);
        } else {
            animationDrawable.stop();
            playImageView.setVisibility(View.VISIBLE);
        }
        // Routes taps on the audio button to the adapter's item child click listener, which is
        // where the host can start playback and update playingPosition.
        helper.addOnClickListener(R.id.audioSignLayout);
    }

    private boolean isValidValue(String value) {
        if(StringUtils.isEmpty(value)) {
            return false;
        } else {
            if ("0".equals(value)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, RankingUser item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        for (String payload : (List<String>) (List<?>) payloads) {
            switch (payload) {
                case AUDIO_PLAY_PAYLOAD: {
                    Logger.debug(TAG, "语音播放", "getAdapterPosition:" + helper.getAdapterPosition());
                    boolean play = playingPosition == helper.getAdapterPosition();
                    ImageView playingImageView = helper.getView(R.id.playingImageView);
                    ImageView playImageView = helper.getView(R.id.playImageView);
                    playingImageView.setVisibility(play ? View.VISIBLE : View.INVISIBLE);
                    playImageView.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) playingImageView.getBackground();
                    Logger.debug(TAG, "语音播放", "mPlayingPosition:" + playingPosition + ",play:" + play);
                    if (play) {
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only stores the position; the caller must notify the old and new rows, for example with
     * AUDIO_PLAY_PAYLOAD, before the icons change.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    /**
     * Returns the stored position, or -1 when none has been set.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }
}
