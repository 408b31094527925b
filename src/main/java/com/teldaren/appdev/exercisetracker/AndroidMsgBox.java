/*
 * Shows a dialog with a message and Yes and No buttons that both call the same listener, which
 * tells them apart by the button id it receives.
 */
package com.teldaren.appdev.exercisetracker;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

class AndroidMsgBox {
    static void MsgBox(Context context, DialogInterface.OnClickListener dialogClickListener, String sMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(sMsg).setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
    }
}
