/*
 * Draws five star characters and colours the leading ones gold to match the rating. The rating is
 * held to 0 through 5 and is also set as the content description.
 */
package com.rentavan.melo.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Five stars, as many filled as the rating (halves round down). */
public class CustomRatingBar extends LinearLayout {

    private static final int STARS = 5;

    private float rating;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The stars are added here in order, which lets setRating cast child i to a TextView.
        for (int i = 0; i < STARS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            addView(star);
        }
        setRating(0);
    }

    public void setRating(float rating) {
        // Clamped to 0..5, so 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0, Math.min(STARS, rating));
        // The int cast drops the fraction: a rating of 3.7 lights three stars.
        for (int i = 0; i < STARS; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < (int) this.rating ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
        }
        // Exposes the clamped float as text, such as "3.7".
        setContentDescription(String.valueOf(this.rating));
    }

    public float getRating() {
        return rating;
    }
}
