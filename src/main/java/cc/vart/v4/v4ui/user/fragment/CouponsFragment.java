/*
 * Shows one coupon status tab on top of VBaseFragment, which supplies context, page and
 * requestDataHttpUtils. init reads the "type" argument, binds the adapter to couponList and
 * attaches refresh and load-more listeners. Those listeners set page and call
 * getPreferentialCardMembers. Unlike the wrapped format in CouponFragment, the response body here
 * is parsed directly as a coupon array. The nested Callback interface is also the listener type
 * CouponFragment declares.
 */
package cc.vart.v4.v4ui.user.fragment;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils inflates this layout for the fragment and injects xlv from it by id.
 */
@ContentView(R.layout.fra_public_list)
public class CouponsFragment extends VBaseFragment {

    @ViewInject(R.id.xlv)
    XListView xlv;

    private Callback callback;

    private int type;
    private List<Coupon> couponList = new ArrayList<>();
    private CouponAdapter couponAdapter;

    public CouponsFragment() {

    }

    @Override
    public void bindViews() {

    }

    @Override
    public void init() {
        // A missing "type" reads as 0, which matches no URL case.
        type = getArguments().getInt("type");

        couponAdapter = new CouponAdapter(context, couponList, type);
        xlv.setAdapter(couponAdapter);

        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // page is inherited from the base fragment; setting it to 1 makes the next success
                // clear the list.
                page = 1;
                getPreferentialCardMembers();
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getPreferentialCardMembers();
            }
        });

    }


    /**
     * Shows the loading animation and requests the current page for this tab, building the path
     * from user.getId().
     */
    private void getPreferentialCardMembers() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        User user = UserUtils.getUserInfo(context);
        String url = null;
        switch (type) {
            case 1:
                //未使用
                url = "preferentialCardMembers/" + user.getId() + "/false?isExpire=false&page=" + page;
                break;
            case 2:
                //已使用
                url = "preferentialCardMembers/" + user.getId() + "/true?page=" + page;
                break;
            case 3:
                //已过期
                url = "preferentialCardMembers/" + user.getId() + "/false?isExpire=true&page=" + page;
                break;
            default:
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String s, int i) {
                if (callback != null)
                    callback.callback(30);
                xlv.stopAll();
                // Rolls back the page advanced by load-more, but never below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String s) {
                if (callback != null)
                    callback.callback(30);

                // The body itself must be a JSON array of coupons; a null result leaves the
                // current rows untouched.
                List<Coupon> coupons = JsonUtil.convertJsonToList(s, Coupon.class);
                if (coupons != null) {
                    if (page == 1)
                        couponList.clear();
                    couponList.addAll(coupons);
                    couponAdapter.notifyDataSetChanged();
                }
                xlv.stopAll();
            }
        });
    }


    /**
     * Receives an int code from the coupon list fragments; both response handlers in each of them
     * pass 30.
     */
    public interface Callback {
        public void callback(int code);
    }

}
