/*
 * Shows a report-options alert with a custom grey title and three buttons: dial a fixed phone
 * number, compose an email to a fixed address, or cancel. The labels are read from string
 * resources once, in the constructor. show() builds a new dialog on every call and keeps it so
 * that dismiss() and the cancel button can close it.
 */
package cc.vart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;

import org.xutils.ex.DbException;

public class ReportDialog implements DialogInterface.OnClickListener {
    private Context context;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private String tpl_call, tpl_mail, tpl_cancel;
    /**
     * Title text, taken from the report_hint resource.
     */
    private String is_delete;

    public ReportDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        this.context = context;
        is_delete = Config.resStr(context, R.string.report_hint);
        tpl_call = Config.resStr(context, R.string.call_service);
        tpl_mail = Config.resStr(context, R.string.send_email);
        tpl_cancel = Config.resStr(context, R.string.tpl_cancel);
    }

    /**
     * Required by the implemented interface; the buttons use their own lambdas, so nothing reaches
     * this method.
     */
    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }

    public static interface OnDeleteListener {
        void delete() throws DbException;
    }

    public void show() {
        TextView txt = new TextView(context);
        // Padding values are raw pixels, not dp.
        txt.setPadding(60, 60, 40, 10);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txt.setTextColor(Color.DKGRAY);
        txt.setText(is_delete);

        builder.setCustomTitle(txt);
        builder.setPositiveButton(tpl_call,
                (paramDialogInterface, paramInt) -> {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:01000000000"));
                    context.startActivity(intent);
                });
        builder.setNeutralButton(tpl_cancel,
                (paramDialogInterface, paramInt) -> {
                    // Closes the dialog stored by the latest show().
                    dialog.dismiss();
                });
        builder.setNegativeButton(tpl_mail,
                (paramDialogInterface, paramInt) -> {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:contact@service.example"));
                    context.startActivity(intent);
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * show() must have run first, because dialog is only assigned there.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
