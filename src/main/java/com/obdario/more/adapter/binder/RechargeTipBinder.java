/*
 * Binds tip entries into rows of a RecyclerView list, inflating one row layout per item and
 * writing each entry's tip content into that row's text view. A single FaceGifHelper is created
 * and started with animation off in the constructor, and every bound row uses it to render text.
 * release stops and then destroys that helper when the binder is no longer needed.
 */
package com.obdario.more.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.more.entity.TipsContentBean;

import org.jetbrains.annotations.NotNull;

public class RechargeTipBinder extends BaseBinder<TipsContentBean, RechargeTipBinder.ViewHolder> {
    /**
     * Shared by every row; it lives from the constructor until release.
     */
    private FaceGifHelper gifHelper;

    public RechargeTipBinder(Context context) {
        gifHelper = new FaceGifHelper( context );
        gifHelper.setAnimationEnabled( false );
        gifHelper.start();
    }

    /**
     * Stops the helper before destroying it.
     */
    public void release() {
        if (gifHelper != null) {
            gifHelper.stop();
            gifHelper.destroy();
        }
    }

    @NonNull
    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull @NotNull LayoutInflater inflater, @NonNull @NotNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_recharge_tip, parent, false );
        return new ViewHolder( view );
    }

    @Override
    protected void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @NonNull @NotNull TipsContentBean item) {
        // The tip content goes through nullToEmpty before it is handed to displayText.
        String tip = StringUtils.nullToEmpty( item.getTips_content() );
        gifHelper.displayText( null, holder.tipText, tip, null, null, true );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tipText;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            tipText = itemView.findViewById( R.id.tv_tip );
        }
    }
}
