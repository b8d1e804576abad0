package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** A small five-star rating display (not changeable by touch). */
public class RateBar extends RatingBar {

    public RateBar(Context context) {
        this(context, null);
    }

    public RateBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        setIsIndicator(true);
    }

    /** Shows a score of 0 to 5 (halves shown as half stars). */
    public void setScore(float score) {
        setRating(Math.max(0f, Math.min(5f, score)));
    }
}
