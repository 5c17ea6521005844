/*
 * Shows one exhibition passed in the intent as "detailBean" and lets the user collect it with an
 * optional reminder time or remove it from their collection. init reads the bean, and bindViews
 * fills the card and chooses the header and controls from the bean's isCollected string. Both the
 * header's right text and the cancel button lead to putCollectActivity. That method sends a PUT or
 * DELETE to collection/activities/{id}, updates isCollected on success and posts a ClickEventBean
 * with code 101 on the default EventBus.
 */
package cc.vart.ui.activity.exhibition;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.utils.DateTimePickDialogUtil;
import cc.vart.utils.DateUtil;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收藏展览
 */
@ContentView(R.layout.act_add_collection)
public class VAddCollectionActivity extends V4AppCompatBaseAcivity {

    private HeadViewUtils headViewUtils;
    /**
     * Shared mutable state: its isCollected string decides the first layout and which request
     * putCollectActivity sends, and the request callbacks rewrite it.
     */
    private ExhibitionDetailBean detailBean; // 展览详情的对象

    @ViewInject(R.id.item_title)
    TextView tv_item_title;     // 标题
    @ViewInject(R.id.item_sponsor)
    TextView tv_item_sponsor;    // 美术馆
    @ViewInject(R.id.item_status)
    TextView tv_item_status; // 展览状态
    @ViewInject(R.id.item_img)
    ImageView iv_item_img;   // 底部的图片

    @ViewInject(R.id.tv_remind_time)
    TextView tv_remind_time;                    // 提醒时间

    /**
     * When on, collecting sends the reminder text as scheduleTime; when off, the collect request
     * carries no body.
     */
    @ViewInject(R.id.slide)
    SlideButton slide;      // 开关，
    @ViewInject(R.id.tv_cancel_collection)
    TextView tv_cancel_collection;                    // 取消收藏按钮

    @Override
    public void init() {
        // Every later method dereferences detailBean, so the intent must carry it as a
        // Serializable under this key.
        detailBean = (ExhibitionDetailBean) getIntent().getSerializableExtra("detailBean");
        // requestDataHttpUtils is inherited, not declared here; putCollectActivity reconfigures
        // this one instance with setUrlHttpMethod before each request.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
    }

