/*
 * Shows a fixed notice dialog with two tappable texts whose clicks go to one listener, and closes
 * when the area around the content is tapped. The constructor inflates the layout, and onCreate
 * attaches it at screen width minus 60dp, then wires the views. onClick records the id of each
 * clicked view before acting on it. A listener can therefore call getClickedId, as well as check
 * the view it receives, to tell the two texts apart.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class CustomYouthModelDialog extends BaseDialog {
    private RelativeLayout rootLayout, contentLayout;
    private ImageView iconView;
    private TextView titleView, youthModelView, knowView;
    private BaseBinder.ItemClickListener clickListener;
    private int clickedId;
    private View contentView;

    public CustomYouthModelDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.common_youth_model_dialog, null);
    }

    private void initViews(){
        iconView = findViewById(R.id.iv_icon);
        iconView.setOnClickListener(this);

        contentLayout = findViewById(R.id.rel_content);
        // Giving the content area its own click listener makes it consume taps, so only taps on
        // the root outside it reach the dismiss branch.
        contentLayout.setOnClickListener(this);
        rootLayout = findViewById(R.id.rel_root);
        rootLayout.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        knowView = findViewById(R.id.tv_know);
        knowView.setOnClickListener(this);

        youthModelView = findViewById(R.id.tv_youth_model);
        youthModelView.setOnClickListener(this);
        // setFlags replaces all of the paint's flags with underline only, which is why
        // anti-aliasing is switched back on in the next line.
        youthModelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        youthModelView.getPaint().setAntiAlias(true);

    }

    /*===============================================
    =            function about ItemClick listener        =
    ===============================================*/

    /**
     * 设置item点击监听器
     */
    public void setClickListener(BaseBinder.ItemClickListener clickListener) {
        // Raw listener type; it is always called with a null item, so it must rely on the view or
        // on getClickedId.
        this.clickListener = clickListener;
    }

    public int getClickedId() {
        return clickedId;
    }

    /**
     * item点击监听器接口类
     * @param <T> item项的java bean对象
     */
    public interface ItemClickCallback<T> {
        //当item被点击时被调用，参数为被点击到的item的按钮，以及该item都对应的javabean对象
        void OnItemClick(View button, T item);
    }

    /*=====  End of function about ItemClick listener  ======*/

    int getDialogWidth(){
        return getScreenWidth() - dpToPx(60);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Set before the listener runs, so getClickedId already reports this view during the
        // callback.
        clickedId = v.getId();
        if (v.getId() == R.id.tv_youth_model) {
            if (clickListener != null) {
                // Neither text dismisses the dialog; closing after these taps is left to the
                // listener.
                clickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.tv_know) {
            if (clickListener != null) {
                clickListener.OnItemClick(v, null);
            }
        } else if (v.getId() == R.id.rel_root) {
            dismiss();
        } else if (v.getId() == R.id.rel_content) {

        } else if (v.getId() == R.id.iv_icon) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        initData();
    }

    private void initData() {
    }

    public void setItems(ArrayList<ListDialogBinder.ListDialogBean> items){
    }
}
