/*
 * Shows the user's personal page. A header holds the avatar, name, follow, fan and coin counts,
 * and a background, and below it a ViewPager of five fragments is tied to a RadioGroup. Page
 * changes check the matching radio button, and radio checks move the pager, so the two listeners
 * must keep the same index-to-id mapping. The header is rebuilt from the stored user on every
 * onResume and on the two EventBus event types handled in onEvent. It falls back to a logged-out
 * look when no user id or token is saved. Header taps open other screens, and the coin, follow and
 * fan taps first pass a login check.
 */
package cc.vart.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.VFragmentPagerAdapter;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.PublicListActivity;
import cc.vart.ui.activity.VMemberCenterActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.home.VWesternAristsFragment;
import cc.vart.ui.fragment.user.gallery.VPrivateGalleryExhibitionFragment;
import cc.vart.ui.fragment.user.gallery.VPrivateGalleryReadFragment;
import cc.vart.ui.fragment.user.gallery.VPrivateGallerySpecialFragment;
import cc.vart.ui.fragment.user.gallery.VPrivateGalleryWorkFragment;
import cc.vart.ui.user.SetActivity;
import cc.vart.ui.user.VIntegralMallActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_private_gallery)
public class VPrivateGalleryActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.ll_i_follow)
    TextView tvFollow;
    @ViewInject(R.id.viewpager)
    ViewPager vp;
    @ViewInject(R.id.rg)
    RadioGroup rg;
    @ViewInject(R.id.tv_i_integral)
    TextView tv_i_integral;
    @ViewInject(R.id.ll_i_fans)
    TextView ll_i_fans;
    @ViewInject(R.id.user_csiv_head)
    CustomShapeImageView user_csiv_head;
    @ViewInject(R.id.tv_user_name)
    TextView tv_user_name;
    @ViewInject(R.id.ivTitle)
    ImageView ivTitleImage;
    @ViewInject(R.id.iv_user_bg)
    ImageView iv_user_bg;
    @ViewInject(R.id.ivVip)
    ImageView ivVip;
    /**
     * Replaced on each refreshUserInfo call. The coin tap reads its score from here, so it
     * reflects the last refresh.
     */
    private User user;
    private List<Fragment> fragmentList;

    @Override
    public void init() {
        immersive();
        fragmentList = new ArrayList<>();
        VPrivateGallerySpecialFragment vPrivateGallerySpecialFragment = new VPrivateGallerySpecialFragment();
        Bundle bundle = new Bundle();
        // The special fragment receives an int type of 0, while the artist fragment below receives
        // a string type that puts it in follow mode.
        bundle.putInt("type", 0);
        vPrivateGallerySpecialFragment.setArguments(bundle);
        VWesternAristsFragment vWesternAristsFragment = new VWesternAristsFragment();//关注
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", VWesternAristsFragment.TYPE_FOLLOW);
        vWesternAristsFragment.setArguments(bundle1);
        // The order of these adds fixes the page indexes: 0 exhibition, 1 follow, 2 works, 3
        // articles, 4 special. Both switch statements depend on this order.
        fragmentList.add(new VPrivateGalleryExhibitionFragment());//展览
        fragmentList.add(vWesternAristsFragment);//关注
        fragmentList.add(new VPrivateGalleryWorkFragment());//作品
        fragmentList.add(new VPrivateGalleryReadFragment());//文章
        fragmentList.add(vPrivateGallerySpecialFragment);
        vp.setAdapter(new VFragmentPagerAdapter(fragmentList, getSupportFragmentManager()));
        vp.setCurrentItem(0);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The radio ids do not follow page order: page 1 maps to rbNew4 and page 4 to
                // rbNew3, so a new tab needs the same change in both switches.
                switch (position) {
                    case 0:
                        // Checking a button fires the RadioGroup listener below, which asks for
                        // the page that is already shown.
                        rg.check(R.id.rbNew);
                        break;
                    case 1:
                        rg.check(R.id.rbNew4);
                        break;
                    case 2:
                        rg.check(R.id.rbNew1);
                        break;
                    case 3:
                        rg.check(R.id.rbNew2);
                        break;
                    case 4:
                        rg.check(R.id.rbNew3);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title image is set only here, from the stored user, so unlike the header views it is
        // not refreshed on resume.
        ImageUtils.setImage(context, UserUtils.getUserInfo(context).getTitleImage(), ivTitleImage);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The reverse of onPageSelected. For example, tapping rbNew1 shows page 2, the
                // works fragment.
                switch (checkedId) {
                    case R.id.rbNew:
                        vp.setCurrentItem(0);
                        break;
                    case R.id.rbNew4:
                        vp.setCurrentItem(1);
                        break;
                    case R.id.rbNew1:
                        vp.setCurrentItem(2);
                        break;
                    case R.id.rbNew2:
                        vp.setCurrentItem(3);
                        break;
                    case R.id.rbNew3:
                        vp.setCurrentItem(4);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up changes made in other screens, such as a new avatar
        // or coin score.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        user = UserUtils.getUserInfo(context);
        // The header is filled only for a stored user with an id and a saved token. Any other case
        // shows the "not logged in" name and resets the other views to their logged-out state.
        if (user != null && !TextUtils.isEmpty(user.getId()) && !TextUtils.isEmpty(SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN))) {
            // The avatar URL is passed through Config.cutFigure with 300 by 300 before loading.
            ImageUtils.setImage(context, Config.cutFigure(user.getAvatarImage(), 300, 300), user_csiv_head);
            // A member card overrides the stored role to 4 on this in-memory user before
            // setUserType reads it. For example, a user with role 1 and a card is drawn with role
            // 4.
            if (user.getHasMemberCard()) {
                user.setRole(4);
            }
            user_csiv_head.setUserType(user.getRole(), 1);
            //设置别名
            tv_user_name.setText(user.getAlias() == null ? "" : user.getAlias());
            //关注数
            tvFollow.setText(user.getUserFollow().getFollowedUserCount() + getString(R.string.follow));
            //粉丝
            ll_i_fans.setText(user.getFollowCount() + getString(R.string.fans));
            //云币
            tv_i_integral.setText(user.getScore() + getString(R.string.vart_coin));
            // An empty title image falls back to the bundled header background.
            String bgUrl = user.getTitleImage();
            if (TextUtils.isEmpty(bgUrl)) {
                iv_user_bg.setImageResource(R.mipmap.v4_bg_user_head);
            } else {
                ImageUtils.setImage(context, bgUrl, iv_user_bg);
            }
            if (user.getHasMemberCard()) {
                ivVip.setVisibility(View.VISIBLE);
            } else {
                ivVip.setVisibility(View.GONE);
            }
        } else {
            // In the logged-out state the counters show only their labels with no numbers, and the
            // avatar drawable is cleared.
            tv_user_name.setText(R.string.not_login);
            user_csiv_head.setImageDrawable(null);
            ivVip.setVisibility(View.GONE);
            iv_user_bg.setImageResource(R.mipmap.v4_bg_user_head);
            tvFollow.setText(getString(R.string.follow));
            ll_i_fans.setText(getString(R.string.fans));
            tv_i_integral.setText(getString(R.string.vart_coin));
        }
    }

    @Override
    public void bindViews() {

    }

    /**
     * xUtils binds clicks on all of these ids to this one method.
     */
    @Event({R.id.ivBack, R.id.ivShare, R.id.tv_i_integral, R.id.ll_i_follow, R.id.ll_i_fans, R.id.user_csiv_head, R.id.ivVip})
    private void envnClike(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.ivBack://退出
                finish();
                break;
            case R.id.ivShare:
                // The share icon opens DynamicActivity titled "user center" with type "vUser".
                intent = new Intent(VPrivateGalleryActivity.this, DynamicActivity.class)
                        .putExtra("title", getString(R.string.user_center))
                        .putExtra("type", "vUser");
                startActivity(intent);
                break;
            case R.id.tv_i_integral:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    // The score is passed as a string in the "INTEGRAL" extra.
                    startActivity(new Intent(VPrivateGalleryActivity.this, VIntegralMallActivity.class).putExtra("INTEGRAL", "" + user.getScore()));
                }
                break;
            case R.id.ll_i_follow:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    // The follow and fan entries open the same PublicListActivity and differ only
                    // in the type extra.
                    startActivity(new Intent(VPrivateGalleryActivity.this, PublicListActivity.class).putExtra("type", "777"));
                }
                break;
            case R.id.ll_i_fans:
                if (UserUtils.isShowLoginView(context, "iv_back")) {
                    startActivity(new Intent(VPrivateGalleryActivity.this, PublicListActivity.class).putExtra("type", "111"));
                }
                break;
            case R.id.user_csiv_head:
                // The avatar and VIP taps open their screens without the login check used above.
                startActivity(new Intent(VPrivateGalleryActivity.this, SetActivity.class));
                break;
            case R.id.ivVip:
                startActivity(new Intent(VPrivateGalleryActivity.this, VMemberCenterActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Called with EventBusType posts; either handled type rebuilds the header the same way
     * onResume does.
     */
    public void onEvent(EventBusType eventBusType) {
        LogUtil.i("eventBusType.getType>>>" + eventBusType.getType());
        if (eventBusType != null) {
            // both event types refresh the user header
            if (eventBusType.getType() == EventBusType.IS_INTENT_MAIN) {
                refreshUserInfo();
            } else if (eventBusType.getType() == EventBusType.CANCEL_ORDER) {
                refreshUserInfo();
            }
        }
    }


}
