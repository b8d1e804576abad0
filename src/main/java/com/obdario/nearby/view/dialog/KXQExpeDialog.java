/*
 * Shows a centered dialog holding one image and an OK button, with the image URL supplied before
 * the first show. show and dismiss keep ApplicationBase.expeDialogShowing in step with visibility.
 * Each dismiss starts an AccessInstructionAsyncTask for "card". The inherited listener hears the
 * OK click by view id, and it hears an action of -1 through the dismiss listener whenever the
 * dialog closes.
 */
package com.obdario.nearby.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.asynctask.AccessInstructionAsyncTask;

public class KXQExpeDialog extends BaseDialog {

    private ImageView expeImage;
    private TextView okButton;
    private View contentView;

    /**
     * Passed through StringUtils.nullToEmpty before loading. It must be set before the first show,
     * because loadImage runs only from onCreate.
     */
    private String imageUrl = "";

    private INordeTiaSeivice nordeTiaService;

    public KXQExpeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        nordeTiaService = (INordeTiaSeivice) ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation();
        // Inflated here but attached only in onCreate, so initViews can look up views only after
        // onCreate has set the content.
        contentView = LayoutInflater.from(context).inflate(R.layout.kxq_expe_dialog, null);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs after each dismissal and reports -1 to the inherited listener.
                if (listener != null)
                    listener.onAction(-1);
            }
        });
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        ImageLoader2.getInstance().loadImage(context, StringUtils.nullToEmpty(imageUrl), expeImage, 0);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        expeImage = (ImageView) contentView.findViewById(R.id.iv_expe);
        okButton = (TextView) contentView.findViewById(com.xinmei.android.R.id.tv_ok);

        // 监听事件
        okButton.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the shared flag that show set; the task below starts on every dismiss() call.
        ApplicationBase.expeDialogShowing = false;
        new AccessInstructionAsyncTask("card", null).executeTask(new String[0]);
    }

    /**
     * 内容区宽度
     */
    int getContentWidth() {
        int screenWidth = getScreenWidth();
        // Leaves a 60dp margin split across both sides. For example, if dpToPx(60) is 180, a
        // 1080-pixel screen gives a content width of 900 pixels.
        return screenWidth - dpToPx(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the OK button is registered in initViews; its id is reported with null data.
        if (v.getId() == com.xinmei.android.R.id.tv_ok && listener != null)
            listener.onAction(v.getId(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so setting the content, finding views and loading the
        // image happen once; calling setImageUrl after that has no visible effect.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        loadImage();
    }

    @Override
    public void show() {
        super.show();
        ApplicationBase.expeDialogShowing = true;
    }

    /**
     * 设置图片地址
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
