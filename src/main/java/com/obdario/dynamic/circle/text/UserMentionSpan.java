/*
 * A clickable span for a user mention. Tapping it starts UserInfoDetailActivity with the stored
 * user id under the extra key "userid". It draws its text bold, without underline and shadow, in
 * the comment_special_color.
 */
package com.obdario.dynamic.circle.text;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obdario.R;
import com.obdario.common.util.ResourceUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;

public class UserMentionSpan extends ClickableSpan implements View.OnClickListener {

    private Context context;
    private int index;
    private String userId = null;

    public UserMentionSpan(Context context, int index, String userid) {
        this.context = context;
        this.index = index;
        this.userId = userid;
    }

    @Override
    public void onClick(View view) {
        // The stored context must be able to start activities, because startActivity is called on
        // it directly.
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first, so the lines below override its
        // colour and underline.
        super.updateDrawState(ds);
        ds.setColor(ResourceUtil.getColor(R.color.comment_special_color));//设置文字颜色
        ds.setUnderlineText(false);//去掉下划线
        ds.setFakeBoldText(true);//设置字体为粗体
        ds.clearShadowLayer();
    }


}
