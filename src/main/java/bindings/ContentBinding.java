package bindings;

import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** Holds a help screen's content: its button and its link text. */
public final class ContentBinding {
    public final MaterialButton button;
    public final TextView textView;

    public ContentBinding(MaterialButton button, TextView textView) {
        this.button = button;
        this.textView = textView;
    }
}
