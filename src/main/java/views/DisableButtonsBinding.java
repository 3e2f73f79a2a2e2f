/*
 * Plain holder for five views, set once in the constructor and never changed; it wires no
 * listeners.
 */
package views;

import android.view.View;

/** The pause protection screen's five buttons, shortest pause first. */
public final class DisableButtonsBinding {
    public final View firstButton;
    public final View secondButton;
    public final View thirdButton;
    public final View fourthButton;
    public final View fifthButton;

    /**
     * Views are stored as passed, with no null check, so argument order decides which pause each
     * field stands for.
     */
    public DisableButtonsBinding(View firstButton, View secondButton, View thirdButton, View fourthButton, View fifthButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
    }
}
