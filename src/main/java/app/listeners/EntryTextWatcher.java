/*
 * Watches text fields on two screens, with the constructor choosing the mode. Mode 0 saves a
 * two-letter country code typed on the country screen through a preferences editor passed in by
 * the caller and reused on every change. Mode 1 enables or disables the add button on the
 * number-list screen according to whether the phone field holds a valid pattern. Only
 * afterTextChanged does work; in mode 1 the other two callbacks just check their argument for
 * null.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import callfilter.app.CountryActivity;
import callfilter.app.R;
import callfilter.app.ui.bwlist.addBWActivity;

import com.google.android.material.button.MaterialButton;

import java.util.Locale;

import kotlin.text.Regex;

import forms.AddBwBinding;

import kotlin.jvm.internal.Intrinsics;

public final class EntryTextWatcher implements TextWatcher {
    public final int mode;
    /**
     * Holds a SharedPreferences.Editor in mode 0 or an EditText in mode 1; afterTextChanged casts
     * it according to mode.
     */
    public final Object target;
    public final AppCompatActivity activity;

    public EntryTextWatcher(addBWActivity activity, EditText editText) {
        this.mode = 1;
        this.activity = activity;
        this.target = editText;
    }

    public EntryTextWatcher(SharedPreferences.Editor editor, CountryActivity countryActivity) {
        this.mode = 0;
        this.target = editor;
        this.activity = countryActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                SharedPreferences.Editor editor = (SharedPreferences.Editor) this.target;
                // Anything other than exactly two characters, including a cleared field or a null
                // editable, turns manual country off, while the stored uCountry is left as it was.
                if (editable == null || editable.length() != 2) {
                    if (editor != null) {
                        editor.putBoolean("uManual", false);
                    }
                    if (editor != null) {
                        editor.apply();
                        return;
                    }
                    return;
                }
                if (editor != null) {
                    String text = editable.toString();
                    // Locale.ROOT makes the upper-casing independent of the device language, so
                    // "de" becomes "DE".
                    Locale locale = Locale.ROOT;
                    Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
                    String country = text.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(country, "toUpperCase(...)");
                    editor.putString("uCountry", country);
                }
                if (editor != null) {
                    editor.putBoolean("uManual", true);
                }
                if (editor != null) {
                    editor.apply();
                }
                // The toast is shown even when the editor is null and nothing was saved.
                Toast.makeText(((CountryActivity) this.activity).getApplication(), R.string.sBwSavedToast, Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(editable, "s");
                ((EditText) this.target).getText().toString();
                addBWActivity screen = (addBWActivity) this.activity;
                AddBwBinding binding = screen.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                // Length is taken from the binding's phone field, not from target; under two
                // characters the button is disabled with no error message.
                if (((EditText) binding.editTextPhone).length() >= 2) {
                    // Regex.matches needs the whole text to fit: an optional leading +, one or
                    // more digits, then any number of asterisks. "+4912*" and "12" pass, while
                    // "12a" or "1*2" fail, which disables the button and sets the error.
                    Regex regex = new Regex("\\+?[0-9]+\\**");
                    AddBwBinding textBinding = screen.binding;
                    if (textBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    Editable text = ((EditText) textBinding.editTextPhone).getText();
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    if (regex.matches(text)) {
                        AddBwBinding enabledBinding = screen.binding;
                        if (enabledBinding != null) {
                            ((MaterialButton) enabledBinding.addButton).setEnabled(true);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("b");
                            throw null;
                        }
                    }
                    AddBwBinding disabledBinding = screen.binding;
                    if (disabledBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    ((MaterialButton) disabledBinding.addButton).setEnabled(false);
                    AddBwBinding errorBinding = screen.binding;
                    if (errorBinding != null) {
                        ((EditText) errorBinding.editTextPhone).setError(screen.getString(R.string.sBwNumberError));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                }
                AddBwBinding shortBinding = screen.binding;
                if (shortBinding != null) {
                    ((MaterialButton) shortBinding.addButton).setEnabled(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Mode 0 ignores this callback; mode 1 only enforces that the sequence is non-null.
        switch (mode) {
            case 0:
                break;
            default:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (mode) {
            case 0:
                break;
            default:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                break;
        }
    }
}
