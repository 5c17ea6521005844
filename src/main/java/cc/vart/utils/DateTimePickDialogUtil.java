/*
 * Opens a date picker seeded from a TextView's yyyy-MM-dd text and writes the chosen date back in
 * the same format, so the next call starts from the last pick. The dialog is already shown when it
 * is returned.
 */
package cc.vart.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择对话框: 从输入框里的 "yyyy-MM-dd" 开始选, 选好后写回输入框
 */
public class DateTimePickDialogUtil {

    private Context context;

    public DateTimePickDialogUtil(Context context) {
        this.context = context;
    }

    public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String text = inputDate.getText() == null ? "" : inputDate.getText().toString();
        try {
            // On a parse failure, including empty text, the calendar keeps the current date.
            calendar.setTime(format.parse(text));
        } catch (ParseException e) {
            // 输入框里不是日期时从今天开始选
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                // The picker's month is zero-based, the same as Calendar.set, so no offset is
                // needed.
                selected.set(year, monthOfYear, dayOfMonth);
                inputDate.setText(format.format(selected.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }
}
