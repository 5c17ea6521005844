/*
 * Shows a gift code's product name, cover image and a generated code image in a non-cancelable
 * dialog, and lets the user confirm redemption. onCreateDialog reads a GiftCodeDto from the
 * fragment arguments and builds the views. It wraps the code in a one-item RedemptionCode list for
 * the adapter. The confirm button sends the code to the server through postCode. A listener
 * registered through setOnClickListener is called with a null View after a successful request.
 */
package cc.vart.ui.fragment.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.GiftCodeDto;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.EncodingHandler;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4adapter.RedemptionCodeAdater;
import cc.vart.v4.v4bean.RedemptionCode;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ViewInject;

public class VExchangeCodeDetailDialogFragment extends DialogFragment {

    /**
     * Assigned explicitly with findViewById in onCreateDialog.
     */
    @ViewInject(R.id.iv_ticket)
    ImageView iv_ticket;
    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;
    private ListViewVart lvvBestowFriends;
    private GiftCodeDto giftCodeDto;
    /**
     * Called with a null View once redemption succeeds; when it is null, success only closes the
     * dialog.
     */
    private View.OnClickListener onClickListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog built at the end takes this view as
        // its content.
        View view = inflater.inflate(R.layout.v_fragment_exchange_code_detail, null);
        lvvBestowFriends = (ListViewVart) view.findViewById(R.id.lvvBestowFriends);

        iv_ticket = (ImageView) view.findViewById(R.id.iv_ticket);
        tv_activity_name = (TextView) view.findViewById(R.id.tv_activity_name);

        // The caller must supply arguments holding a GiftCodeDto under the key "giftCodeDto".
        giftCodeDto = (GiftCodeDto) getArguments().getSerializable("giftCodeDto");
        // Name and cover image are set only when both the DTO and its product are present.
        if (giftCodeDto != null && giftCodeDto.getProductDto() != null) {
            tv_activity_name.setText(giftCodeDto.getProductDto().getName());
            ImageUtils.setImage(getActivity(), giftCodeDto.getProductDto().getCoverImage(), iv_ticket);
        }
        // The list always holds exactly one entry, marked used and carrying this gift's code, so
        // the adapter renders a single row.
        List<RedemptionCode> mList = new ArrayList<>();
        RedemptionCode it = new RedemptionCode();
        it.setIsUsed(true);
        it.setRedemptionCode(giftCodeDto.getRedemptionCode());
        // The code image is 120 by 50 scaled by the device density, e.g. 240 by 100 at density 2.
        it.setBitmap(EncodingHandler.createCode(it.getRedemptionCode(), 120 * DeviceUtil.getDensity(getActivity()), 50 * DeviceUtil.getDensity(getActivity())));
        mList.add(it);
        lvvBestowFriends.setAdapter(new RedemptionCodeAdater(getActivity(), mList, R.layout.v4_item_redemption_code));
        /**
         * 取消
         */
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**
         * 确定
         */
        view.findViewById(R.id.tvDetermine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCode(giftCodeDto.getRedemptionCode());

            }
        });
        // setCancelable(false) keeps back presses and outside taps from closing the dialog, so it
        // closes only through the cancel button or a finished request.
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setView(view).create();
    }

    /**
     * Must be set before the confirm request completes, or the success callback finds no listener.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Shows the loading animation, then POSTs the code as the RedemptionCode query parameter of
     * the giftCode endpoint.
     */
    private void postCode(String code) {
        ShowDialog.getInstance().showActivityAnimation(getActivity());
        RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(getActivity());
        httpUtils.setUrlHttpMethod("giftCode?RedemptionCode=" + code, HttpMethod.POST);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // On success the dialog closes and the registered listener is then notified.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(null);
                }
                dismiss();
            }

            @Override
            public void onError(String errorInfo, int id) {
                // On failure the dialog closes and the server's error text is shown as a long
                // toast.
                dismiss();
                ToastUtil.showLongText(getActivity(), errorInfo);
            }
        });
    }
}
