/*
 * Shows works as tiles half the given width wide, each sized to its cover's aspect ratio, and
 * opens the work detail screen on tap for users who pass the login check and hold a member card;
 * other users get a buy-membership dialog. The user read on tap is cached in mUser so the dialog's
 * button can reach the member product. The detail launch carries either the fragment list and
 * guide package id for default playback, or a position and the full work list.
 */
package cc.vart.adapter.work;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.fragment.VBuyVipMemberTipDialogFragment;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class VWorkAdapter extends BaseQuickAdapter<Works, BaseViewHolder> {
    /**
     * Tile width in pixels, half the constructor's width argument, e.g. 540 for 1080.
     */
    private int width2;
    private List<Fragments> fragmentList;
    private String guidePackageId;

    /**
     * Set on each tap from UserUtils.getUserInfo and read later by tipUser's button handler, so
     * the dialog sees the user from the latest tap.
     */
    private User mUser;

    public VWorkAdapter(int width, List<Fragments> fragmentList, String guidePackageId) {
        super(R.layout.v_item_work);
        this.width2 = width / 2;
        this.fragmentList = fragmentList;
        this.guidePackageId = guidePackageId;
    }

    /**
     * Leaves fragmentList and guidePackageId null, so taps from this adapter always take the
     * position-and-list branch of toDetaile.
     */
    public VWorkAdapter(int width) {
        super(R.layout.v_item_work);
        this.width2 = width / 2;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Works item) {
        ImageView imageView = helper.getView(R.id.iv);
        helper.setText(R.id.tvName, item.getName());
        int _w = width2;
        int _h = width2;
        // Part [0] is the image path used below and part [1] the optional w|h pair; a cover with
        // no '#' or a bad pair ends in the catch and a square tile.
        final String[] strings = item.getCoverImage().split("#");
        try {
            String[] temps = strings[1].split("[|]");
            _w = Integer.parseInt(temps[0]);
            _h = Integer.parseInt(temps[1]);
        } catch (Exception e) {
            _w = width2;
            _h = width2;
        }

        if (item.getArtists() != null && item.getArtists().size() > 0) {
            helper.setGone(R.id.tvArtistName, true);
            helper.setText(R.id.tvArtistName, item.getArtists().get(0).getName());
        } else {
            helper.setGone(R.id.tvArtistName, false);
        }

        // Scales the cover height to the tile width: cover 800|600 with width2 at 540 gives 600 *
        // 540 / 800 = 405 pixels.
        int _h2 = _h * width2 / _w;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = _h2;
        lp.width = width2;
        imageView.setLayoutParams(lp);

        // A file at Config.pathIamge plus Config.getPath of the image path is loaded first when it
        // exists; otherwise the image path and tile size go through Config.cutFigure.
        String path = Config.pathIamge + Config.getPath(strings[0]);
        File file = new File(path);
        if (file.exists()) {
            ImageUtils.setImage(mContext, path, imageView);
        } else {
            String src = Config.cutFigure(strings[0], width2, _h2);
            ImageUtils.setImage(mContext, src, imageView);
        }

        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when UserUtils.isShowLoginView returns false.
                if (UserUtils.isShowLoginView(mContext)) {
                    mUser = UserUtils.getUserInfo(mContext);
                    if (mUser.getHasMemberCard())
                        toDetaile(item, helper);
                    else {
                        tipUser();
                    }
                }
            }
        });
    }

    /**
     * 跳转详情
     *
     * @param item
     */
    private void toDetaile(Works item, BaseViewHolder helper) {
        Intent intent = new Intent(mContext, WorkDetailFragmentActivity.class);
        intent.putExtra("works", item);
        boolean b = false;
        boolean hasFragments = false;
        if (fragmentList != null) {
            intent.putExtra("fragmentsList", (Serializable) fragmentList);
            hasFragments = true;
        }
        // default playback only when both the fragment list and the guide package are present
        if (!TextUtils.isEmpty(guidePackageId)) {
            intent.putExtra("guidePackageId", guidePackageId);
            b = hasFragments;
        }
        if (b) {
            intent.putExtra("defaultPlayback", b);
        } else {
            // Sent with the full adapter data as workList; the index is one less than the holder's
            // adapter position.
            intent.putExtra("position", helper.getAdapterPosition() - 1);
            Bundle bundle = new Bundle();
            List<Works> listWorks = this.getData();
            bundle.putSerializable("workList", (Serializable) listWorks);
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    //提醒用户购买会员卡
    private void tipUser() {
        VBuyVipMemberTipDialogFragment fragment = new VBuyVipMemberTipDialogFragment();
        fragment.setArguments(new Bundle());
        // mContext must be an AppCompatActivity or this cast throws; the click listener is
        // attached after show() has been called.
        fragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "ex");
        fragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tvOpenVipMembership://开通会员
                        // Only the open-membership button is handled; if the cached user, its
                        // member program product or that product is null the tap does nothing,
                        // otherwise the product id is passed as a string extra.
                        if (mUser != null && mUser.getMemberProgramProduct() != null && mUser.getMemberProgramProduct().getProduct() != null)
                            mContext.startActivity(new Intent(mContext, VMemberProductActivity.class).putExtra("Id", "" + mUser.getMemberProgramProduct().getProduct().getId()));
                        break;
                }
            }
        });
    }
}
