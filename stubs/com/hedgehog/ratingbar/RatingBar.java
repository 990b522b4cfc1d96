/*
 * Stand-in for hedgehog RatingBar (com.hedgehog.ratingbar), which no registry serves: a row of stars, handed on to
 * the platform's RatingBar, which does the same work.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
