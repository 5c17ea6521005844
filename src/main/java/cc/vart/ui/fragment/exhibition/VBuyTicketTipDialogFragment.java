/*
 * Shows a purchase prompt dialog that, once user info arrives, fills a price line with the given
 * preferential price and the member product's gift info, rendered as HTML. Both action buttons
 * forward their click to one caller-supplied listener and then close the dialog, while the close
 * icon only dismisses. The caller must put a "preferentialPrice" string into the arguments and set
 * the listener before the dialog is shown; the window background is made transparent in onStart so
 * only the inflated layout is visible.
 */
package cc.vart.ui.fragment.exhibition;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VBaseDialogFragment;
import cc.vart.v4.v4utils.UserUtils;

public class VBuyTicketTipDialogFragment extends VBaseDialogFragment {

    /**
     * Shared by both action buttons; the listener gets the clicked view, so it can tell the two
     * apart by view id.
     */
    public View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.v_fragment_buy_ticket_tip, null);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        Bundle arguments = getArguments();
        final String preferentialPrice = arguments.getString("preferentialPrice");
        final TextView tvPreferentialPrice = (TextView) view.findViewById(R.id.tvPreferentialPrice);
        // The price text is only replaced when the callback delivers a user with a member product
        // and its product; in every other case the layout's own text stays.
        UserUtils.getUserInfo(getContext(), new UserUtils.UserInfoBack() {
            @Override
            public void onBack(User user) {
                if (user != null && user.getMemberProgramProduct() != null && user.getMemberProgramProduct().getProduct() != null) {
                    String string = "开通VIP会员再下单<font color=\"#F5A623\"> 本单立减￥" + preferentialPrice + " </font>" + " <br/>";
                    string += user.getMemberProgramProduct().getProduct().getGiftInfo() + " </font> ";
                    // From Android N the one-argument fromHtml is deprecated, so the compact-mode
                    // overload is used there and the old call below that level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvPreferentialPrice.setText(Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvPreferentialPrice.setText(Html.fromHtml(string));
                    }
                }
            }
        });
        view.findViewById(R.id.tvOpenVipMembership).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, neither button does anything, not even dismiss.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.tvSingleExhibitionPurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(view).create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Clearing the window background leaves only the inflated layout visible; getDialog() is
        // non-null here because onCreateDialog has already built it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
