package com.lorrezo.downloaderhd.free.videodownloader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogHelper {

    /**
     * A dialog whose positive button runs the listener and whose cancel button only closes it.
     */
    public static AlertDialog createConfirmDialog(Activity activity, String title, String message,
                                                  String positive, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
