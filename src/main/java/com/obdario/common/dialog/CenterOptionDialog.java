/*
 * Shows a centered list of options, with an optional title and avatar at the top, and reports the
 * chosen option to a listener before closing. The constructor only inflates the layout and
 * configures the window. The content is attached and the views bound in onCreate, which reads the
 * title and avatar once, so setOptionTitle and setAvatarUrl must be called before the first show.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.adapter.CenterItemAdapter;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.decoration.CommItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 屏幕中间选项对话框
 */
public class CenterOptionDialog extends BaseDialog {

    /**
     * Used in onCreate and initView for the content width, image loading, list layout and divider.
     */
    private Context context;

    private LinearLayout titleLayout;
    private ImageView    avatarImage;
    private TextView     nameText;

    private RecyclerView     optionList;
    private List<Option>     options;
    private CenterItemAdapter adapter;
    private OptionSelectListener optionListener;

    private String optionTitle;
    private String avatarUrl;
    private View contentView;
    private View dividerLine;

    public CenterOptionDialog(@NonNull @NotNull Context context, List<Option> options) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // A null list becomes an empty one, so the adapter always receives a list.
        this.options = options == null ? new ArrayList<>() : options;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_center_option, null);
        configureWindow();
    }

    private void initView() {
        titleLayout = findViewById(R.id.ll_title);
        avatarImage = findViewById(com.rensavio.im.R.id.iv_avatar);
        nameText = findViewById(com.rensavio.im.R.id.tv_name);
        dividerLine = findViewById(R.id.view_line);

        // The header and its divider appear only when a title is set. The avatar also needs a
        // non-empty URL; without one, only the name is shown.
        if(StringUtils.isNotEmpty(optionTitle)){
            titleLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
            if(StringUtils.isNotEmpty(avatarUrl)){
                avatarImage.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(context,avatarUrl,avatarImage,0);
            }else{
                avatarImage.setVisibility(View.GONE);
            }
            nameText.setText(optionTitle);
        }else{
            titleLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        optionList = findViewById(R.id.rv_option);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        optionList.setLayoutManager(linearLayoutManager);
        // Draws a faint, mostly transparent black divider between rows.
        CommItemDecoration decoration = CommItemDecoration.createVertical(context, Color.parseColor("#0D000000"), 1);
        optionList.addItemDecoration(decoration);
        adapter = new CenterItemAdapter(context, options);
        // Each option click is forwarded to optionListener when one is set, and then the dialog
        // closes, so the listener runs before dismiss.
        adapter.setOnOptionClickListener(new OptionSelectListener() {
            @Override
            public void onOptionSelected(Option option) {
                if(optionListener != null){
                    optionListener.onOptionSelected(option);
                }
                dismiss();
            }
        });
        optionList.setAdapter(adapter);
    }

    private void configureWindow() {
        // window comes from BaseDialog and may be null, so the window is configured only
        // when present.
        Window window = this.window;
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Centers the window and wraps it to its content; the content width itself is fixed in
            // onCreate.
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A transparent window background leaves only the content's own background visible.
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            setWindowAttributes(layoutParams);
        }
    }

    public void setOptionTitle(String title){
        this.optionTitle = title;
    }

    @Override
    public void onClick(View view) {
        // BaseDialog handles the click first, and then any click that reaches here closes the
        // dialog.
        super.onClick(view);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content width is the screen width minus 60 dp; for example, a 1080 px screen at density
        // 3 gives 1080 - 180 = 900 px. Height wraps.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth() - DensityUtil.dip2px(context, 60.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs after the content is set so that findViewById can reach the inflated views.
        initView();
    }

    public void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }

    public void setOptionListener(OptionSelectListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * One list row, holding an id, an icon value and the label text, as given to
     * CenterItemAdapter.
     */
    public static class Option implements Serializable {
        private int         id;
        private int         icon;
        private String      text;

        public Option(int id,int icon,String text){
            this.id = id;
            this.icon = icon;
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Called with the tapped option just before the dialog closes.
     */
    public interface OptionSelectListener{
        void onOptionSelected(Option option);
    }
}
