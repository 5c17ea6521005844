/*
 * Shows a fixed list of VRBean items passed in the vrs extra, with paging and refresh turned off,
 * and opens a tapped item's tour URL in BrowserActivity. init builds an inline CommonAdapter that
 * sizes each image row to the screen width and fills in the title and pavilion name. bindViews
 * sets the screen title and the back button.
 */
package cc.vart.ui.special;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.VRBean;
import cc.vart.v4.v4ui.BrowserActivity;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_public_list)
public class SpecialVRActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.xlv)
    XListView listView;

    private List<VRBean> vrList;

    @Override
    public void init() {
        // The list arrives serialized in the intent, and the adapter and the click handler both
        // read this same list.
        vrList = (List<VRBean>) getIntent().getSerializableExtra("vrs");

        CommonAdapter<VRBean> adapter = new CommonAdapter<VRBean>(context, vrList, R.layout.v_item_vr) {
            @Override
            public void convert(ViewHolder helper, VRBean item, int position) {
                ImageView iv=(ImageView) helper.getView(R.id.ivImage);
                ViewGroup.LayoutParams params=iv.getLayoutParams();
                // The height keeps a 1280:780 ratio to the width minus 30dp of side space; a
                // 1080px screen at density 3 gives (1080-90)*780/1280 = 603px after integer
                // division.
                params.height=(DeviceUtil.getScreenWidth(mContext)-DisplayUtils.dip2px(mContext,30))*780/1280;
                iv.setLayoutParams(params);
                // The requested 640x390 crop has the same ratio as the row height.
                ImageUtils.setImage(mContext, Config.cutFigure(item.getTitleImage(), 640, 390), iv);

                helper.setText(R.id.tvTitle, item.getName());
                helper.setText(R.id.tv_exhibition, item.getPavilion().getName());
            }
        };
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SpecialVRActivity.this.context, BrowserActivity.class);
                // The position is reduced by one before indexing, so position 1 opens vrList item
                // 0.
                VRBean popupBean = vrList.get(position - 1);
                intent.putExtra("url", popupBean.getVrTourUrl());
                intent.putExtra("iamgeUrl", popupBean.getTitleImage());

                // Falls back to VART when the item has no pavilion name.
                intent.putExtra("description", (TextUtils.isEmpty(popupBean.getPavilionName()) ? "VART" : popupBean.getPavilionName()));
                intent.putExtra("title", popupBean.getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void bindViews() {
        tvTitle.setText(getString(R.string.vr_list));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SpecialVRActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SpecialVRActivity");
    }
}
