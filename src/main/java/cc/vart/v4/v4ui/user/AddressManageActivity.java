/*
 * Lists the user's shipping addresses from the paged "shopAddress?page=" endpoint in a
 * pull-to-refresh list. When it is opened with an "AddressBean" extra, each row shows a marker,
 * ticked on the row whose id matches that bean. Tapping a row or its marker posts the row's
 * AddressBean on the default EventBus and closes the screen, which is how a caller receives the
 * choice. Add and edit open AdressAddActivity, and any OK result with data reloads from page 1.
 */
package cc.vart.v4.v4ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_adress_manage)
public class AddressManageActivity extends V4AppCompatBaseAcivity
        implements XListView.IXListViewListener {
    @ViewInject (R.id.tv_next) private TextView tv_next;
    @ViewInject (R.id.iv_next) private ImageView iv_next;
    @ViewInject (R.id.tv_edit) TextView tv_edit;
    @ViewInject (R.id.xlv) private XListView lv_address;
    private CommonAdapter adapter;
    private List<AddressBean> addressList = new ArrayList<>();
    /**
     * True only when launched with an "AddressBean" extra; it controls whether rows show the
     * default marker.
     */
    private boolean isShow;
    private AddressBean addressBean;
    public static final String ADDRESS_BEAN = "address_bean";
    public static final String FLAG = "flag";
    /**
     * Each of these constants is used both as the FLAG extra telling AdressAddActivity which mode
     * to use and as the request code; onActivityResult treats the two alike.
     */
    public static final int ADD_ADDRESS = 513;
    public static final int MOD_ADDRESS = 514;

    @Override public void init() {
        tv_edit.setText(R.string.address_management);
        tv_next.setText(R.string.add);
        // Load-more is switched off, so paging normally happens only through refresh, which resets
        // to page 1.
        lv_address.setPullLoadEnable(false);
        lv_address.setPullRefreshEnable(true);
        lv_address.setXListViewListener(this);
        if(getIntent().hasExtra("AddressBean")){
            addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
            isShow = true;
        }

        setData();
        showAddress();
    }

    @Override public void bindViews() {
        tv_next.setVisibility(View.VISIBLE);
        iv_next.setVisibility(View.GONE);
    }

    @Event(value = {R.id.iv_back, R.id.tv_next})
    private void onXClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
            break;
            case R.id.tv_next:
                Intent intent = new Intent(this,AdressAddActivity.class);
                intent.putExtra(FLAG,ADD_ADDRESS);
                startActivityForResult(intent,ADD_ADDRESS);
            break;
        }
    }

    private void showAddress(){
        adapter = new CommonAdapter<AddressBean>(context,addressList,R.layout.item_adress_listview) {
            @Override
            public void convert(ViewHolder holder, final AddressBean item, int position) {
                ImageView iv_default = holder.getView(R.id.iv_default);
                ImageView iv_edit = holder.getView(R.id.iv_edit);
                View view = holder.getView(R.id.ll1);
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        editAddress(item);
                    }
                });
                // Outside the selection mode the marker is hidden, but the row click still posts
                // the address and finishes.
                if(isShow){
                    iv_default.setVisibility(View.VISIBLE);
                    if(item.getIsDefault()){
                        iv_default.setImageResource(R.drawable.ic_coupon_yes);
                    }else{
                        iv_default.setImageResource(R.drawable.ic_coupon_no);
                    }
                }else{
                    iv_default.setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name,item.getReceiveName()+"    "+item.getReceivePhone());
                // Concatenates province, city, county and street with no separator.
                holder.setText(R.id.tv_phoneNo,item.getProvince()+item.getCity()
                        +item.getCounty()+item.getAddress());
                iv_default.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Posting the bean itself means subscribers must listen for AddressBean
                        // events; finish follows at once, so the selection ends the screen.
                        EventBus.getDefault().post(item);
                        finish();
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EventBus.getDefault().post(item);
                        finish();
                    }
                });
            }
        };
        lv_address.setAdapter(adapter);
    }

    private void editAddress(AddressBean item) {
        Intent intent = new Intent(this,AdressAddActivity.class);
        intent.putExtra(FLAG,MOD_ADDRESS);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ADDRESS_BEAN, item);
        intent.putExtras(bundle);
        startActivityForResult(intent, MOD_ADDRESS);
    }

    private void setData(){
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(this);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("shopAddress?page=" + page,
                HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override public void onSuccess(String result) {
                List<AddressBean> addressBeanList =
                        JsonUtil.convertJsonToList(result, AddressBean.class);
                if (listIsNotEmpyt(addressBeanList)) {
                    for(int i=0;i<addressBeanList.size();i++){
                        AddressBean addressBean1 = addressBeanList.get(i);
                        // Marks as default the fetched row whose id matches the passed bean. For
                        // example, passing id 7 ticks only the row with id 7, whatever default
                        // flag the server sent.
                        if(addressBean!=null && addressBean.getId() == addressBean1.getId()){
                            addressBean1.setIsDefault(true);
                            addressBeanList.set(i,addressBean1);
                        }
                    }
                    // Page 1 replaces the list and later pages append, e.g. page 2 adds its rows
                    // below page 1's.
                    if(page ==1) addressList.clear();
                    addressList.addAll(addressBeanList);
                    adapter.notifyDataSetChanged();

                }
                // Runs even for an empty or unparsable response, so the refresh indicator always
                // stops after a successful call.
                lv_address.stopAll();
            }

            @Override public void onError(String errorString, int status) {

            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for RESULT_OK with data; a cancelled add or edit leaves the list as it is.
        if(data!=null && resultCode == RESULT_OK) {
            page =1;
            ShowDialog.getInstance().showActivityAnimation(context);
           setData();
        }
    }

    @Override public void onRefresh() {
        page = 1;
        setData();
    }

    @Override public void onLoadMore() {
        page ++;
        setData();
    }
}
