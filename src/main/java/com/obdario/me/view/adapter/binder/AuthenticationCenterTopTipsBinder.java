/*
 * Renders a single tips line at the top of the authentication-center list from a serializable bean
 * holding one string. Binding only copies the bean's tips text into the text view; the root view
 * is looked up but given no listener, so the row reacts to no taps.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.util.StringUtils;

import java.io.Serializable;

public class AuthenticationCenterTopTipsBinder
        extends BaseBinder<AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean, AuthenticationCenterTopTipsBinder.ViewHolder> implements View.OnClickListener{
    private static final String TAG = "AuthenticationCenterTopTipsBinder";


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean bean) {
        // Runs on every bind, so a reused holder always shows the current bean's tips.
        holder.tipsTv.setText(StringUtils.safeString(bean.getTips()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_authentication_center_top_tips, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        TextView tipsTv;
        ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(com.rensavio.im.R.id.cl_root);
            // Both IDs come from another module's R class, so the layout inflated above must
            // define views with those IDs.
            tipsTv = itemView.findViewById(com.rensavio.im.R.id.tv_tips);
        }
    }

    /**
     * Serializable carrier for the one tips string this binder displays.
     */
    public static class AuthenticationCenterTopTipsBean implements Serializable{
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

}
