package panels;

import android.view.View;

/** The passive mode screen's content: its permission button, both switches and the warning text. */
public final class PassiveModeBinding {
    public final View button;
    public final View hybridSwitch;
    public final View passiveSwitch;
    public final View warningText;

    /**
     * The views are kept in argument order: button, hybrid switch, passive switch, warning.
     * Callers passing by position must match.
     */
    public PassiveModeBinding(View button, View hybridSwitch, View passiveSwitch, View warningText) {
        this.button = button;
        this.hybridSwitch = hybridSwitch;
        this.passiveSwitch = passiveSwitch;
        this.warningText = warningText;
    }
}
