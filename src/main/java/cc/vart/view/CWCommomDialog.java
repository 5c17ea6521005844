/*
 * Confirmation dialog whose title, content and button labels are set with chainable setters,
 * before or after it is shown. Each setter stores its value in a field and writes to the view only
 * once onCreate has bound it, and initView applies the stored fields. The two buttons report
 * confirm or cancel to an OnCloseListener and then dismiss; tapping the content toggles a
 * "oneWeek" timestamp in SharedPreferencesUtils along with its check icon. Every dismiss records
 * the time under "cancelTime".
 */
package cc.vart.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.Utils;

/**
 * Desc : 公共dialog
 */

public class CWCommomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String title;
    private String content;
    private String positiveName;
    private String negativeName;
    private TextView contentTxt;
    private TextView cancelTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private OnCloseListener listener;

    public CWCommomDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog1);
        this.mContext = context;
        this.listener = listener;
    }

    public CWCommomDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Leaves listener null, so both buttons only dismiss the dialog.
     */
    public CWCommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Before onCreate titleTxt is null, so only the field is kept. After onCreate the plain title
     * is written directly, without the HTML formatting that initView applies.
     */
    public CWCommomDialog setTitle(String title) {
        this.title = title;
        if (Utils.stringIsValid(title) && titleTxt != null) {
            titleTxt.setText(title);
        }
        return this;
    }

    /**
     * The content view is made visible only for valid text; any other value is stored but leaves
     * the view as it was.
     */
    public CWCommomDialog setContent(String content) {
        this.content = content;
        if (Utils.stringIsValid(content)) {
            if (contentTxt != null) {
                contentTxt.setText(content);
                contentTxt.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public CWCommomDialog setPositiveButton(String name) {
        positiveName = name;

        if (Utils.stringIsValid(positiveName) && submitTxt != null) {
            submitTxt.setText(positiveName);
        }
        return this;
    }

    public CWCommomDialog setNegativeButton(String name) {
        negativeName = name;
        if (Utils.stringIsValid(negativeName) && cancelTxt != null) {
            cancelTxt.setText(negativeName);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touches outside do not close the dialog; the buttons, or a back press (which Dialog
        // allows by default), are left to dismiss it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.tvContent);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
        contentTxt.setOnClickListener(this);
        //显示一周不再提醒
        if (!TextUtils.isEmpty(content)) {
            contentTxt.setText(content);
            contentTxt.setVisibility(View.VISIBLE);
        }
        // Any stored time above 0 shows the checked icon; 0, the value written when unchecking,
        // shows the unchecked icon.
        long oneWeek = SharedPreferencesUtils.getLong(mContext, "oneWeek");
        if (oneWeek > 0) {
            contentTxt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_one_week_check, 0, 0, 0);
        } else {
            contentTxt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_one_week, 0, 0, 0);
        }
        //submit的名称
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        //cancel的名称
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        //标题设置成蓝色
        if (!TextUtils.isEmpty(title)) {
            // The title is first set as plain text, then replaced by R.string.is_switch with the
            // title wrapped in a font color tag. The two-argument fromHtml exists only from API
            // 24, so older devices use the one-argument form.
            String is_switch = String.format(mContext.getString(R.string.is_switch), "<font color=\"#007AFF\"> " + title + " </font>");
            titleTxt.setText(title);
            if (Build.VERSION.SDK_INT >= 24) {
                titleTxt.setText(Html.fromHtml(is_switch, Html.FROM_HTML_MODE_COMPACT));
            } else {
                titleTxt.setText(Html.fromHtml(is_switch));
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The listener runs before dismiss and receives false for cancel and true for
                // submit.
                if (listener != null) {
                    listener.onClick(this, false);

                }
                dismiss();
                break;

            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                dismiss();
                break;
            case R.id.tvContent:
                // Toggles the setting: a stored 0 becomes the current time with the checked icon,
                // and any other value is reset to 0 with the unchecked icon. initView shows the
                // same state the next time the dialog is created.
                long one = SharedPreferencesUtils.getLong(mContext, "oneWeek");
                if (one == 0) {
                    SharedPreferencesUtils.putLong(mContext, "oneWeek", System.currentTimeMillis());
                    contentTxt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_one_week_check, 0, 0, 0);
                } else {
                    SharedPreferencesUtils.putLong(mContext, "oneWeek", 0);
                    contentTxt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_one_week, 0, 0, 0);
                }

                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Written on every dismissal, whichever button or cancel path closed the dialog.
        SharedPreferencesUtils.putLong(mContext, "cancelTime", System.currentTimeMillis());
    }

    /**
     * confirm is true only for the submit button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
