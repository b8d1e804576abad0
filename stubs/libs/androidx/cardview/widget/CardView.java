// Stand-in for androidx.cardview:cardview's CardView: the served AAR's resources (its default style, dimens and
// colours) cannot be compiled by aapt v1, so the real class fails to inflate under Robolectric
// (Resources$NotFoundException). This one is a FrameLayout with the card's default look: a white background with
// 2dp rounded corners that clip the content, raised by 2dp. The app's layouts set no card attributes and its code
// calls no card member.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(2 * density);
        setBackground(card);
        setClipToOutline(true);
        setElevation(2 * density);
    }
}
