/*
 * Shows online activities beneath a banner header, with each parent activity followed by its
 * sub-activities in one flat list. init reads the member-card flag from the stored user, builds
 * the adapter with the header sized to the screen width, then requests the banner and the first
 * list page. loadData flattens each page into parent and child rows, and tapping a parent switches
 * its children between a visible row type and an empty type. Banner clicks and page changes go to
 * StatisticHelp only when position is 1. Clicks are also gated by the staistic flag, which the
 * scroll listener keeps up to date.
 */
package cc.vart.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cc.vart.R;
import cc.vart.adapter.home.VOnLineAdpter;
import cc.vart.bean.home.VOnLine;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.bean.user.User;
import cc.vart.helper.StatisticHelp;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_public_rv)
public class VOnLineFragment extends VListBaseFragment {
    /**
     * Read from the stored user in init and again on every first-page load, then handed to the
     * adapter.
     */
    private boolean isHasMemberCard =false;
    private User user;

    /**
     * Starts true; the scroll listener sets it from how far the header has scrolled, and it gates
     * banner click statistics.
     */
    private boolean staistic = true;
    /**
     * Set through setPosition; banner click and change statistics are recorded only while it
     * equals 1.
     */
    private int position = 0;


    @Override
    protected void loadData() {
        String url ="/activities/onlineActivity?page="+page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String data) {
                stopRefresh();
                // When the body doesn't parse, setData is not called at all for this response.
                PublicBean new_s =  JsonUtil.convertJsonToObject(data, PublicBean.class);
                if(new_s != null){
                    List<VOnLine> new_ss =   JsonUtil.convertJsonToList(new_s.getList(),VOnLine.class);
                    List<VOnLine> datas = new ArrayList<>();
                    if(listIsNotEmpyt(new_ss)){
                        if(page == 1){
                            // Re-reading the user on page 1 means a refresh picks up a changed
                            // member-card state.
                            user = UserUtils.getUserInfo(context);
                            if(user!=null)isHasMemberCard = user.getHasMemberCard();
                            ((VOnLineAdpter)mAdapter).setHasMemberCard(isHasMemberCard);
                        }
                        // Flattening keeps each parent directly before its children; for example,
                        // parent A with subs A1 and A2 becomes [A, A1, A2], each child carrying
                        // A's id as parentId and parents starting open.
                        for(int i = 0; i < new_ss.size();i++ ){
                            new_ss.get(i).setOpen(true);
                            new_ss.get(i).setItemType(VOnLine.PARENT_TYPE);
                            datas.add(new_ss.get(i));
                            if(listIsNotEmpyt(new_ss.get(i).getSubActivities() )){

                                for(int j =0;j<new_ss.get(i).getSubActivities().size();j++){
                                    VOnLine vOnLine = new_ss.get(i).getSubActivities().get(j);
                                    vOnLine.setParentId(new_ss.get(i).getId());
                                    vOnLine.setItemType(VOnLine.CHILD_TYPE);
                                    datas.add(vOnLine);
                                }
                            }
                        }
                    }
                    // An empty response list still reaches setData as an empty list.
                    setData(page == 1 ? true : false, datas);
                }
            }
            @Override
            public void onError(String ex,int titleResId) {
                stopRefresh();
            }

        });
    }

    private HomeHeadView homeHeadView;

    @Override
    public void init() {
        user = UserUtils.getUserInfo(context);
        if(user!=null)isHasMemberCard = user.getHasMemberCard();
        mAdapter = new VOnLineAdpter(isHasMemberCard,new ArrayList<>(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The received index is shifted down by one before indexing the data; for example,
                // i = 3 reads data item 2.
                i=-1+i;
                VOnLine vTemp = (VOnLine) mAdapter.getData().get(i);
                vTemp.setOpen(!vTemp.isOpen());
                mAdapter.getData().set(i,vTemp);

                // Because children sit right after their parent, the next
                // getSubActivities().size() rows are its children; a parent at data index 2 with
                // two subs touches rows 3 and 4.
                for (int k = i + 1; k < i + 1 + (vTemp.getSubActivities() == null ? 0 : vTemp.getSubActivities().size()); k++) {
                    if (vTemp.isOpen())
                        ((VOnLine) mAdapter.getData().get(k)).setItemType(VOnLine.CHILD_TYPE);
                    else
                        ((VOnLine) mAdapter.getData().get(k)).setItemType(VOnLine.ON_LINE_EMPTY);//0表示item 不展示
                }
                // A full notify is used because row types, not just contents, changed.
                mAdapter.notifyDataSetChanged();
            }
        });
        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());
        //重置图片的大小比例
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)homeHeadView.adgallery.getLayoutParams();
        // Height is (screen width − 30dp) × 780 / 1280, with the multiply done first to keep
        // integer precision; for example, a 1080 px screen at 90 px for 30dp gives 990 × 780 /
        // 1280 = 603.
        params.height = (DeviceUtil.getScreenWidth(context) - DisplayUtils.dip2px(context,30.0F)) * 780 / 1280;
        homeHeadView.adgallery.setLayoutParams(params);
        getHeadImageUrl();
        refresh();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                // The id is turned into a string by concatenation before being passed under "Id".
                intent.putExtra("Id", "" + ((VOnLine) adapter.getData().get(position)).getId());
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Position 0 is the header view; when it is no longer laid out, the flag keeps its
                // last value.
                View firstVisibleView = linearLayoutManager.findViewByPosition(0);
                if(firstVisibleView == null)
                    return;

                // -getTop() is how far the header has scrolled above the list's top edge, so the
                // flag turns true once at least flTop's full height is scrolled past.
                int itemDistance = -firstVisibleView.getTop();
                if(itemDistance>=homeHeadView.flTop.getHeight())
                    staistic = true;
                else
                    staistic = false;

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * 获取顶部轮播图数据
     */
    private   void getHeadImageUrl(){
        requestDataHttpUtils.setUrlHttpMethod("adsNewBanner?type=5", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String data) {
                // The raw response is cached under this key on every success, before it is parsed.
                SharedPreferencesUtils.putValue(context,"exhibition_list_head_data",data);
                headDataHandle(data);
            }

            @Override
            public void onError(String ex,int titleResId) {
            }
        });
    }


    /**
     * 页面的位置
     * @param position
     */
    public void setPosition(int position){
        this.position = position;
    }

    /**
     * 处理图片数据
     * @param data
     */
    private void headDataHandle(String data){
        final List<VTopImageBean> vAdsBanners = JsonUtil.convertJsonToList(data, VTopImageBean.class);
        // An empty or unparsable banner list hides the whole banner frame.
        if(vAdsBanners!=null&&vAdsBanners.size()!=0){
            homeHeadView.flTop.setVisibility(View.VISIBLE);
            // URLs are kept in banner order, so a gallery position indexes vAdsBanners directly in
            // both listeners below.
            String[] stringImage = new String[vAdsBanners.size()];
            for (int i = 0; i < vAdsBanners.size(); i++) {
                stringImage[i] = vAdsBanners.get(i).getImage();
            }
            homeHeadView.adgallery.start(context, stringImage, null, 2000, homeHeadView.llPoint,
                    R.drawable.dot_normal, R.drawable.dot_focused,5);
            homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("type",vAdsBanners.get(position).getType());
                    map.put("target",vAdsBanners.get(position).getId());
                    map.put("url",vAdsBanners.get(position).getUrl());
                    // jumpPage handles navigation and returns a label; the analytics event is sent
                    // with type, target and url only when that label is non-empty.
                    String result = VBannerHelp.jumpPage(context,vAdsBanners.get(position));
                    if(!TextUtils.isEmpty(result))
                        TCAgent.onEvent(context,"点击首页轮播位",result,map);
                    // For type 1 the url is recorded, for any other type the id, and only for
                    // enabled banners.
                    if(vAdsBanners.get(position).getIsEnable()&&VOnLineFragment.this.position == 1&&staistic) {
                        StatisticHelp.getInstance().save(context,
                                vAdsBanners.get(position).getType() != 1 ? String.valueOf(vAdsBanners.get(position).getId()) :
                                        String.valueOf(vAdsBanners.get(position).getUrl()),
                                vAdsBanners.get(position).getType(), "vip_rotation_click_v1");
                    }
                }
            });
            homeHeadView.adgallery.setMyOnChangeListener(new  MyPagerGalleryView.MyOnChangeListener(){
                @Override
                public void onChange(int position) {
                    // Exposure is recorded on every page change without the staistic check used
                    // for clicks.
                    if(vAdsBanners.get(position).getIsEnable()&&VOnLineFragment.this.position == 1){
                        StatisticHelp.getInstance().save(context,
                                vAdsBanners.get(position).getType()!=1?String.valueOf(vAdsBanners.get(position).getId()):
                                        String.valueOf(vAdsBanners.get(position).getUrl()),
                                vAdsBanners.get(position).getType(),"vip_rotation_expose_v1");
                    }
                }
            });
        }else{
            homeHeadView.flTop.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the banner header layout and exposes its gallery, dot container and frame through
     * view injection.
     */
    static class HomeHeadView  extends BaseViewHolder {
        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;
        @ViewInject(R.id.llPoint)
        LinearLayout llPoint;
        @ViewInject(R.id.flTop)
        View flTop;

        public HomeHeadView(Context context){
            super(R.layout.v_head_fragmnet_online,context);
        }

    }

}
