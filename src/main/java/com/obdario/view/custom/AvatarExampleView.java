/*
 * Shows a guide for uploading an avatar. It displays a title, a correct example photo and a
 * four-column grid of rejected-photo examples chosen by gender. The showType XML attribute decides
 * which of two button layouts is shown. The confirm and cancel buttons forward taps to an
 * OnAvatarExampleListener. A checkbox writes its state to the user preference store each time it
 * changes. setUserGender rebuilds the grid, and a private slide-down animation hides the view and
 * then reports cancel.
 */
package com.obdario.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.obdario.view.model.binder.AvatarExampleBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AvatarExampleView extends FrameLayout implements View.OnClickListener {

    private LinearLayout exampleLayout;
    private RelativeLayout rootRelativeLayout;
    private TextView titleText;
    private ImageView photoImage;
    private CheckBox checkBox;
    /**
     * Read from the styleable at construction. A value of 0 shows showType0Layout, 1 shows
     * showType1Layout, and any other value changes the visibility of neither layout.
     */
    private int showType;

    private LinearLayout showType0Layout;
    private LinearLayout showType1Layout;

    private TextView ensureText;
    private TextView ensureText1;
    private TextView cancelText;

    private OnAvatarExampleListener listener;

    private RecyclerView errorRecyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list of the grid adapter. setError only appends to it, so it must be cleared before
     * the grid is rebuilt.
     */
    private Items items = new Items();

    /**
     * Starts as MAN, so the grid shows the male examples until setUserGender is called.
     */
    private String gender = UserInfo.MAN;

    public AvatarExampleView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before inflation because initViews relies on showType to pick
        // the visible layout.
        initAttributes(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.avatar_example_view, this);
        initViews();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarExampleView, defStyleAttr, 0);
        // Reads the first attribute of the AvatarExampleView styleable by index, with 0 as the
        // default.
        showType = a.getInteger(0, 0);
        a.recycle();
    }

    private void initViews() {
        showType0Layout = findViewById(R.id.ll_show_type0);
        showType1Layout = findViewById(R.id.ll_show_type1);
        checkBox = findViewById(R.id.checkbox);
        photoImage = findViewById(R.id.imageViewPhoto);
        exampleLayout = findViewById(R.id.ll_example);
        exampleLayout.setOnClickListener(this);
        rootRelativeLayout = findViewById(R.id.rel_example);
        rootRelativeLayout.setOnClickListener(this);
        // This id comes from a different R class than the other views. onClick matches against
        // that same constant, so both places must change together.
        ensureText = findViewById(com.xinmei.android.R.id.tv_ensure);
        ensureText.setOnClickListener(this);
        ensureText1 = findViewById(R.id.tv_ensure1);
        ensureText1.setOnClickListener(this);
        cancelText = findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        titleText = findViewById(R.id.textViewTitle);
        errorRecyclerView = findViewById(R.id.recyclerView_error);
        // Adds white 10dp vertical spacing between the grid items.
        errorRecyclerView.addItemDecoration(CommItemDecoration.createVertical(errorRecyclerView.getContext(), getResources().getColor(R.color.white),
                DensityUtil.dp2px(ApplicationBase.appContext, 10.0F)));
        // Four columns, so the four examples added by setError fill exactly one row.
        errorRecyclerView.setLayoutManager(new GridLayoutManager(errorRecyclerView.getContext(), 4));
        adapter = new MultiTypeAdapter(items);
        adapter.register(AvatarExampleBean.class, new AvatarExampleBinder());
        // The list is filled before the adapter is attached, so the first layout pass already has
        // its four items.
        setError(gender);
        errorRecyclerView.setAdapter(adapter);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle saves the checked state under "userbase_show_avatar_example".
                AppPrefs.putUserBoolean("userbase_show_avatar_example",isChecked);
            }
        });
        if (showType == 0) {
            showType0Layout.setVisibility(View.VISIBLE);
        } else if (showType == 1) {
            showType1Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the title, the correct example photo and four error examples. Only a gender equal to
     * UserInfo.MAN takes the male branch; any other value, including null, gets the female images.
     */
    private void setError(String gender) {
    	if (UserInfo.MAN.equals(gender)) {
            titleText.setText("请上传本人高清正面帅照");
            photoImage.setImageResource(R.drawable.head_correct_male_img);
            items.add(new AvatarExampleBean(R.drawable.head_error_1_man,0, true,"不露正脸"));
    		items.add(new AvatarExampleBean(R.drawable.head_error_6,0, true,"风景照"));
    		items.add(new AvatarExampleBean(R.drawable.head_error_4_man,0, true,"遮挡住脸"));
    		items.add(new AvatarExampleBean(R.drawable.head_error_8_man,0, true,"涉黄诱惑"));
    	} else {
            titleText.setText("请上传本人高清正面靓照");
            photoImage.setImageResource(R.drawable.head_correct_img);
    		items.add(new AvatarExampleBean(R.drawable.head_error_1,0, true,"不露正脸"));
    		items.add(new AvatarExampleBean(R.drawable.head_error_6,0, true,"风景照"));
    		items.add(new AvatarExampleBean(R.drawable.head_error_4,0, true,"遮挡住脸"));
    		items.add(new AvatarExampleBean(R.drawable.head_error_8,0, true,"涉黄诱惑"));
    	}
    }
    /**
     * 隐藏示例布局的动画
     */
    private void startHideAnimation() {
        // Animates translationY from 0 to the layout's current height. If the layout has not been
        // measured yet, the height is 0, so it does not move, but the end callback still runs.
        ValueAnimator hideAnimator = ValueAnimator.ofFloat(0, exampleLayout.getHeight());
        hideAnimator.setDuration(300);
        hideAnimator.setTarget(exampleLayout);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                exampleLayout.setTranslationY(value);
            }
        });
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the slide ends, the whole view becomes GONE and the listener's cancel is
                // called, as if cancel had been tapped.
                hide();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        hideAnimator.start();
    }

    public void setOnAvatarExampleListener(OnAvatarExampleListener listener) {
        this.listener = listener;
    }

    public void setUserGender(String sex) {
        gender = sex;
        // The list is cleared first because setError appends. Without this, switching gender would
        // leave eight items in the grid. notifyDataSetChanged then redraws it.
        items.clear();
        setError(gender);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both confirm ids lead to onConfirm. Taps on exampleLayout and rootRelativeLayout match
        // no case: they are made clickable by their listener and do nothing.
        switch (v.getId()) {
            case R.id.tv_ensure1:
            case com.xinmei.android.R.id.tv_ensure:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.cancel();
                }
                break;
        }
    }

    /**
     * Hides the view at once, with no animation.
     */
    private void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public interface OnAvatarExampleListener {
        void onConfirm();
        void cancel();
    }
}
