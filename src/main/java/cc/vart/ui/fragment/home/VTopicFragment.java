/*
 * Shows a topic screen made of a banner carousel above two child topic lists, and two radio
 * buttons choose which list is shown. init selects the rbNew id and registers for EventBus events.
 * fetchData then shows the list for that id through update and asks the server for banners. update
 * creates one VHotTopicFragment per button the first time it is needed, each with its own
 * "GroupTpye" argument. switchContent then hides the shown child and shows or adds the new one in
 * ll_dynamic, keeping track of it in from. Tapping a banner opens a group, a web page or a topic,
 * depending on the banner's type.
 */
package cc.vart.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.GroupsBanner;
import cc.vart.v4.v4ui.v4feed.EditPublishTopActivity;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.baidu.wallet.core.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_fragment_topic)
public class VTopicFragment extends VBasePageFragment implements View.OnClickListener {


    @ViewInject(R.id.llNew)
    LinearLayout llNew;
    @ViewInject(R.id.llHot)
    LinearLayout llHot;
    @ViewInject(R.id.fab)
    ImageView fab;

    @ViewInject(R.id.rg)
    RadioGroup rg;
    @ViewInject(R.id.rbNew)
    RadioButton rbNew;
    @ViewInject(R.id.rbHot)
    RadioButton rbHot;
    /**
     * 默认选中
     */
    private int currentCheckedId;
    /**
     * 最热和最新
     */
    private VHotTopicFragment vHotTopicFragment, latestTopicFragment;
    /**
     * Replaced by a new transaction on each real switch in switchContent; it holds only the last
     * one begun.
     */
    private FragmentTransaction transaction;
    /**
     * The child fragment now shown in ll_dynamic. It is null until the first switch, and that null
     * makes switchContent add the child instead of hiding one first.
     */
    private Fragment from;
    private VGroupFragment vGroupFragment;

    @ViewInject(R.id.ll_tip)
    private LinearLayout ll_tip;
    @ViewInject(R.id.adgallery)
    private MyPagerGalleryView adgallery;
    @ViewInject(R.id.ff_1)
    private FrameLayout ff_1;

    @ViewInject(R.id.viewpager)
    private ViewPager vp_viewPager;
    /**
     * banner
     */
    private List<GroupsBanner> listGroupBanners;

    /**
     * Written to the saved state under the key "position" in onSaveInstanceState.
     */
    private int position;

    /**
     * Set to true by getCreateGroupRight only when the server answers "200".
     */
    private boolean isCreateGroupPermission;


    @Override
    public void init() {
        // This is the starting selection; fetchData passes it to update, so the rbNew list is the
        // first one shown.
        currentCheckedId = R.id.rbNew;
        // The guard stops a second registration if init runs again on the same instance; EventBus
        // throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void fetchData() {
        // The list is shown at once, while the banner request runs on its own and fills the
        // carousel only when it answers.
        update(currentCheckedId);
        getGroupsBanner();
    }

    @Override
    public void onClick(View view) {
        // Each case sets both buttons and both background shapes, so the highlight always matches
        // the checked button. It then shows the matching list. The RadioGroup listener may call
        // update again for the same id, but switchContent does nothing when that child is already
        // shown.
        switch (view.getId()) {
            case R.id.rbNew:
                rbNew.setChecked(true);
                rbHot.setChecked(false);
                llHot.setBackgroundResource(R.drawable.shape_c_bg_topic_ll_uncheck);
                llNew.setBackgroundResource(R.drawable.shape_c_bg_topic_ll);
                update(rbNew.getId());
                break;
            case R.id.rbHot:
                rbNew.setChecked(false);
                rbHot.setChecked(true);
                llNew.setBackgroundResource(R.drawable.shape_c_bg_topic_ll_uncheck);
                llHot.setBackgroundResource(R.drawable.shape_c_bg_topic_ll);
                update(rbHot.getId());
                break;
        }
    }

