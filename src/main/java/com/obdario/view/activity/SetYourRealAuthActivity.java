package com.obdario.view.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.common.util.DensityUtil;
import com.obdario.contract.AuthenticationContract;
import com.obdario.contract.AuthenticationPresenterImpl;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.view.BaseActivity;

/**
 * The real-name check: the user's name and ID card number are checked (loadAuthentication) and,
 * when they match, submitted (submitVerify); a submitted check closes the screen.
 */
public class SetYourRealAuthActivity extends BaseActivity implements AuthenticationContract.AuthenticationView {
    private AuthenticationContract.AuthenticationPresenter presenter;
    private EditText nameInput;
    private EditText idInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = DensityUtil.dip2px(this, 16);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("实名认证");
        title.setTextSize(20);
        root.addView(title);
        nameInput = new EditText(this);
        nameInput.setHint("真实姓名");
        root.addView(nameInput);
        idInput = new EditText(this);
        idInput.setHint("身份证号码");
        idInput.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(idInput);
        Button submit = new Button(this);
        submit.setText("提交认证");
        submit.setOnClickListener(v -> submit());
        root.addView(submit);
        setContentView(root);
        presenter = new AuthenticationPresenterImpl(this);
    }

    @Override
    public void setPresenter(AuthenticationContract.AuthenticationPresenter presenter) {
        this.presenter = presenter;
    }

    private void submit() {
        String name = nameInput.getText().toString().trim();
        String id = idInput.getText().toString().trim();
        if (TextUtils.isEmpty(name) || !id.matches("\\d{17}[\\dXx]")) {
            Toast.makeText(this, "请填写正确的姓名和身份证号码", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.loadAuthentication(name, id);
    }

    @Override
    public void showAuthentication(AuthenticationResult data) {
        if (data != null && data.getErrno() == 0) {
            presenter.submitVerify(nameInput.getText().toString().trim(), idInput.getText().toString().trim(), true);
        } else {
            Toast.makeText(this, data == null ? "认证失败" : String.valueOf(data.getContent()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showVerifyResult(boolean status) {
        Toast.makeText(this, status ? "已提交认证" : "认证失败", Toast.LENGTH_SHORT).show();
        if (status) finish();
    }
}
