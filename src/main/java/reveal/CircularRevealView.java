/*
 * Contract for a view that draws a circular reveal; the reveal property classes cast their targets
 * to it to read and write its RevealInfo and scrim color.
 */
package reveal;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public interface CircularRevealView {

    RevealInfo getRevealInfo();

    int getCircularRevealScrimColor();

    void drawReveal(Canvas canvas);

    boolean isOpaque();

    void prepareCache();

    void releaseCache();

    void setCircularRevealOverlayDrawable(Drawable drawable);

    void setCircularRevealScrimColor(int color);

    void setRevealInfo(RevealInfo revealInfo);
}
