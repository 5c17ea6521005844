/*
 * Shows one tab of the member's coupons in a pull-to-refresh list, chosen by the "type" argument:
 * 1 unused, 2 used, 3 expired. onCreateView builds the adapter over couponList, points refresh at
 * page 1 and load-more at the next page, then fires the first request itself.
 * getPreferentialCardMembers builds the URL from type, member id and page. Its callbacks either
 * replace the list (page 1) or append to it, and always end the list's loading indicators.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class CouponFragment extends Fragment {

    private Context context;
    private CouponsFragment.Callback callback;

    private XListView xlv;
    /**
     * One-based page counter; the value 1 makes the next successful response replace couponList
     * instead of appending.
     */
    private int page = 1;
    private int type;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private List<Coupon> couponList = new ArrayList<>();
    private CouponAdapter couponAdapter;
    private RequestDataHttpUtils requestDataHttpUtils;

    public CouponFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_public_list, container, false);
        context = getActivity();
        xlv = (XListView) view.findViewById(R.id.xlv);

        // getArguments() must be non-null and carry "type"; a missing key reads as 0, which
        // matches no case below.
        type = getArguments().getInt("type");
        couponAdapter = new CouponAdapter(context, couponList, type);
        xlv.setAdapter(couponAdapter);

        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler clear old rows before adding the first
                // page.
                page = 1;
                getPreferentialCardMembers();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back on error, so a failed
                // load-more asks for that page again next time.
                page += 1;
                getPreferentialCardMembers();
            }
        });

        getPreferentialCardMembers();

        return view;
    }


    /**
     * Starts the loading animation and issues one GET for the current type and page; the response
     * callbacks update the list and page.
     */
    private void getPreferentialCardMembers() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        User user = UserUtils.getUserInfo(context);
        // Stays null when type is outside 1 to 3, and is still handed to the request.
        String url = null;
        switch (type) {
            case 1:
                //未使用
                url = "preferentialCardMembers/" + user.getMemberId() + "/false?isExpire=false&page=" + page;
                break;
            case 2:
                //已使用
                url = "preferentialCardMembers/" + user.getMemberId() + "/true?page=" + page;
                break;
            case 3:
                //已过期
                url = "preferentialCardMembers/" + user.getMemberId() + "/false?isExpire=true&page=" + page;
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String s, int i) {
                // The callback receives 30 on both error and success.
                if (callback != null)
                    callback.callback(30);
                xlv.stopAll();
                // The floor keeps page at 1: after a failed refresh at page 1 it stays 1. A failed
                // load-more from 2 to 3 goes back to 2.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String s) {
                if (callback != null)
                    callback.callback(30);

                // The response is a wrapper object whose list content is parsed separately into
                // Coupon items.
                PublicBean publicBean = JsonUtil.convertJsonToObject(s, PublicBean.class);
                List<Coupon> coupons = JsonUtil.convertJsonToList(publicBean.getList(), Coupon.class);
                // If parsing yields null, the old rows stay, but stopAll below still ends the
                // refresh or load-more indicator.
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

}
