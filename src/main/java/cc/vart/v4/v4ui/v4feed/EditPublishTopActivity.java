/*
 * Form for writing or editing a topic before it is tagged and published. It collects the title,
 * text, private flag, images and group, then hands them to AddTagActivity through next(). It
 * listens on EventBus for the group picked in GroupListActivity and for the publish-done signal,
 * which closes it. The group may come from the intent or from that pick, and next() refuses to
 * continue without one.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.ui.feed.AddTagActivity;
import cc.vart.ui.feed.ImagePublishBaseActivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.GroupBean;

import de.greenrobot.event.EventBus;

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
public class EditPublishTopActivity extends ImagePublishBaseActivity {

    @ViewInject(R.id.et_title)
    EditText et_title;
    @ViewInject(R.id.tv_group)
    TextView tv_group;
    @ViewInject(R.id.cb_private)
    CheckBox cb_private;

    private GroupBean groupBean;
    /**
     * 编辑的话题 id, 新发布为 0
     */
    private int id_;
    /**
     * Null when the caller passes no tags; then no tags are forwarded.
     */
    private ArrayList<String> topicTags;

    @Override
    public void init() {
        // Registered before anything else so a group pick or publish signal is never missed;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        groupBean = getIntent().getParcelableExtra("GroupBean");
        id_ = getIntent().getIntExtra("id", 0);
        List<String> tags = (List<String>) getIntent().getSerializableExtra("topicTags");
        if (tags != null) {
            // Copied into an ArrayList because putStringArrayListExtra needs that type.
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
        initImages();
        // The caller's images are added only after initImages has run.
        addImages((List<String>) getIntent().getSerializableExtra("topicImages"));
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
        // A pick with no group is ignored, so the current group stays.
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

    @Event(R.id.tv_group)
    private void onClick(View view) {
        // 编辑时不换小组
        if (id_ <= 0) {
            // The "from" marker is passed to the picker, whose result comes back through onEvent.
            startActivity(new Intent(context, GroupListActivity.class).putExtra("from", "EditPublishTopActivity"));
        }
    }

    private void next() {
        // The title must contain something other than spaces, but the untrimmed text is what gets
        // sent.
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
        // Leaving the extra out lets AddTagActivity tell an absent tag list from an empty one.
        if (topicTags != null) {
            intent.putStringArrayListExtra("topicTags", topicTags);
        }
        startActivity(intent);
    }
}
