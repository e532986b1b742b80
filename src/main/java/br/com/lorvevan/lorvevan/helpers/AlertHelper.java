package br.com.lorvevan.lorvevan.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Shows a message with an OK button; onOk may be null.
 */
public class AlertHelper {
    public static void Alert(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", onOk)
                .show();
    }
}
