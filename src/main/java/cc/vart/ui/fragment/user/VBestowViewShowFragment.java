/*
 * Dialog that shows a gifted ticket's name, image, exchange code text and an image generated from
 * the code, all read from the "name", "ticketImage", "code" and "status" arguments. The dialog
 * cannot be cancelled and closes only through the close icon. The save button captures the
 * llBestow layout as a bitmap and saves it to the gallery under the code, reporting the saved path
 * or a failure.
 */
package cc.vart.ui.fragment.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.EncodingHandler;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.photo.util.FileUtils;
import cc.vart.utils.sandy.Utils;

import com.mob.tools.utils.BitmapHelper;

import java.io.File;

public class VBestowViewShowFragment extends AppCompatDialogFragment implements View.OnClickListener {

    private ImageView ivTicket;
    private ImageView ivCode;
    private TextView tvName, tvCode;

    private String code;
    private LinearLayout llBestow;
    private TextView tvSaveExchangeCodeAlbum;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are found before initData runs, because initData writes into them.
        View v = getActivity().getLayoutInflater().inflate(R.layout.v_fragment_bestow_view_show, null);
        initView(v);
        initData();
        return new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(v).create();
    }

    private void initData() {

        String event_name = getArguments().getString("name");
        String event_image = getArguments().getString("ticketImage");
        code = getArguments().getString("code");
        String codeStatus = getArguments().getString("status");

        tvName.setText(event_name);
        ImageUtils.setImage(getContext(), event_image, ivTicket);
        // Builds the label, then ":" and the code, then the status on a new line.
        String text = getActivity().getResources().getString(R.string.conversion_code) + ":" + code + "\n" + codeStatus;
        tvCode.setText(text);
        // The code image is 220 by 60 units scaled by screen density; for example, density 2 gives
        // 440 by 120.
        ivCode.setImageBitmap(EncodingHandler.createCode(code, DeviceUtil.getDensity(getActivity()) * 220,
                DeviceUtil.getDensity(getActivity()) *60));
    }

    private void initView(View v) {
        llBestow = (LinearLayout) v.findViewById(R.id.llBestow);
        ivTicket = (ImageView) v.findViewById(R.id.ivTicket);
        ivCode = (ImageView) v.findViewById(R.id.ivCode);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvCode = (TextView) v.findViewById(R.id.tvCode);
        tvSaveExchangeCodeAlbum = (TextView) v.findViewById(R.id.tvSaveExchangeCodeAlbum);
        tvSaveExchangeCodeAlbum.setOnClickListener(this);
        v.findViewById(R.id.ivClose).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvSaveExchangeCodeAlbum:

                try {
                    // Capture uses the layout's current size. Catching Throwable means any failure
                    // in capture or saving shows the same failure toast.
                    Bitmap bitmap = BitmapHelper.captureView(llBestow, llBestow.getWidth(), llBestow.getHeight());
                    File file = FileUtils.saveImageToGallery(getActivity(), bitmap, code);
                    // A null file from saveImageToGallery is treated as a failed save.
                    if (file != null) {
                        Utils.alert(getActivity(), "已保存到" + file.getAbsolutePath() + "文件夹");

                    } else {
                        ToastUtil.showShortText(getActivity(), "保存失败！");
                    }
                } catch (Throwable t) {
                    ToastUtil.showShortText(getActivity(), "保存失败！");
                    t.printStackTrace();
                }
                break;
        }
    }
}
