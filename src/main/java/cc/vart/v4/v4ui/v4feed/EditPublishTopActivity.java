package cc.vart.v4.v4ui.v4feed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.feed.AddTagActivity;
import cc.vart.ui.feed.DeleteImageActivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.utils.sandy.ImageUtilsSandy;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4utils.SelectPopupWindowUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布(或编辑, "id" 大于 0)话题: 填标题、内容、图片, 选小组, 下一步到 AddTagActivity 加标签并发布;
 * 图片放在 Bimp.tempSelectBitmap 里交给 AddTagActivity 上传。没有带 "GroupBean" 时从我的小组里选
 * (GroupListActivity 经 EventBus 以 502 传回)。话题发布成功(ClickEventBean 3001)后本页关闭。
 */
@ContentView(R.layout.act_edit_publish_top)
public class EditPublishTopActivity extends V4AppCompatBaseAcivity {

    private static final int DELETE_IMAGE = 3;

    @ViewInject(R.id.et_title)
    EditText et_title;
    @ViewInject(R.id.et_content)
    EditText et_content;
    @ViewInject(R.id.gv_image)
    GridView gv_image;
    @ViewInject(R.id.tv_group)
    TextView tv_group;
    @ViewInject(R.id.cb_private)
    CheckBox cb_private;

    private GroupBean groupBean;
    /**
     * 编辑的话题 id, 新发布为 0
     */
    private int id_;
    private ArrayList<String> topicTags;
    private CommonAdapter<ImageItem> imageAdapter;
    private SelectPopupWindowUtils selectPopupWindow;

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        groupBean = getIntent().getParcelableExtra("GroupBean");
        id_ = getIntent().getIntExtra("id", 0);
        List<String> tags = (List<String>) getIntent().getSerializableExtra("topicTags");
        if (tags != null) {
            topicTags = new ArrayList<String>(tags);
        }
        new HeadViewUtils(context).setRightText("下一步").setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        if (groupBean != null) {
            tv_group.setText(groupBean.getName());
        }
        et_title.setText(getIntent().getStringExtra("topicTitle"));
        et_content.setText(getIntent().getStringExtra("topicText"));
        Bimp.max = 9;
        Bimp.tempSelectBitmap.clear();
        List<String> images = (List<String>) getIntent().getSerializableExtra("topicImages");
        if (images != null) {
            for (String image : images) {
                ImageItem item = new ImageItem();
                item.setImagePath(image);
                item.setSelected(true);
                Bimp.tempSelectBitmap.add(item);
            }
        }
        imageAdapter = new CommonAdapter<ImageItem>(context, Bimp.tempSelectBitmap, R.layout.item_published_grida) {
            @Override
            public void convert(ViewHolder holder, ImageItem item, int position) {
                ImageView imageView = holder.getView(R.id.item_grida_image);
                // 原话题的图片只有地址, 没有缩略图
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
     * 502: 从我的小组里选中的小组
     */
    public void onEvent(EventBusType busType) {
        if (busType != null && busType.getType() == EventBusType.SEACH_GROUP && busType.getGroupBean() != null) {
            groupBean = busType.getGroupBean();
            tv_group.setText(groupBean.getName());
        }
    }

    /**
     * 3001: AddTagActivity 已发布
     */
    public void onEvent(ClickEventBean clickEventBean) {
        if (clickEventBean != null && clickEventBean.getType() == 3001) {
            finish();
        }
    }

    @Event({R.id.iv_add_image, R.id.tv_group})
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
            case R.id.tv_group:
                // 编辑时不换小组
                if (id_ <= 0) {
                    startActivity(new Intent(context, GroupListActivity.class).putExtra("from", "EditPublishTopActivity"));
                }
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
        imageAdapter.notifyDataSetChanged();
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

    private void next() {
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            ToastUtil.showShortText(context, "请输入标题");
            return;
        }
        // AddTagActivity 发布时要用小组 id
        if (groupBean == null) {
            ToastUtil.showShortText(context, "请选择小组");
            return;
        }
        Intent intent = new Intent(context, AddTagActivity.class);
        intent.putExtra("title", et_title.getText().toString());
        intent.putExtra("description", et_content.getText().toString());
        intent.putExtra("isPrivate", cb_private.isChecked());
        intent.putExtra("GroupBean", groupBean);
        intent.putExtra("id", id_);
        if (topicTags != null) {
            intent.putStringArrayListExtra("topicTags", topicTags);
        }
        startActivity(intent);
    }
}
