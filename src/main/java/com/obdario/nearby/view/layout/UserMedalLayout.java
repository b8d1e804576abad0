package com.obdario.nearby.view.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.more.entity.MedalEntity;
import com.obdario.view.activity.GetMedalListActivity;

import java.util.ArrayList;

/**
 * A scrolling row of medal icons (lit image for owned medals). A tap on the row opens the full
 * medal list of the source: a user (source 0) or a family (source 1).
 */
public class UserMedalLayout {

    private final Context context;
    private HorizontalScrollView layoutView;
    private LinearLayout medalBox;
    private int sourceType;
    private String sourceId;
    private String familyName;

    public UserMedalLayout(Context context) {
        this.context = context;
    }

    public void setSource(int sourceType, String sourceId) {
        this.sourceType = sourceType;
        this.sourceId = sourceId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public View getLayoutView() {
        if (layoutView == null) {
            layoutView = new HorizontalScrollView(context);
            layoutView.setHorizontalScrollBarEnabled(false);
            medalBox = new LinearLayout(context);
            medalBox.setOrientation(LinearLayout.HORIZONTAL);
            layoutView.addView(medalBox);
            medalBox.setOnClickListener(v -> openMedalList());
        }
        return layoutView;
    }

    public void setMedalList(ArrayList<MedalEntity> medalList) {
        getLayoutView();
        medalBox.removeAllViews();
        if (medalList == null) {
            return;
        }
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (MedalEntity medal : medalList) {
            ImageView icon = new ImageView(context);
            String image = "1".equals(medal.getIs_own()) && medal.getImage_lighten() != null && !medal.getImage_lighten().isEmpty()
                    ? medal.getImage_lighten() : medal.getImage();
            ImageLoader2.getInstance().loadImage(context, image, icon, 0);
            icon.setOnClickListener(v -> openMedalList());
            medalBox.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }

    private void openMedalList() {
        Intent intent = new Intent(context, GetMedalListActivity.class);
        intent.putExtra("index", sourceType);
        if (sourceType == 1) {
            intent.putExtra("familyId", sourceId);
            intent.putExtra("familyName", familyName);
        } else {
            intent.putExtra("userid", sourceId);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
