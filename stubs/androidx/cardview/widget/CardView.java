// Stand-in for androidx.cardview (not the real library, an AAR this build cannot use): a FrameLayout with a rounded, coloured background.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The background is a GradientDrawable filled with the card colour and rounded by the radius (px). */
public class CardView extends FrameLayout {
    private final GradientDrawable background = new GradientDrawable();
    private int cardBackgroundColor;
    private float radius;

    public CardView(Context context) {
        super(context);
        setBackground(background);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(background);
    }

    public void setCardBackgroundColor(int color) {
        cardBackgroundColor = color;
        background.setColor(color);
    }

    public int getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        background.setCornerRadius(radius);
    }

    public float getRadius() {
        return radius;
    }
}
