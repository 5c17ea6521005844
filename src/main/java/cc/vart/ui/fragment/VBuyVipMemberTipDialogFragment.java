/*
 * Shows a VIP membership prompt whose text is built from the current user's member program
 * product, and whose open button calls a listener supplied by the caller. onCreateDialog loads the
 * user through an asynchronous callback and sets HTML text on the price view. It also wires the
 * open and close buttons. onStart makes the window background transparent so the layout's own
 * background shape shows instead of the default dialog frame.
 */
package cc.vart.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VBaseDialogFragment;
import cc.vart.v4.v4utils.UserUtils;

/**
 * 开通VIP弹窗
 */
public class VBuyVipMemberTipDialogFragment extends VBaseDialogFragment {

    /**
     * Set by the caller before the open button is tapped; while it is null, tapping open neither
     * calls anything nor dismisses the dialog.
     */
    public View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.v_fragment_buy_vip_member_tip, null);
        // getArguments() is dereferenced here, so the fragment must be created with an arguments
        // Bundle or this line throws.
        getArguments().getString("preferentialPrice");
        TextView tvPreferentialPrice = dialogView.findViewById(R.id.tvPreferentialPrice);
        // The text is filled in later inside the callback; if the user, the member program product
        // or its product is null, the view keeps the text from the layout.
        UserUtils.getUserInfo(getContext(), new UserUtils.UserInfoBack() {
            @Override
            public void onBack(User user) {
                if (user != null) {
                    if (user.getMemberProgramProduct() != null) {
                        if (user.getMemberProgramProduct().getProduct() != null) {
                            String html = "<font color=\"#F5A623\">VIP会员</font>可观看全部作品";
                            html += "<font color=\"#F5A623\">高清大图</font> <br/>";
                            // When gift info exists, it goes on the line after the break added
                            // above.
                            if (user.getMemberProgramProduct().getProduct().getGiftInfo() != null) {
                                html += user.getMemberProgramProduct().getProduct().getGiftInfo() + " </font> ";
                            } else {
                                html += " </font> ";
                            }
                            // The two-argument Html.fromHtml only exists from API 24; older
                            // devices use the single-argument form.
                            if (Build.VERSION.SDK_INT >= 24) {
                                //int FROM_HTML_MODE_COMPACT：html段落之间单换行.
                                //int FROM_HTML_MODE_LEGACY：html段落之间双换行.
                                tvPreferentialPrice.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                tvPreferentialPrice.setText(Html.fromHtml(html));
                            }
                        }
                    }
                }
            }
        });

        dialogView.findViewById(R.id.tvOpenVipMembership).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    // The dialog closes only after the caller's listener has run.
                    dismiss();
                }
            }
        });


        dialogView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Unlike the agreement dialog, this one stays cancellable, so the back key and outside
        // taps close it as well as ivClose.
        Dialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        return dialog;
    }

    @Override
    public void onStart() {
        // getDialog() and its window are set up by super.onStart(), so the background must be
        // changed after that call.
        super.onStart();
        //取消当前Fragment所在窗口的背景填充
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
