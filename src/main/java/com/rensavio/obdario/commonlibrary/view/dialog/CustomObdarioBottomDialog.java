package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;

import java.util.List;

/**
 * The list dialog (CustomObdarioListDialogs) shown at the bottom of the screen.
 */
public class CustomObdarioBottomDialog extends CustomObdarioListDialogs {

    public CustomObdarioBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
        }
    }

    public void setListData(List<ListDialogBinder.ListDialogBean> items) {
        setItems(items);
    }

    public void setData(List<ListDialogBinder.ListDialogBean> items) {
        setItems(items);
    }

    public void setOnItemClickListener(BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        setItemClickListener(listener);
    }
}
