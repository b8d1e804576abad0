/*
 * Binds a chat message that carries a question with answer options. It parses the message's kits
 * payload, fills in the question, title and icon, then builds one TextView per option inside the
 * holder's options layout. Options are black and clickable only when the payload allows answering;
 * otherwise they and the question are dimmed and get no listener. Each option carries the message
 * as its tag, so onClick can report both the message and the tapped option text to the callback as
 * event 25.
 */
package com.obdario.chat.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.TacitItemHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默契题
 *
 */
public class TacitQuestionAdapter extends BaseChatAdapter<TacitItemHolder> implements View.OnClickListener {

    /**
     * Read once from preferences when the adapter is built; bindViewHolder appends each payload's
     * icon name to it to form the icon URL.
     */
    private String iconUrlPrefix;

    public TacitQuestionAdapter(AdapterCallback listener) {
        super(listener);
        this.iconUrlPrefix = PreferenceHelper.getInstance().getString2("common_key_kits_icon_url_prefix");
    }

    @Override
    public void onClick(View v) {
        // bindViewHolder tags each option with its message and gives this listener only to option
        // TextViews, so both casts hold.
        ChatMessage message = (ChatMessage) v.getTag();
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        map.put("text", ((TextView) v).getText().toString());
        listener.onEvent(25, map);
    }

    @Override
    public TacitItemHolder createViewHolder(View convertView, boolean selfSide) {
        return new TacitItemHolder(convertView, selfSide, selfSide ? R.layout.item_chat_tacit_question_right : R.layout.item_chat_tacit_question_left);
    }

    @Override
    public void bindViewHolder(TacitItemHolder helper, ChatMessage item, int position) {
        // Messages of any other kits type are left untouched, so the holder keeps whatever it last
        // showed.
        if (!ChatMessageUtils.isKitsTypeTwelveMessage(item)) {
            return;
        }
        KitsInfoEntity kitsInfo = ChatMessageUtils.parseKitsInfo(item);
        if (ListUtils.isEmpty(kitsInfo)) {
            return;
        }

        helper.questionText.setText(kitsInfo.getQuestion());
        helper.titleText.setText(kitsInfo.getTitle());
        // The holder is reused across rows, so options from an earlier bind are removed first;
        // without this, options would pile up on every rebind.
        helper.optionsLayout.removeAllViews();
        List<String> anlist = kitsInfo.getAnlist();

        Context mContext = helper.optionsLayout.getContext();
        // url + icon_title
        ImageLoader2.getInstance().displayImage(mContext, iconUrlPrefix + kitsInfo.getIcon_title(), helper.iconImage);

        if (ListUtils.isNotEmpty(anlist)) {
            for (int i = 0; i < anlist.size(); i++) {

                // 选项布局参数
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 218), DensityUtils.dp2px(mContext, 40));
                // Only the second and later options get a 10dp top margin. Three options therefore
                // take 40+10+40+10+40 = 140dp of height, each 218dp wide.
                if (i > 0) {
                    params.topMargin = DensityUtils.dp2px(mContext, 10);
                }

                TextView optionText = new TextView(mContext);
                optionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                optionText.setBackgroundResource(R.drawable.shape_tacit_options_bg);
                optionText.setText(anlist.get(i));
                optionText.setTag(item);
                optionText.setGravity(Gravity.CENTER);
                helper.optionsLayout.addView(optionText, params);

                // The listener is attached only when answering is allowed. The dimmed color
                // #80000000 is black at half opacity.
                if (kitsInfo.isTacitAnswerClick()) {
                    optionText.setOnClickListener(TacitQuestionAdapter.this);
                    optionText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    // 不可点
                    optionText.setTextColor(Color.parseColor("#80000000"));
                }
            }
        }

        // The question follows the same black or dimmed coloring as the options, and this runs
        // even when the option list is empty.
        if (kitsInfo.isTacitAnswerClick()) {
            helper.questionText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            helper.questionText.setTextColor(Color.parseColor("#80000000"));
        }
    }
}
