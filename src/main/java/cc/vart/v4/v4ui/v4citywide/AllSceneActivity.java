/*
 * Shows every image URL for one item as a three-column grid, fetched page by page from a
 * "commentsImage" endpoint with pull-to-refresh and load-more. init reads the type, id and image
 * count from the launching intent and wires the list listener, then bindViews sets the header,
 * builds the adapter and issues the first request. Each successful response goes to
 * browseModleDataNeaten, which appends the URLs to listModelImage and regroups all of them into
 * rows of up to three in listMapDynamicBean, the list the adapter renders. Tapping a cell opens
 * the picture viewer on that one URL.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.MyImageView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_all_scene)
public class AllSceneActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.iv_next)
    private ImageView ivNext;
    @ViewInject(R.id.tv_next)
    private TextView tvNext;
    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    @ViewInject(R.id.xlv_topic)
    private XListView xlv_topic;

    /**
     * 请求路径中的类型段
     */
    private String typeStr;
    /**
     * Id of the item whose images are listed, read from the "Id" extra (0 if absent) and used as
     * the middle segment of the request path.
     */
    private int id;
    private CommonAdapter commonAdapter2;
    /**
     * Image count passed in through the "iamgeSize" extra, used only in the header title and never
     * recomputed from loaded data.
     */
    private int iamgeSize;
    /**
     * Side length in pixels shared by every grid image, computed once in setAdapter before any row
     * is bound.
     */
    private int model2ImageWidthHeight;
    /**
     * All URLs loaded so far across pages, in server order; rows are rebuilt from this list after
     * every response.
     */
    private List<String> listModelImage = new ArrayList<>();
    private List<String> listModelImageBean = new ArrayList<>();
    /**
     * Rows backing the adapter: each map always has "db1", and has "db2" and "db3" only when the
     * row holds that many images.
     */
    private List<Map<String, String>> listMapDynamicBean = new ArrayList<>();

    @Override
    public void init() {
        // The helper must exist before bindViews calls requsetHandler.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        typeStr = getIntent().getStringExtra("type");
        id = getIntent().getIntExtra("Id", 0);
        iamgeSize=getIntent().getIntExtra("iamgeSize",0);
        xlv_topic.setPullRefreshEnable(true);
        xlv_topic.setPullLoadEnable(true);
        xlv_topic.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes browseModleDataNeaten clear the accumulated URLs
                // before appending the new response.
                page = 1;
                requsetHandler();
            }

            @Override
            public void onLoadMore() {
                // The counter moves forward before the request; onError or an empty response steps
                // it back by one.
                page++;
                requsetHandler();
            }
        });
    }

    @Event(R.id.iv_back)
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void bindViews() {
        tvNext.setVisibility(View.GONE);
        ivNext.setVisibility(View.INVISIBLE);
        // Header reads the all_image string followed by the passed-in count in parentheses.
        tvEdit.setText(getString(R.string.all_image) + "(" + iamgeSize + ")");
        id = getIntent().getIntExtra("Id", 0);
        ShowDialog.getInstance().showActivityAnimation(context);
        // The adapter has to exist before the first request, because browseModleDataNeaten calls
        // notifyDataSetChanged on commonAdapter2.
        setAdapter();
        requsetHandler();
    }

    private void requsetHandler() {
        // Relative path built from type, id and page; for type "t", id 5 and page 2 it is
        // "t/5/commentsImage?page=2".
        requestDataHttpUtils.setUrlHttpMethod(typeStr + "/" + id + "/commentsImage?page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String message, int errorCode) {
                // A failed load-more is rolled back so the next attempt asks for the same page;
                // page 1 is left as it is.
                if (page > 1) {
                    page--;
                }
                xlv_topic.stopAll();
            }

            @Override
            public void onSuccess(String returnMessage) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(returnMessage, PublicBean.class);
                // The response's list field is itself a JSON array of URL strings.
                List<String> listDynmic = JsonUtil.convertJsonToList(publicBean.getList(), String.class);
                browseModleDataNeaten(listDynmic);
            }
        });

    }

    private void setAdapter() {
        int screenWidth = DeviceUtil.getScreenWidth(this);
        float density = DeviceUtil.getDensity(this);
        int localMarginWidth = (int) (12 * density);
        // For a 1080-pixel-wide screen at density 3: margin is 36, 1080 - 60 = 1020, 1020 - 36 =
        // 984, and 984 / 3 gives 328 pixels per square.
        model2ImageWidthHeight = ((int) (screenWidth - 20 * density) - localMarginWidth) / 3;
        commonAdapter2 = new CommonAdapter<Map<String, String>>(context, listMapDynamicBean, R.layout.item_feed_detail_2) {
            @Override
            public void convert(ViewHolder holder, Map<String, String> mapAdapter, int position) {
                RelativeLayout rl1 = holder.getView(R.id.rl_1);
                RelativeLayout rl2 = holder.getView(R.id.rl_2);
                RelativeLayout rl3 = holder.getView(R.id.rl_3);
                MyImageView ivm1 = holder.getView(R.id.iv_1);
                MyImageView ivm2 = holder.getView(R.id.iv_2);
                MyImageView ivm3 = holder.getView(R.id.iv_3);
                // Each cell stores its row position and the click handler reads it back, so a
                // recycled view opens the row it currently shows, not the row it was first bound
                // to.
                rl1.setTag(position);
                rl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        Map<String, String> mapAdapter = listMapDynamicBean.get(position);
                        String url0 = mapAdapter.get("db1");
                        intentFeedDetail3Activity(url0);
                    }
                });
                rl2.setTag(position);
                rl2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        Map<String, String> mapAdapter = listMapDynamicBean.get(position);
                        String url0 = mapAdapter.get("db2");
                        intentFeedDetail3Activity(url0);
                    }
                });
                rl3.setTag(position);
                rl3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        Map<String, String> mapAdapter = listMapDynamicBean.get(position);
                        String url0 = mapAdapter.get("db3");
                        intentFeedDetail3Activity(url0);
                    }
                });
                // All three images are forced to the same square size whatever their source
                // dimensions.
                ViewGroup.LayoutParams llp1 = ivm1.getLayoutParams();
                llp1.height = model2ImageWidthHeight;
                llp1.width = model2ImageWidthHeight;
                ivm1.setLayoutParams(llp1);
                ViewGroup.LayoutParams llp2 = ivm2.getLayoutParams();
                llp2.height = model2ImageWidthHeight;
                llp2.width = model2ImageWidthHeight;
                ivm2.setLayoutParams(llp2);
                ViewGroup.LayoutParams llp3 = ivm3.getLayoutParams();
                llp3.height = model2ImageWidthHeight;
                llp3.width = model2ImageWidthHeight;
                ivm3.setLayoutParams(llp3);
                String url1 = mapAdapter.get("db1");
                // The map's size equals the number of images in the row, so it decides how many
                // cells are shown and how many loads start.
                if (mapAdapter.size() == 3) {
                    String url2 = mapAdapter.get("db2");
                    String url3 = mapAdapter.get("db3");
                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.VISIBLE);
                    rl3.setVisibility(View.VISIBLE);
                    holder.setImageByUrl(R.id.iv_1, url1, 200, 200);
                    holder.setImageByUrl(R.id.iv_2, url2, 200, 200);
                    holder.setImageByUrl(R.id.iv_3, url3, 200, 200);
                    ivm1.setVisibilityT(Config.isGif(url1));
                    ivm2.setVisibilityT(Config.isGif(url2));
                    ivm3.setVisibilityT(Config.isGif(url3));
                } else if (mapAdapter.size() == 2) {
                    String url2 = mapAdapter.get("db2");
                    rl1.setVisibility(View.VISIBLE);
                    rl2.setVisibility(View.VISIBLE);
                    rl3.setVisibility(View.GONE);
                    holder.setImageByUrl(R.id.iv_1, url1, 200, 200);
                    holder.setImageByUrl(R.id.iv_2, url2, 200, 200);
                    ivm1.setVisibilityT(Config.isGif(url1));
                    ivm2.setVisibilityT(Config.isGif(url2));
                } else {
                    // Single-image row: only the first cell stays visible.
                    if (url1 != null) {
                        holder.setImageByUrl(R.id.iv_1, url1, 200, 200);
                        rl1.setVisibility(View.VISIBLE);
                        rl2.setVisibility(View.GONE);
                        rl3.setVisibility(View.GONE);
                        ivm1.setVisibilityT(Config.isGif(url1));
                    }

                }
            }
        };
        xlv_topic.setAdapter(commonAdapter2);
    }

    /**
     * Opens the picture viewer for a single image.
     *
     * @param url0
     */
    private void intentFeedDetail3Activity(String url0) {
        // The viewer gets a one-element list, so position 0 is the only valid index.
        Intent intent = new Intent(context, PictureViewActivity.class);
        ArrayList<String> list = new ArrayList<String>();
        list.add(url0);
        intent.putStringArrayListExtra("Url", list);
        intent.putExtra("position", 0);
        context.startActivity(intent);
    }


    private void browseModleDataNeaten(List<String> listImageDynamicBean) {
        // Indicators stop first, whatever the response holds.
        xlv_topic.stopAll();
        if (listModelImage == null) {
            return;
        }
        // A page-1 response replaces the accumulated URLs instead of extending them.
        if (page == 1) {
            listModelImage.clear();
        }
        // An empty or missing page steps the counter back by one, so a later load-more asks for
        // that same page again.
        if (listImageDynamicBean == null || listImageDynamicBean.size() < 1) {
            page--;
        }
        if (listImageDynamicBean != null) {
            listModelImage.addAll(listImageDynamicBean);
        }
        // 每三张图片分为一行
        listMapDynamicBean.clear();
        // Rows are rebuilt from scratch over every accumulated URL, not just the new page.
        Map<String, String> mapDynamic = null;
        String url = null;
        int judgeD = 0;
        int countD = listModelImage.size();
        for (int i = 0; i < listModelImage.size(); i++) {
            url = listModelImage.get(i);
            // Position within a row: for 7 URLs, indices 0–2 and 3–5 form full rows and index 6
            // starts a third row holding only db1.
            judgeD = i % 3;
            if (judgeD == 0) {
                mapDynamic = new HashMap<>();
                mapDynamic.put("db1", url);
                // A row is added early only when the last URL lands in its first or second slot;
                // otherwise it is added when the third slot fills.
                if (i == countD - 1) {
                    listMapDynamicBean.add(mapDynamic);
                }
            }
            if (judgeD == 1) {
                mapDynamic.put("db2", url);
                if (i == countD - 1) {
                    listMapDynamicBean.add(mapDynamic);
                }
            }
            // Filling the third slot always completes and adds the row.
            if (judgeD == 2) {
                mapDynamic.put("db3", url);
                listMapDynamicBean.add(mapDynamic);
            }
        }
        commonAdapter2.notifyDataSetChanged();
        // listModelImageBean follows the same rule as listModelImage: cleared on page 1, appended
        // only when the page is non-empty.
        if (page == 1) {
            listModelImageBean.clear();
        }
        if (listImageDynamicBean != null && listImageDynamicBean.size() > 0) {
            listModelImageBean.addAll(listImageDynamicBean);
        }
    }
}
