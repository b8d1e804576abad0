/*
 * A compound view that inflates a bubble, an icon and a label and configures them from XML
 * attributes. The three-argument constructor reads the value, type, icon and text, and then
 * initView inflates the layout and applies them. The type, positive or negative, picks which pair
 * of bubble drawables is used, and setBoom switches between the plain and the boom bubble of that
 * pair. The checked flag and the feel value are only stored and returned; nothing here changes the
 * view when they change.
 */
package com.obdario.daily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.common.util.StringUtils;
import com.obdario.R;

import org.jetbrains.annotations.NotNull;

public class FeelImageView extends ConstraintLayout {

    /**
     * Type codes read from the styleable attribute. Any other value, such as the default 0, leaves
     * the bubble as the layout defines it, and setBoom then changes only the flag.
     */
    public static final int TYPE_POSITIVE = 1;
    public static final int TYPE_NEGATIVE = 2;

    private ImageView bubbleImage;
    private ImageView feelImage;
    private TextView feelText;

    private boolean checked;
    private boolean boom;
    private int feelValue;
    private int type;
    private Drawable icon;
    private String text;

    /**
     * Both shorter constructors delegate down to the three-argument one, so the attributes are
     * read before initView runs.
     */
    public FeelImageView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    /**
     * Must run after type, icon and text are assigned, because it reads them. A null icon, or a
     * null or empty text, keeps whatever the inflated layout shows.
     */
    private void initView(Context context) {
        // Inflates with this view as parent and attaches the result, so the layout's content
        // becomes a child of this ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_feel_image_view, this);
        bubbleImage = findViewById(R.id.iv_bubble);
        feelImage = findViewById(com.xinmei.android.R.id.iv_feel);
        feelText = findViewById(R.id.tv_feel);
        switch (type) {
            case TYPE_POSITIVE:
                bubbleImage.setImageResource(R.drawable.positive_bubble_icon);
                break;
            case TYPE_NEGATIVE:
                bubbleImage.setImageResource(R.drawable.negative_bubble_icon);
                break;
        }
        if (this.icon != null) {
            feelImage.setImageDrawable(icon);
        }
        if (StringUtils.isNotEmpty(this.text)) {
            feelText.setText(text);
        }
    }

    public FeelImageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FeelImageView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index into the FeelImageView styleable array: 0 icon, 1 text,
        // 2 type, 3 value. These must match the order of the declared attributes. A missing
        // attribute yields 0 or null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FeelImageView);
        this.feelValue = typedArray.getInteger(3, 0);
        this.type = typedArray.getInt(2, 0);
        this.icon = typedArray.getDrawable(0);
        this.text = typedArray.getString(1);
        // Recycled before initView, which uses only the copied fields.
        typedArray.recycle();
        initView(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public int getFeelValue() {
        return this.feelValue;
    }

    public boolean isBoom() {
        return boom;
    }

    /**
     * Example: with type 2, setBoom(true) shows negative_bubble_boom_icon and setBoom(false)
     * restores negative_bubble_icon. bubbleImage is set here because every constructor runs
     * initView.
     */
    public void setBoom(boolean boom) {
        this.boom = boom;
        switch (type) {
            case TYPE_POSITIVE:
                if (boom) {
                    bubbleImage.setImageResource(R.drawable.positive_bubble_boom_icon);
                } else {
                    bubbleImage.setImageResource(R.drawable.positive_bubble_icon);
                }
                break;
            case TYPE_NEGATIVE:
                if (boom) {
                    bubbleImage.setImageResource(R.drawable.negative_bubble_boom_icon);
                } else {
                    bubbleImage.setImageResource(R.drawable.negative_bubble_icon);
                }
                break;
        }
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
