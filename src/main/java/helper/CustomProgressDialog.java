package helper;

import android.app.ProgressDialog;
import android.content.Context;

/** The "please wait" dialog every screen shows while a request is out. */
public class CustomProgressDialog {

    public static ProgressDialog ctor(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        return dialog;
    }
}
