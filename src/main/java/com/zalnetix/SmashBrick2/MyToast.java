/*
 * Builds a Toast whose view is a rounded card holding padded white text, using the given message
 * and duration in place of the default toast layout.
 */
package com.zalnetix.SmashBrick2;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

public class MyToast extends Toast {

    public MyToast(Context context, String string, int duration) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(string);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        // Padding and card radius are raw pixel values, so their size on screen changes with
        // display density.
        textView.setPadding(15, 10, 15, 10);
        CardView cardView = new CardView(context, null);
        cardView.addView(textView);
        cardView.setCardBackgroundColor(context.getResources().getColor(R.color.toast_background));
        cardView.setRadius(20);
        this.setView(cardView);
        this.setDuration(duration);
    }
}
