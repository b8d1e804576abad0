package com.obdario.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * Tells the user, before the photo picker opens, what avatar passes review: a clear photo of
 * themselves (the wording follows the gender, "1" male). "Upload" reports onAction(0, gender)
 * to the listener and closes; "Cancel" just closes.
 */
public class AvatarGuideDialog extends BaseDialog {

    private String gender = "";

    public AvatarGuideDialog(Context context) {
        super(context);
    }

    public void setGender(String gender) {
        this.gender = gender == null ? "" : gender;
    }

    public void setOnDialogActionListener(OnDialogActionListener listener) {
        setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dpToPx(20);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("上传头像");
        title.setTextSize(17);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView tips = new TextView(context);
        tips.setText(("1".equals(gender) ? "请上传本人清晰的正脸照片, 帅气的头像更受欢迎" : "请上传本人清晰的正脸照片, 美美的头像更受欢迎")
                + "\n不要使用风景、动物、明星或他人的照片, 否则审核将不通过");
        tips.setTextColor(0xFF666666);
        tips.setPadding(0, pad / 2, 0, pad);
        root.addView(tips);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button("取消");
        cancel.setId(View.generateViewId());
        cancel.setOnClickListener(v -> dismiss());
        TextView upload = button("去上传");
        upload.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onAction(0, gender);
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dpToPx(44), 1));
        buttons.addView(upload, new LinearLayout.LayoutParams(0, dpToPx(44), 1));
        root.addView(buttons);
        rootView = root;
        setContentView(root);
        if (window != null) {
            window.setLayout(getScreenWidth() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFF5A7E);
        return view;
    }
}
