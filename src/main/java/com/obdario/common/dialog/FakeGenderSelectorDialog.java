package com.obdario.common.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 模拟首页的性别选择弹窗: the sex select dialog shown to a guest; the listener gets
 * UserInfo.MAN ("1") or UserInfo.WOMAN ("2").
 */
public class FakeGenderSelectorDialog extends SexSelectDialog {

    public FakeGenderSelectorDialog(@NonNull Context context) {
        super(context);
    }

    public interface OnItemClickListener<T> extends SexSelectDialog.OnItemClickListener<T> {
    }
}
