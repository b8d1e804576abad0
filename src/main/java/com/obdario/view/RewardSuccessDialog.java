/*
 * A dialog showing the result of a rewarded video, filled from an AdVideoBean. The constructor
 * inflates the layout and looks up its views, so bindAdVideo can be called before show. Empty
 * strings leave a view's existing text as it was, except the title, whose emptiness hides the type
 * line. The OK button opens the bean's tag through LinkOpener and closes the dialog. Tapping the
 * root view closes it without opening anything. The content view is attached in onCreate at the
 * screen width.
 */
package com.obdario.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.link.LinkOpener;
import com.obdario.view.model.bean.AdVideoBean;

public class RewardSuccessDialog extends BaseDialog{

    private TextView unitText;

    private TextView typeText;

    private TextView rewardText;

    private TextView okButton;

    private ImageView iconView;

    private AdVideoBean adVideo;


    public RewardSuccessDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        // context, window and rootView are fields inherited from BaseDialog.
        this.context = context;
        if(window!=null){
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent. The layout params are supplied when it is attached in
        // onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.ms_ad_tt_dialog, null);
        initViews();
    }


    public void setRewardText(String rewardText) {
        if (StringUtils.isNotEmpty(rewardText)) {
            this.rewardText.setText(rewardText);
        }
    }

    public void setTypeText(String typeText) {
        // An empty title hides the type line instead of keeping old text, unlike the other
        // setters.
        if (StringUtils.isNotEmpty(typeText)) {
            this.typeText.setText(typeText);
            this.typeText.setVisibility(View.VISIBLE);
        } else {
            this.typeText.setVisibility(View.GONE);
        }

    }

    public void setUnitText(String unitText) {
        if (StringUtils.isNotEmpty(unitText)) {
            this.unitText.setText(unitText);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }



    protected void initViews() {
        iconView = (ImageView) rootView.findViewById(com.rensavio.im.R.id.iv_icon);
        typeText = (TextView) rootView.findViewById(R.id.textViewType);
        rewardText = (TextView) rootView.findViewById(R.id.textViewReward);
        okButton = (TextView) rootView.findViewById(R.id.textViewOk);
        unitText = (TextView) rootView.findViewById(R.id.textViewUnit);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bean bound, the button only dismisses.
                if(adVideo!=null){
                    LinkOpener.open(adVideo.tag, getContext());
                }
                RewardSuccessDialog.this.dismiss();
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardSuccessDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from BaseDialog's getScreenWidth, and the height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setButtonText(String buttonText){
        if (StringUtils.isNotEmpty(buttonText)) {
            this.okButton.setText(buttonText);
        }
    }

    /** The same as bindAdVideo. */
    public void setAdVideoBean(AdVideoBean adVideo) {
        bindAdVideo(adVideo);
    }

    public void bindAdVideo(AdVideoBean adVideo){
        // A null bean closes the dialog instead of leaving it with default text.
        if(adVideo==null){
            dismiss();
            return;
        }
        // Stored for the OK button's click, which opens adVideo.tag.
        this.adVideo = adVideo;
        setButtonText(adVideo.button_desc);
        setUnitText(adVideo.unit);
        setRewardText(adVideo.complete_income);
        setTypeText(adVideo.title);
        // A missing icon URL is passed as an empty string, never null.
        ImageLoader2.getInstance().loadImage(context,StringUtils.nullToEmpty(adVideo.icon),iconView,0);
    }
}
