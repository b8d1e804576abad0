/*
 * Renders a tips row whose single text view is filled through a FaceGifHelper, with a plain
 * serializable bean holding that text. The helper must be supplied through the setter before rows
 * are bound; without it, binding leaves the text untouched.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;

import java.io.Serializable;

public class AuthenticationCenterTipsBinder
        extends BaseBinder<AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean, AuthenticationCenterTipsBinder.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "AuthenticationCenterTipsBinder";

    /**
     * Stays null until setFaceGifHelper is called; binding checks it on every call.
     */
    private FaceGifHelper faceGifHelper = null;
    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean bean) {
        // The bottom content goes through FaceGifHelper.setFaceText rather than setText, and with
        // no helper set a recycled row keeps its earlier text.
        if (faceGifHelper != null){
            faceGifHelper.setFaceText(null,holder.bottomTv, StringUtils.safeString(bean.getBottomContent()),null,null,true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_authentication_center_tips, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        TextView bottomTv;
        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(com.rensavio.im.R.id.cl_root);
            bottomTv = itemView.findViewById(R.id.tv_bottom);
        }
    }

    /**
     * Serializable holder for the one text shown at the bottom of the tips row.
     */
    public static class AuthenticationCenterTipsBean implements Serializable{
        private String bottomContent;

        public String getBottomContent() {
            return bottomContent;
        }

        public void setBottomContent(String bottomContent) {
            this.bottomContent = bottomContent;
        }
    }

}
