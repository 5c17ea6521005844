package cc.vart.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.ui.activity.PureWebViewActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.Spanny;
import cc.vart.utils.sandy.Utils;

/**
 * Modal dialog that shows agreement text with two tappable links, reports which button was pressed
 * through OnCloseListener, and records the time of every dismissal.
 */
public class VAgreementDialog extends Dialog implements View.OnClickListener {

    private String negativeName;
    private String positiveName;
    private String content;
    private String title;
    private Context mContext;
    private OnCloseListener listener;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    public VAgreementDialog(Context context, OnCloseListener listener) {
        super(context, R.style.dialog1);
        this.mContext = context;
        this.listener = listener;
    }

    public VAgreementDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    /**
     * This constructor sets no OnCloseListener, so the two buttons only dismiss the dialog.
     */
    public VAgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Before onCreate the views are still null, so each setter only stores its value; once the
     * views exist, a valid value is also written to the matching view.
     */
    public VAgreementDialog setTitle(String title){
        this.title = title;
        if(Utils.stringIsValid(title)){
            if(titleTxt!=null){
                titleTxt.setText(title);
            }
        }
        return this;
    }

    /**
     * When the view exists and the text is valid, it is also made visible.
     */
    public VAgreementDialog setContent(String content){
        this.content = content;
        if(Utils.stringIsValid(content)){
            if(contentTxt!=null){
                contentTxt.setText(content);
                contentTxt.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    /**
     * A label set before the dialog is shown is applied later by initView.
     */
    public VAgreementDialog setPositiveButton(String positiveName){
        this.positiveName = positiveName;
        if(Utils.stringIsValid(positiveName)){
            if(submitTxt!=null){
                submitTxt.setText(this.positiveName);
            }
        }
        return this;
    }

    public VAgreementDialog setNegativeButton(String negativeName){
        this.negativeName = negativeName;
        if(Utils.stringIsValid(negativeName)){
            if(cancelTxt!=null){
                cancelTxt.setText(this.negativeName);
            }
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_agreement_dialog);
        // Taps outside the dialog do not close it, so the user has to pick one of the two buttons.
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Runs once from onCreate, after setContentView, because findViewById returns null before the
     * layout is set.
     */
    private void initView(){
        contentTxt = findViewById(R.id.tvContent);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        submitTxt.setOnClickListener(this);
        // The content view is made visible only when content was set earlier; otherwise it keeps
        // the visibility given in the layout.
        if(!TextUtils.isEmpty(content)){
            contentTxt.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        // 设置TextView的内容和点击事件
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is built from a plain lead-in and two linked titles; the span argument 0 opens
        // the service agreement and 1 opens the privacy policy.
        Spanny spanny = new Spanny("请您务必审慎阅读和充分理解“服务协议”和“隐私政策”各条款。您可以在“设置”中查看、变更、删除个人信息并管理您的授权，以及阅读“服务协议”和“隐私政策”。如您点击同意，视同您已经阅读并同意我们的",
                new StyleSpan(Typeface.NORMAL))
                .append("《服务协议》", new VClickableSpan(0))
                .append("和")
                .append("《隐私政策》", new VClickableSpan(1))
                .append("。");
        // This span text replaces any content passed to setContent.
        contentTxt.setText(spanny);
        // A transparent highlight keeps a tapped link from getting a colored background.
        contentTxt.setHighlightColor(getContext().getResources().getColor(R.color.transparent, getContext().getTheme()));
    }


    @Override
    public void onClick(View v) {
        // Cancel reports false and submit reports true. The listener runs before dismiss, so it
        // still receives an open dialog.
        int id = v.getId();
        if(id==R.id.cancel){
            if(listener!=null){
                listener.onClick(this,false);
            }
            dismiss();
        }else if(id==R.id.submit){
            if(listener!=null){
                listener.onClick(this,true);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The current time in milliseconds is saved under "cancelTime" on every dismissal, whether
        // from either button or from any other call to dismiss.
        SharedPreferencesUtils.putLong(mContext,"cancelTime",System.currentTimeMillis());
    }

    static public interface OnCloseListener{
        /**
         * @param dialog
         * confirm 确定按钮
         * **/
        public void onClick(Dialog dialog, boolean confirm);
    }

    /**
     * 服务协议/隐私协议点击事件
     */
    class VClickableSpan extends ClickableSpan{
        /**
         * 0 selects the service agreement; any other value selects the privacy policy.
         */
        int type;
        VClickableSpan(int type){
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Each link is drawn in one fixed color and without an underline.
            ds.setColor(Color.parseColor("#FF007AFF"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            if(type==0){
                // Opens PureWebViewActivity with the page address in the "url" extra and its
                // localized name in the "title" extra, using the dialog's context.
                getContext().startActivity(new Intent(getContext(), PureWebViewActivity.class).
                        putExtra("url", FusionCode.USER_AGREEMENT).
                        putExtra("title",getContext().getString(R.string.service_protocol)));
            }else{
                getContext().startActivity(new Intent(getContext(), PureWebViewActivity.class).
                        putExtra("url", FusionCode.USER_PRIVACY_POLICY).
                        putExtra("title",getContext().getString(R.string.privacy_policy)));
            }
        }
    }
}