    @Override
    public void bindViews() {
        rbNew.setOnClickListener(this);
        rbHot.setOnClickListener(this);
        llHot.setBackgroundResource(R.drawable.shape_c_bg_topic_ll_uncheck);
        llNew.setBackgroundResource(R.drawable.shape_c_bg_topic_ll);
        /* banner */
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ff_1.getLayoutParams();
        // The banner frame gets a 780:1280 height from the screen width less 30dp. With a 1080px
        // screen and 30dp = 90px, that gives (1080 - 90) * 780 / 1280 = 603px. Multiplying before
        // dividing keeps integer precision.
        lp.height = (DeviceUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) * 780 / 1280;
        ff_1.setLayoutParams(lp);
        // 广告
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adgallery.getLayoutParams();
        // The gallery gets the same height, so it fills the frame sized just above.
        layoutParams.height = (DeviceUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) * 780 / 1280;
        adgallery.setLayoutParams(layoutParams);


        adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The list stays null until the banner request succeeds, so a tap before then does
                // nothing.
                if (!listIsNotEmpyt(listGroupBanners)) return;
                final GroupsBanner groupsBanner = listGroupBanners.get(position);
                // Type 1 opens a group, type 2 opens a URL and type 0 opens a topic; any other
                // type is ignored. For types 1 and 0 the target data must be a numeric string, or
                // parseInt throws.
                if (groupsBanner.getBannerType() == 1) {
                    Intent intent = new Intent(context, GroupDetailActivity.class);
                    GroupBean groupBean = new GroupBean();
                    groupBean.setId(Integer.parseInt(listGroupBanners.get(position).getTargetData()));
                    intent.putExtra("GroupBean", groupBean);
                    startActivity(intent);
                } else if (groupsBanner.getBannerType() == 2) {
                    Intent intent = new Intent(context, VHtmlActivity.class);
                    intent.putExtra("url", groupsBanner.getURL());
                    startActivity(intent);
                } else if (groupsBanner.getBannerType() == 0) {
                    Intent topicDetailIntent = new Intent(context, TopicDetailActivity.class);
                    topicDetailIntent.putExtra("Id", Integer.parseInt(listGroupBanners.get(position).getTargetData()));
                    // Unlike the other two branches, this one starts the activity through the
                    // context and not through the fragment.
                    context.startActivity(topicDetailIntent);
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only init and update assign currentCheckedId, and they assign only these two
                // ids, so this check passes on every click.
                if (currentCheckedId == R.id.rbNew || currentCheckedId == R.id.rbHot) {
                    Intent intent = new Intent(context, EditPublishTopActivity.class);
                    intent.putExtra("type", 3012);
                    startActivity(intent);
                }
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // i is the id of the newly checked button. An id that update does not handle, such
                // as -1 when the group is cleared, changes nothing.
                update(i);
            }
        });
    }

    /**
     * Each list fragment is built once and then reused, so its state survives switching back and
     * forth. An unknown id leaves both currentCheckedId and the shown child as they are.
     */
    private void update(int currentCheckedId) {
        switch (currentCheckedId) {
            case R.id.rbNew:
                this.currentCheckedId = currentCheckedId;
                if (vHotTopicFragment == null) {
                    vHotTopicFragment = new VHotTopicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("GroupTpye", VHotTopicFragment.HOT_TOPIC);
                    vHotTopicFragment.setArguments(bundle);
                }
                switchContent(vHotTopicFragment);
                fab.setVisibility(View.VISIBLE);
                break;
            case R.id.rbHot:
                this.currentCheckedId = currentCheckedId;
                if (latestTopicFragment == null) {
                    latestTopicFragment = new VHotTopicFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("GroupTpye", VHotTopicFragment.LATEST_TOPIC);
                    latestTopicFragment.setArguments(bundle);
                }
                switchContent(latestTopicFragment);
                fab.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 获取话题 banner：groupsBanner
     */
    private void getGroupsBanner() {
        // This call configures the shared requestDataHttpUtils, so it must come right before
        // publicRequestDataHttp; getCreateGroupRight reuses the same object.
        requestDataHttpUtils.setUrlHttpMethod("groupsBanner", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String error, int result) {
            }

            @Override
            public void onSuccess(String result) {
                ShowDialog.getInstance().dismiss();
                // The list is replaced before the URLs are built, so the position the gallery
                // reports on a click points to the same banner in listGroupBanners.
                listGroupBanners = JsonUtil.convertJsonToList(result, GroupsBanner.class);
                if (listIsNotEmpyt(listGroupBanners)) {
                    String[] adUrl = new String[listGroupBanners.size()];
                    for (int j = 0; j < listGroupBanners.size(); j++) {
                        GroupsBanner ad = listGroupBanners.get(j);
                        adUrl[j] = ad.getTitleImage();
                    }
                    // This starts the carousel with one image per banner, a 2000 interval, and
                    // indicator dots in ll_tip drawn with the focused and normal drawables.
                    adgallery.start(context, adUrl, null, 2000, ll_tip, R.drawable.dot_focused, R.drawable.dot_normal, 5);
                }
            }
        });
    }

    /**
     * EventBus delivers posted ClickEventBean objects to this method. Type 3001 moves vp_viewPager
     * to page 1, and every other type is ignored.
     */
    public void onEvent(ClickEventBean clickEventBean) {
        if (clickEventBean == null) return;
        switch (clickEventBean.getType()) {
            case 3001:
                vp_viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so the destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换fragment
     */
    private void switchContent(final Fragment to) {
        // Asking for the child already shown does nothing and starts no transaction.
        if (from != to) {
            transaction = getChildFragmentManager().beginTransaction();
            // On the first switch there is nothing to hide, so the child is only added.
            if (from == null) {
                transaction.add(R.id.ll_dynamic, to).commitAllowingStateLoss();
            } else if (!to.isAdded()) {
                // The previous child is hidden, not removed, so it keeps its views and data.
                transaction.hide(from).add(R.id.ll_dynamic, to).commitAllowingStateLoss();
            } else {
                // commitAllowingStateLoss lets the switch go through even after the state has been
                // saved; the cost is that the change can be lost if the activity is restored.
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
            from = to;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
    }

    /**
     * Hides the floating button first, and shows it again only when the server answers exactly
     * "200"; a failed request leaves the button as it was.
     */
    private void getCreateGroupRight() {
        requestDataHttpUtils.setUrlHttpMethod("getCreateGroupRight", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String error, int result) {
            }

            @Override
            public void onSuccess(String result) {
                fab.setVisibility(View.GONE);
                switch (result) {
                    case "200":
                        isCreateGroupPermission = true;
                        fab.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }
}
