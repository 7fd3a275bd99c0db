/*
 * Static helpers with no shared state: hiding the soft keyboard, showing a one-button message
 * dialog, sorting operator lists by name, and capping an EditText's length.
 */
package com.belnodex.multirecharge.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belnodex.multirecharge.pojo.OperatorList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Small helpers the screens share. */
public class ApplicationConstant {

    public static void hideKeypad(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hand the input method, so nothing is
        // hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void DisplayMessageDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /** Sorts operators by name, ignoring case, in place. */
    public static void sortAlphabaticaly(List<OperatorList> operators) {
        Collections.sort(operators, new Comparator<OperatorList>() {
            @Override
            public int compare(OperatorList a, OperatorList b) {
                // Every operator needs a non-null name, since compareToIgnoreCase is called on it.
                // Because case is ignored, "airtel" sorts before "BSNL".
                return a.getOpName().compareToIgnoreCase(b.getOpName());
            }
        });
    }

    public static void setEditTextMaxLength(EditText editText, int length) {
        // Replaces every filter already set on the field with this one length filter, so any
        // earlier filters are dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }
}
