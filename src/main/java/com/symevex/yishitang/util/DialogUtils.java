package com.symevex.yishitang.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class DialogUtils {

    /**
     * Shows the text in a dialog and returns it, for closeHomeDialog.
     */
    public static Dialog createHomeDialog(Activity activity, String text) {
        Dialog dialog = new AlertDialog.Builder(activity).setMessage(text).create();
        dialog.show();
        return dialog;
    }

    public static void closeHomeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
