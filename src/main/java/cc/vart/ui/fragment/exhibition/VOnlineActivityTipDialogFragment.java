/*
 * Shows a tip that an online exhibition is for VIP members, reusing the purchase prompt layout
 * with its single-purchase button hidden. A user-info callback stores the user and, when the user
 * has a member product, fills the tip text with an HTML line plus the product's gift info. The
 * open-membership button later reads that stored user to open the member product screen for the
 * product id. Each button and the close icon dismisses the dialog.
 */
package cc.vart.ui.fragment.exhibition;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.fragment.common.VBaseDialogFragment;
import cc.vart.v4.v4utils.UserUtils;

public class VOnlineActivityTipDialogFragment extends VBaseDialogFragment {
    /**
     * Set by the user-info callback and read by the open-membership click; it stays null until
     * that callback runs.
     */
    private User mUser;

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
        // The text view is final so the anonymous callback below can write to it.
        final TextView tvPreferentialPrice = (TextView) view.findViewById(R.id.tvPreferentialPrice);
        UserUtils.getUserInfo(getContext(), new UserUtils.UserInfoBack() {
            @Override
            public void onBack(User user) {
                mUser = user;
                // Any missing link in user, member product or product leaves the layout's default
                // text in place.
                if (user != null && user.getMemberProgramProduct() != null && user.getMemberProgramProduct().getProduct() != null) {
                    String string = "此线上展览为<font color=\"#F5A623\"> VIP会员</font>专享 <br/> ";
                    string += user.getMemberProgramProduct().getProduct().getGiftInfo() + " </font> ";
                    // API N and above use the compact-mode fromHtml overload; older levels fall
                    // back to the one-argument form.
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
                // If the click comes before the callback has supplied a user with a product, no
                // screen is opened but the dialog still closes.
                if (mUser != null && mUser.getMemberProgramProduct() != null && mUser.getMemberProgramProduct().getProduct() != null) {
                    // The product id is passed as a String, built by concatenating it to an empty
                    // string.
                    startActivity(new Intent(getContext(), VMemberProductActivity.class).putExtra("Id", "" + mUser.getMemberProgramProduct().getProduct().getId()));
                }
                dismiss();
            }
        });
        // INVISIBLE rather than GONE, so the hidden button keeps its space and the shared layout
        // does not shift.
        view.findViewById(R.id.tvSingleExhibitionPurchase).setVisibility(View.INVISIBLE);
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
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

}
