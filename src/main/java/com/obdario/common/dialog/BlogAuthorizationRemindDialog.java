/*
 * Asks the user to allow or refuse a blog authorization and sends the answer through a presenter.
 * setRemindBean supplies the remind ID and the message. Either button sends its choice to the
 * presenter and closes the dialog, and closing detaches the presenter in onDismiss.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.common.presenter.BlogAuthContract;
import com.obdario.common.presenter.BlogAuthPresenter;
import com.obdario.dynamic.bean.DynamicAuthorizationRemindBean;

public class BlogAuthorizationRemindDialog extends BaseDialog implements BlogAuthContract.ViewSetBlogAuth, DialogInterface.OnDismissListener {

    private static final String TAG = "BlogAuthorizationRemindDialog";
    private Window window;

    private TextView titleText;
    private TextView contentText;
    private TextView yesButton;
    private TextView noButton;
    private BlogAuthContract.Presenter presenter;
    private DynamicAuthorizationRemindBean remindBean;

    public BlogAuthorizationRemindDialog(Context context) {
        super(context, R.style.common_dialog);
        // The presenter is built with this view, but the presenter field is filled only through
        // setPresenter, and the button handlers skip the request while it is null.
        new BlogAuthPresenter(this);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.blog_authorization_remind_dialog, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog acts as its own dismiss listener, which is where the presenter gets detached.
        setOnDismissListener(this);
        // Called after setContentView because it finds views through the dialog.
        initView();
    }

    private void initView() {
        titleText = findViewById(com.rensavio.im.R.id.tv_title);
        contentText = findViewById(com.rensavio.im.R.id.tv_content);
        noButton = findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);
    }

    /**
     * The message is applied only when it is not blank, otherwise the layout text stays; the title
     * is never changed here.
     */
    public void setRemindBean(DynamicAuthorizationRemindBean remindBean) {
        this.remindBean = remindBean;
        if (remindBean != null && contentText != null && !StringUtils.isBlank(remindBean.getMessage())) {
            contentText.setText(remindBean.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Yes sends choice "1" and No sends "2" for the remind ID. The request starts before
            // dismiss, which then detaches the presenter.
            case R.id.tv_yes:
                if(remindBean != null && presenter != null){
                    presenter.requestBlogAuth(remindBean.getRemind_id(),"1");
                }
                dismiss();
                break;
            case R.id.tv_no:
                if(remindBean != null && presenter != null){
                    presenter.requestBlogAuth(remindBean.getRemind_id(),"2");
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void showRecmdList(@org.jetbrains.annotations.Nullable SmRecmdListBean result) {

    }

    @Override
    public void showError(ErrorItem error) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismiss, including the one after either button, so the presenter is
        // released whenever the dialog closes.
        if(presenter != null){
            presenter.detach();
        }
    }

    @Override
    public void setPresenter(BlogAuthContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
