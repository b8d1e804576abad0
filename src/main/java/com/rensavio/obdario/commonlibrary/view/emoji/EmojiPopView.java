/*
 * Shows a popup preview of one emoji: the constructor inflates the popup layout and finds its name
 * and emoji views, and bindEmoji fills them from a RensaVioEmojiData before the caller shows the
 * popup with showAsDropDown.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.android.sdk.utils.TextUtil;

public class EmojiPopView extends PopupWindow {

    private View rootView;
    private TextView nameView;
    private RensaVioEmojiTextView emojiView;

    public EmojiPopView(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.common_emoji_pop, null);
        // A transparent background leaves only the inflated layout visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(rootView);
        nameView = rootView.findViewById(R.id.textViewName);
        emojiView = rootView.findViewById(R.id.textViewEmoji);
    }

    public void bindEmoji(RensaVioEmojiData emoji) {
        String name = emoji.getName();
        // Brackets are stripped from the name, so "[abc]" is shown as "abc"; an empty name leaves
        // the view's earlier text in place.
        if (StringUtils.isNotEmpty(name)) {
            if (name.contains("[")) {
                name = name.replace("[", "");
            }
            if (name.contains("]")) {
                name = name.replace("]", "");
            }
            nameView.setText(name);
        }
        // The content is read as a hexadecimal code point, so "1f600" gives 0x1F600, which
        // Character.toChars turns into a two-char surrogate pair.
        int intValue = Integer.parseInt(TextUtil.nullToEmpty(emoji.getContent()), 16);
        String emojiValue = String.valueOf(Character.toChars(intValue));
        emojiView.setRensaVioText(emojiValue);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    public View getEmojiView() {
        return rootView;
    }
}
