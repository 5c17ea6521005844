package cc.vart.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.UploadToken;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.ImageUtilsSandy;
import cc.vart.v4.v4ui.v4feed.SearchExhibitionActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.SelectPopupWindowUtils;
import cc.vart.v4.v4utils.UploadImageHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 跟帖: 在话题("id")下发文字和图片, 可关联一个展览(SearchExhibitionActivity 经 EventBus 传回);
 * 发布成功后发 ClickEventBean 3002, 话题页重新加载跟帖
 */
@ContentView(R.layout.act_publish)
public class PublishActivity extends V4AppCompatBaseAcivity {

    private static final int DELETE_IMAGE = 3;

    @ViewInject(R.id.et_content)
    protected EditText et_content;
    @ViewInject(R.id.gv_image)
    GridView gv_image;
    @ViewInject(R.id.tv_exhibition)
    protected TextView tv_exhibition;

    /**
     * 话题 id
     */
    protected int id_;
    protected int groupId;
    /**
     * 关联的展览, 没有时为空
     */
    protected String activityId;
    private CommonAdapter<ImageItem> imageAdapter;
    private SelectPopupWindowUtils selectPopupWindow;

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        id_ = getIntent().getIntExtra("id", 0);
        groupId = getIntent().getIntExtra("groupId", 0);
        Bimp.max = 9;
        Bimp.tempSelectBitmap.clear();
        new HeadViewUtils(context).setRightText(R.string.submit).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        imageAdapter = new CommonAdapter<ImageItem>(context, Bimp.tempSelectBitmap, R.layout.item_published_grida) {
            @Override
            public void convert(ViewHolder holder, ImageItem item, int position) {
                ImageView imageView = holder.getView(R.id.item_grida_image);
                // 已上传的图片只有地址, 没有缩略图
                if (item.getBitmap() != null) {
                    imageView.setImageBitmap(item.getBitmap());
                } else {
                    ImageUtils.setImage(mContext, item.getImagePath(), imageView, 146, 146);
                }
            }
        };
        gv_image.setAdapter(imageAdapter);
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(new Intent(context, DeleteImageActivity.class).putExtra("position", position), DELETE_IMAGE);
            }
        });
    }

    @Override
    public void bindViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择的展览
     */
    public void onEvent(MainDtailBean bean) {
        if (bean != null) {
            activityId = bean.getId();
            tv_exhibition.setText(bean.getName());
        }
    }

    protected void notifyImages() {
        imageAdapter.notifyDataSetChanged();
    }

    @Event({R.id.iv_add_image, R.id.tv_exhibition})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_image:
                if (Bimp.tempSelectBitmap.size() >= Bimp.max) {
                    ToastUtil.showShortText(context, "最多选择" + Bimp.max + "张图片");
                    return;
                }
                if (selectPopupWindow == null) {
                    selectPopupWindow = new SelectPopupWindowUtils(context);
                }
                selectPopupWindow.showPopupWindow(view, null);
                break;
            case R.id.tv_exhibition:
                startActivity(new Intent(context, SearchExhibitionActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectPopupWindowUtils.TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            String path = selectPopupWindow.pathIamgeCahce;
            if (path != null && new File(path).exists()) {
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                item.setBitmap(ImageUtilsSandy.loadImgThumbnail(context, path, 10));
                item.setSelected(true);
                Bimp.tempSelectBitmap.add(item);
            }
        }
        notifyImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (selectPopupWindow == null || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (requestCode == SelectPopupWindowUtils.pCamera) {
            selectPopupWindow.photo();
            selectPopupWindow.dismiss();
        } else if (requestCode == SelectPopupWindowUtils.pStorage) {
            selectPopupWindow.album();
            selectPopupWindow.dismiss();
        }
    }

    /**
     * 本地图片先传到七牛; 已上传过的(地址以 http 开头)直接用原来的 key
     */
    private void publish() {
        if (TextUtils.isEmpty(et_content.getText().toString()) && Bimp.tempSelectBitmap.size() == 0) {
            ToastUtil.showShortText(context, "请输入内容");
            return;
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        final ArrayList<String> localPaths = new ArrayList<String>();
        for (ImageItem item : Bimp.tempSelectBitmap) {
            if (!isUploaded(item.getImagePath())) {
                localPaths.add(item.getImagePath());
            }
        }
        if (localPaths.size() == 0) {
            post(imageKeys(new ArrayList<UploadToken>()));
            return;
        }
        new UploadImageHelper(context, new UploadImageHelper.UploadCallback() {
            @Override
            public void callback(List<UploadToken> list) {
                post(imageKeys(list));
            }
        }).getImageTonke(localPaths);
    }

    private boolean isUploaded(String path) {
        return path != null && path.startsWith("http");
    }

    /**
     * 按图片的顺序排出 key, 例如 "abc.jpg#800|600"; 本地图片依次用上传得到的 key
     */
    private List<String> imageKeys(List<UploadToken> uploaded) {
        List<String> keys = new ArrayList<String>();
        int i = 0;
        for (ImageItem item : Bimp.tempSelectBitmap) {
            if (isUploaded(item.getImagePath())) {
                keys.add(item.getImagePath().replace(FusionCode.IMAGE_REALM_NAME, ""));
            } else if (i < uploaded.size()) {
                keys.add(uploaded.get(i++).getKey());
            }
        }
        return keys;
    }

    /**
     * 发跟帖
     */
    protected void post(List<String> keys) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("text", et_content.getText().toString());
            if (keys.size() > 0) {
                JSONArray images = new JSONArray();
                for (String key : keys) {
                    images.put(key);
                }
                jsonObject.put("images", images);
            }
            if (!TextUtils.isEmpty(activityId)) {
                jsonObject.put("activityId", activityId);
            }
            if (groupId > 0) {
                jsonObject.put("groupId", groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.setUrlHttpMethod("feeds/" + id_ + "/follows", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), publishResult);
    }

    protected RequestDataHttpUtils.SuccessErrorResult publishResult = new RequestDataHttpUtils.SuccessErrorResult() {
        @Override
        public void onSuccess(String result) {
            ShowDialog.getInstance().dismiss();
            ToastUtil.showShortText(context, R.string.publish_success);
            Bimp.tempSelectBitmap.clear();
            // 3002: 话题页按最新重新加载跟帖
            EventBus.getDefault().post(new ClickEventBean(3002));
            finish();
        }

        @Override
        public void onError(String errorString, int code) {
            ShowDialog.getInstance().dismiss();
            if (!TextUtils.isEmpty(errorString)) {
                ToastUtil.showShortText(context, errorString);
            }
        }
    };
}
