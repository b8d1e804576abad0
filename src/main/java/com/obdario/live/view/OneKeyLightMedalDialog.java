package com.obdario.live.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lights a medal for a user in one go: shows the medal (image, name, prestige, description), the
 * gifts that light it and their total price; the button sends every gift to the user through the
 * gift send service, which charges the sender.
 */
public class OneKeyLightMedalDialog extends DialogFragment {
    public static final String TAG = "OneKeyLightMedalDialog";

    private String title;
    private String medalImage;
    private String medalId;
    private String medalName;
    private String showName;
    private String toUserId;
    private String prestige;
    private String desc;
    private String sumGold;
    private String extraText;
    private boolean oneKeyMode;
    private boolean fromMedalList;
    private ContentFragment contentFragment;
    private final List<Gift> gifts = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.medalImage = image;
    }

    public void setMedalImage(String image) {
        this.medalImage = image;
    }

    public void setMedalId(String medalId) {
        this.medalId = medalId;
    }

    public void setName(String name) {
        this.medalName = name;
    }

    public void setMedalName(String name) {
        this.medalName = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setPrestige(String prestige) {
        this.prestige = prestige;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSumGold(String sumGold) {
        this.sumGold = sumGold;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setOneKeyMode(boolean oneKeyMode) {
        this.oneKeyMode = oneKeyMode;
    }

    public void setFromMedalList(boolean fromMedalList) {
        this.fromMedalList = fromMedalList;
    }

    /** The live room the dialog was opened from, or null outside a room. */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setGifts(List<Gift> gifts) {
        setGiftList(gifts);
    }

    public void setGiftList(List<Gift> gifts) {
        this.gifts.clear();
        if (gifts != null) {
            this.gifts.addAll(gifts);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        addText(root, title);
        ImageView image = new ImageView(getContext());
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        root.addView(image, new LinearLayout.LayoutParams(size, size));
        if (!TextUtils.isEmpty(medalImage)) {
            ImageLoader2.getInstance().loadImage(getContext(), medalImage, image);
        }
        addText(root, medalName);
        addText(root, TextUtils.isEmpty(prestige) ? null : "威望 +" + prestige);
        addText(root, desc);
        StringBuilder giftText = new StringBuilder();
        for (Gift gift : gifts) {
            giftText.append(gift.getName()).append(" x").append(TextUtils.isEmpty(gift.getNum()) ? "1" : gift.getNum()).append('\n');
        }
        addText(root, giftText.toString().trim());
        addText(root, TextUtils.isEmpty(sumGold) ? null : "共 " + sumGold + " 钻石");
        addText(root, extraText);
        TextView button = addText(root, oneKeyMode ? "一键点亮" : "点亮");
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(v -> {
            sendGifts();
            dismissAllowingStateLoss();
        });
        return root;
    }

    private TextView addText(LinearLayout root, String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
        root.addView(view);
        return view;
    }

    /** Sends each gift, in its count, to the target user. */
    private void sendGifts() {
        if (getActivity() == null || TextUtils.isEmpty(toUserId)) {
            return;
        }
        for (Gift gift : gifts) {
            Intent intent = new Intent(getActivity(), SendGiftIntentService.class)
                    .putExtra(SendGiftIntentService.KEY_GIFT, gift)
                    .putExtra(SendGiftIntentService.KEY_USER_ID, toUserId)
                    .putExtra(SendGiftIntentService.KEY_MBLOG_ID, "0")
                    .putExtra(SendGiftIntentService.KEY_GIFT_NUMBER, TextUtils.isEmpty(gift.getNum()) ? "1" : gift.getNum())
                    .putExtra(SendGiftIntentService.KEY_COMEFROM, "medal");
            getActivity().startService(intent);
        }
    }
}