    @Override
    public void bindViews() {
        headViewUtils = new HeadViewUtils(context);
        tv_item_title.setText(detailBean.getName());
        // Only the first pavilion's name is shown; with a null or empty list the sponsor text
        // keeps whatever the layout has.
        if (detailBean.getPavilions() != null && detailBean.getPavilions().size() > 0)
            tv_item_sponsor.setText(detailBean.getPavilions().get(0).getName());
        tv_item_status.setText(detailBean.getStatusText()); // 展览的状态
        ImageUtils.setImage(context, detailBean.getCoverImage(), iv_item_img);  // 底部的图片

        tv_remind_time.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_remaind_yellow, 0, 0, 0);
        // Only the exact string "true" counts as collected; any other value, including null, takes
        // the add-collection layout.
        if ("true".equals(detailBean.getIsCollected())) {//已经是收藏的状态
            headViewUtils.setTitle(R.string.cancel_collection);
            tv_cancel_collection.setVisibility(View.VISIBLE);
            // An existing schedule time is shown formatted and the switch is turned on; without
            // one the switch is off and tomorrow's date is prefilled.
            if (!TextUtils.isEmpty(detailBean.getScheduleTime())) {
                tv_remind_time.setText(DateUtil.formatDate(detailBean.getScheduleTime()));
                slide.setToggleState(true);
            } else {
                slide.setToggleState(false);
                // 默认时间是第二天
                SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                Calendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                // 把日期往后增加一天.整数往后推,负数往前移动
                calendar.add(Calendar.DATE, 1);
                // 这个时间就是日期往后推一天的结果
                date = calendar.getTime();
                // The text is date-only in yyyy-MM-dd, and putCollectActivity may later send it as
                // scheduleTime; Calendar.add carries over month and year, so on the last day of a
                // month the prefill is the 1st of the next month.
                tv_remind_time.setText(dft.format(date));
            }
        } else {//没有被收藏
            headViewUtils.setTitle(R.string.add_collted)
                    .setRightText(R.string.complete).setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blocks a second collect after the toggle-off branch succeeds, because that
                    // branch sets isCollected to "true" but keeps the screen open.
                    if (!"true".equals(detailBean.getIsCollected())) {
                        putCollectActivity();
                    }
                }
            });
            tv_cancel_collection.setVisibility(View.GONE);
            // For a new collection the reminder defaults to on, so completing without touching the
            // switch sends tomorrow's date.
            slide.setToggleState(true);
            // 默认时间是第二天
            SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // 把日期往后增加一天.整数往后推,负数往前移动
            calendar.add(Calendar.DATE, 1);
            // 这个时间就是日期往后推一天的结果
            date = calendar.getTime();
            tv_remind_time.setText(dft.format(date));
        }
    }

    @Event({R.id.tv_cancel_collection, R.id.tv_remind_time})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_collection: // 取消收藏按钮
                putCollectActivity();
                break;
            case R.id.tv_remind_time: // 提醒时间
                DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(context);
                // The picker writes its selection straight into tv_remind_time, which is the value
                // putCollectActivity later reads and sends.
                dateTimePickDialogUtil.dateTimePicKDialog(tv_remind_time);
                break;
        }
    }


    /**
     * 提交是否收藏
     */
    private void putCollectActivity() {
        // Only the exact string "false" sends the collect PUT; every other value, including "true"
        // and null, falls to the DELETE branch.
        if ("false".equals(detailBean.getIsCollected())) {//设置收藏
            JSONObject object = new JSONObject();
            try {
                if (slide.getToggleState()) {
                    // With the reminder on, an empty time text stops here with a prompt, and no
                    // request is sent.
                    if (TextUtils.isEmpty(tv_remind_time.getText().toString())) {
                        ToastUtil.showShortText(context, R.string.select_time);
                        return;
                    }
                    // The time is sent exactly as displayed, either the prefilled yyyy-MM-dd text
                    // or whatever the picker wrote.
                    object.put("scheduleTime", tv_remind_time.getText().toString());

                    requestDataHttpUtils.setUrlHttpMethod("collection/activities/" + detailBean.getId(), HttpMethod.PUT);
                    requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
                        @Override
                        public void onSuccess(String jsonData) {
                            detailBean.setIsCollected("true");
                            Toast.makeText(context, R.string.collection_success, Toast.LENGTH_SHORT).show();
                            // Event 101 carries the reminder text for listeners, and the screen
                            // then closes.
                            EventBus.getDefault().post(new ClickEventBean(101,tv_remind_time.getText().toString()));
                            finish();
                        }

                        @Override
                        public void onError(String msg, int code) {
                        }
                    });
                } else {
                    requestDataHttpUtils.setUrlHttpMethod("collection/activities/" + detailBean.getId(), HttpMethod.PUT);
                    // This overload sends no body, so the collection is added without a reminder.
                    requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                        @Override
                        public void onSuccess(String jsonData) {
                            Toast.makeText(context, R.string.collection_success, Toast.LENGTH_SHORT).show();
                            // Unlike the other branches, this one does not finish; it reveals the
                            // cancel button so the user can undo from the same screen.
                            tv_cancel_collection.setVisibility(View.VISIBLE);
                            detailBean.setIsCollected("true");
                            EventBus.getDefault().post(new ClickEventBean(101));
                        }

                        // Failures are ignored, so isCollected keeps its old value and the same
                        // action can be run again.
                        @Override
                        public void onError(String msg, int code) {
                        }
                    });

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {//设置未收藏
            // Uses the same resource path as the collect PUT; on success the bean flips to "false"
            // before the activity closes.
            requestDataHttpUtils.setUrlHttpMethod("collection/activities/" + detailBean.getId(), HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String jsonData) {
                    detailBean.setIsCollected("false");
                    Toast.makeText(context, R.string.cancel_success, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ClickEventBean(101));
                    finish();
                }

                @Override
                public void onError(String msg, int code) {
                }
            });
        }
    }
}
