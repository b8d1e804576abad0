/*
 * Lays out third-party login choices (QQ, WeChat, Weibo and phone) as icon rows and hands each
 * shown icon view to an OtherLoginView. The row layout is chosen when a holder is created, based
 * on the quick-login flag, so setQuickLogin has to be called before the list creates holders.
 * setLoginView has to be called before any of the four known types is bound. Every icon click goes
 * to one listener with the clicked view, whose tag holds its OtherLoginBean. In quick mode, the
 * row whose type matches the last login type gets a visible hint.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.view.custom.OtherLoginView;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class OtherLoginBinder extends ItemViewBinder<OtherLoginBinder.OtherLoginBean, OtherLoginBinder.ViewHolder> implements View.OnClickListener {

    private OtherLoginClickListener listener;
    private OtherLoginView loginView;
    private boolean isQuickLogin;
    private int lastLoginType;

    public OtherLoginBinder(){
        // Read once from preferences when the binder is built. The default of 0 matches none of
        // the four type constants, so without a stored value no hint is shown.
        lastLoginType= PreferenceHelper.getInstance().getIntWithDefault("login_KEY_LAST_OTHER_LOGIN_TYPE",0);
    }

    public void setLoginView(OtherLoginView view){
        loginView =view;
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.OnOtherClick(v);
        }
    }

    /**
     * The Boolean is unboxed into the primitive flag, so passing null throws a
     * NullPointerException.
     */
    public void setQuickLogin(Boolean quickLogin) {
        isQuickLogin = quickLogin;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view =null;
        // Holders that already exist keep their layout, so changing the flag only affects holders
        // created later.
        if(isQuickLogin){
            view = inflater.inflate(R.layout.item_quick_otherlogin, parent, false);
        }
        else{
            view = inflater.inflate(R.layout.item_otherlogin, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OtherLoginBinder.OtherLoginBean item) {
        holder.iconView.setImageResource(item.getResId());
        // The icon starts hidden, and only the four known types make it visible. Any other type
        // value leaves the row without an icon.
        holder.iconView.setVisibility(View.GONE);
        holder.iconView.setTag(item);
        int type=item.getType();
        switch (type) {
            case OtherLoginBean.TYPE_QQ:
                holder.iconView.setVisibility(View.VISIBLE);
                // Each known type registers its icon view with loginView, replacing any view given
                // earlier, so loginView holds the icon that was bound last for that type.
                loginView.setIvQQ(holder.iconView);
                break;
            case OtherLoginBean.TYPE_WECHAT:
                holder.iconView.setVisibility(View.VISIBLE);
                loginView.setIvWeChat(holder.iconView);
                break;
            case OtherLoginBean.TYPE_WEIBO:
                holder.iconView.setVisibility(View.VISIBLE);
                loginView.setLoginbutton_weibo(holder.iconView);
                break;
            case OtherLoginBean.TYPE_PHONE:
                holder.iconView.setVisibility(View.VISIBLE);
                loginView.setIvPhone(holder.iconView);
                break;
        }
        // findViewById returns null when the inflated layout lacks an id, so titleText and
        // lastLoginHint are checked before use.
        if(holder.titleText!=null) {
            holder.titleText.setText(StringUtils.nullToEmpty(item.getTitle()));
        }
        if (isQuickLogin && holder.lastLoginHint != null) {
            if (item.getType() == lastLoginType) {
                holder.lastLoginHint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the hint's space, so rows are the same size
                // whether or not they show it.
                holder.lastLoginHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnOtherClickListener(OtherLoginClickListener listener){
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView iconView;
        TextView titleText;
        TextView lastLoginHint;
        ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_otherlogin);
            iconView = view.findViewById(com.rensavio.im.R.id.iv_icon);
            // The binder itself handles the click and forwards the view unchanged to the listener.
            iconView.setOnClickListener(OtherLoginBinder.this);
            titleText = view.findViewById(com.rensavio.im.R.id.tv_title);
            lastLoginHint = view.findViewById(R.id.last_login_hint_tv);
        }
    }

    public static class OtherLoginBean implements Serializable {
        /**
         * Type codes that onBindViewHolder switches on and compares with the stored last login
         * type.
         */
        public static final int TYPE_QQ = 1;
        public static final int TYPE_WECHAT = 2;
        public static final int TYPE_WEIBO = 3;
        public static final int TYPE_PHONE = 4;

        private int type;
        private int resId;
        private String title;

        /**
         * icon is stored as the drawable resource id that onBindViewHolder passes to
         * setImageResource.
         */
        public OtherLoginBean(int type, int icon,String title) {
            this.type = type;
            this.resId = icon;
            this.title=title;
        }
        public OtherLoginBean() {
        }

        public int getResId() {
            return resId;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public interface OtherLoginClickListener {
        void OnOtherClick(View v);
    }
}
