/*
 * Wraps a confirm/cancel AlertDialog that is built once in the constructor and can be shown and
 * dismissed repeatedly. Confirming dismisses it and then calls OnDeleteListener.delete; a
 * DbException from delete is only printed, so the caller gets no failure signal.
 */
package cc.vart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cc.vart.R;

import org.xutils.ex.DbException;

/**
 * 删除确认框: "确定删除吗？", 点确定时回调 OnDeleteListener.delete()
 */
public class DeleteDialog {

    private AlertDialog dialog;

    public interface OnDeleteListener {
        void delete() throws DbException;
    }

    public DeleteDialog(Context context, final OnDeleteListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.sure_delete)
                .setPositiveButton(R.string.tpl_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Dismissal comes first, so the dialog closes even if delete throws.
                        d.dismiss();
                        try {
                            listener.delete();
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.tpl_cancel, new DialogInterface.OnClickListener() {
                    // Cancel only dismisses; the listener is not called.
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
