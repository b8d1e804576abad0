/*
 * A verification-code entry made of one hidden-cursor EditText and six TextViews, each showing one
 * character. After every change the watcher reads the whole field, reports complete or incomplete
 * to an optional listener, and then rewrites each box from the current text.
 */
package com.obdario.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;

public class VerifyCodeView extends RelativeLayout {



    /**
     * Sizes the box array, but initViews fills slots 0 to 5 by hand. A value below 6 throws there,
     * and a value above 6 leaves null boxes that the watcher would write to.
     */
    private static int codeLength = 6;//验证码长度



    /**
     * Stays null until the first text change, so getEditContent returns null before any input.
     */
    private String editContent;//输入框的内容

    private EditText inputView;

    private TextView [] codeViews;

    private OnInputCompleteListener completeListener;

    private Context context;


    public VerifyCodeView(Context context) {
        this(context,null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 获取输入框的值
     * @return
     */
    public String getEditContent(){
        return editContent;
    }

    public EditText getEditTextView(){
        return inputView;
    }

    /**
     * 绑定输入完成监听
     * @param completeListener
     */
    public void setInputCompleteListener(OnInputCompleteListener completeListener){
        this.completeListener = completeListener;
    }

    /**
     * 输入完成监听接口
     */
    public interface OnInputCompleteListener{

        void onInputComplete();//输入完成

        void onInputIncomplete();//输入未完成
    }

    private void initViews(){
        View.inflate(context, R.layout.view_verify_code, this);
        codeViews = new TextView[codeLength];
        codeViews[0] = findViewById(R.id.tv_0);
        codeViews[1] = findViewById(R.id.tv_1);
        codeViews[2] = findViewById(R.id.tv_2);
        codeViews[3] = findViewById(R.id.tv_3);
        codeViews[4] = findViewById(R.id.tv_4);
        codeViews[5] = findViewById(R.id.tv_5);
        inputView =  findViewById(R.id.item_edittext);
        // The field is only an input source. The boxes show the characters, so its cursor is
        // hidden.
        inputView.setCursorVisible(false);
        addTextWatcher();
    }

    /**
     * 为输入框添加TextWatch
     */
    private void addTextWatcher(){
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editContent = inputView.getText().toString();//获取输入框内容
                int editLength = editContent.length();//获取输入内容长度
                if(completeListener!=null){
                    // Reports on every change, not only on crossing the length. For example, 5
                    // characters call onInputIncomplete, and 6 or more call onInputComplete.
                    if(editLength>=codeLength){
                        completeListener.onInputComplete();//通知输入完成
                    }else{
                        completeListener.onInputIncomplete();//通知输入未完成
                    }
                }

                // For example, "123" fills boxes 0 to 2 and clears boxes 3 to 5. Characters past
                // codeLength are not shown.
                for (int i=0;i<codeLength;i++){
                    if(i<editLength){
                        codeViews[i].setText(String.valueOf(editContent.charAt(i)));
                    }else{
                        codeViews[i].setText("");//清空位置
                    }
                }
            }
        });
    }
}
