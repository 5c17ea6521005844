/*
 * Shows a calendar dialog in which picking a day asks the server for that date's work. If the
 * response holds a positive id, it opens RecommendSetActivity with that id; otherwise it shows a
 * toast naming the date. The CalendarView's anonymous listener and onDateSelected both build a
 * "year-month-day" string with a 1-based, unpadded month and pass it to compositions. The class's
 * own onSelectedDayChange is empty because the calendar uses the anonymous listener instead.
 */
package cc.vart.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CalendarView;

import cc.vart.R;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.regex.Pattern;

import org.xutils.http.HttpMethod;

public class VCalendarCommonDailogFragment extends AppCompatDialogFragment implements OnDateSelectedListener, CalendarView.OnDateChangeListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.v_activity_calendar_common_dailog, null);
        CalendarView calendarView = (CalendarView) dialogView.findViewById(R.id.calendarView);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are 0-based, so month 0 with day 5 gives "Y-1-5" for year Y,
                // with no zero padding.
                int m = month + 1;
                String date = year + "-" + m + "-" + dayOfMonth;
                compositions(date);
            }
        });
        // The OK button has no listener, so it only closes the dialog without a query.
        return new AlertDialog.Builder(getActivity()).setView(dialogView).setPositiveButton(android.R.string.ok,null).create();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // Converted to the same 1-based "year-month-day" form as the CalendarView path, so the
        // server gets one format from either calendar.
        int month = date.getMonth() + 1;
        String d = date.getYear() + "-" + month + "-" + date.getDay();
        compositions(d);
    }

    /**
     * 获取每日作品详情接口
     *
     * @param date
     */
    private void compositions(final String date) {
        ShowDialog.getInstance().showActivityAnimation(getContext());
        RequestDataHttpUtils mRequestDataHttpUtils = new RequestDataHttpUtils(getActivity());
        mRequestDataHttpUtils.setUrlHttpMethod("compositions/date?date=" + date, HttpMethod.GET);
        mRequestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before the activity check, because the fragment may
                // already be detached when the callback runs and getActivity() would then be null.
                dismiss();
                ShowDialog.getInstance().dismiss();
                if (getActivity() == null) {
                    return;
                }
                int id = 0;
                //空字符串解析会报错，先判断
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Every non-digit character is removed and the remaining digits are
                        // parsed, e.g. {"id":42} becomes "42" and then 42. A response with no
                        // digits gives "", parseInt throws, and id stays 0.
                        String trim = Pattern.compile("[^0-9]").matcher(result).replaceAll("").trim();
                        id = Integer.parseInt(trim);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // An id of 0 or less means no work exists for that date, and the toast shows the
                // date followed by the message string.
                if (id > 0) {
                    Intent intent = new Intent(getActivity(), RecommendSetActivity.class);
                    intent.putExtra("Id", String.valueOf(id));
                    intent.putExtra("type", getActivity().getString(R.string.path_watch));
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.showLongText(getActivity(), date + getActivity().getString(R.string.not_path_watch));
                }


            }

            @Override
            public void onError(String result, int code) {

            }
        });
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {

    }
}
