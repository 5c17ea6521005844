/*
 * Shows a confirmation popup for joining a post's group and, on confirm, sends a join request to
 * the server. The constructor fills the prompt text with the group's name from the given
 * DynamicBean. The click handler runs joinGroupSelf, which shows a loading animation and posts the
 * request. On a "200" reply it broadcasts a BACK_GROUP event on the default EventBus and opens
 * PublishActivity for the same post.
 */
package cc.vart.ui.view.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.feed.PublishActivity;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;

public class JoinPopupWindow extends V4BasePopupWindow{

    /**
     * Prompt label found in the inflated view; the constructor fills it with the formatted group
     * name.
     */
    private TextView  ed_blocking_reason;
    private Context context;
    private DynamicBean dynamicBean;

    /**
     * Both buttons close the popup afterwards; only tv_bulk_upload sends the join request, and
     * tv_Cancel only closes.
     */
    @Event(value = {R.id.tv_bulk_upload,R.id.tv_Cancel })
    private void click(View view){
        switch (view.getId()){

            case R.id.tv_bulk_upload:

                joinGroupSelf();

                break;

            case R.id.tv_Cancel:




                break;

        }

        dismiss();

    }
    /**
     * The passed view must contain ed_blocking_reason, and dynamicBean must carry a group, because
     * the constructor reads the group's name before init(view) runs.
     */
    public JoinPopupWindow(Context context, View view, int w, int h, DynamicBean dynamicBean) {
        super(view, w, h);
        this.context = context;
        this.dynamicBean=dynamicBean;
        String str = context.getString(R.string.not_to_join);
        ed_blocking_reason= (TextView)view.findViewById(R.id.ed_blocking_reason);
        ed_blocking_reason.setText(String.format(context.getString(R.string.not_join_group),dynamicBean.getGroup().getName()));
        init(view);
    }

    private void joinGroupSelf(){
        final RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(context);
        // The group id goes into the query string of the POST endpoint path.
        String url = "joinGroupSelf?groupId="+dynamicBean.getGroup().getId();
        httpUtils.setUrlHttpMethod(url, HttpMethod.POST);
        // The loading animation is shown before the request starts and is hidden again at the end
        // of onSuccess.
        ShowDialog.getInstance().showActivityAnimation(context);
        httpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The whole response body is compared with "200"; any other body skips both the
                // event and the navigation.
                if ("200".equals(result)){

                    EventBusType busType = new EventBusType();
                    busType.setType(EventBusType.BACK_GROUP);

                    EventBus.getDefault().post(busType);

                    Intent intent = new Intent(context , PublishActivity.class);
                    intent.putExtra("id", dynamicBean.getId());
                    if (dynamicBean.getGroup() != null) {
                        intent.putExtra("groupId", dynamicBean.getGroup().getId());
                    }
                    // PublishActivity receives the post id, the group id when present, and a fixed
                    // type value of 3013.
                    intent.putExtra("type", 3013);
                    context.startActivity(intent);

                }

                // Runs after the status check, so the animation is hidden on every success reply,
                // whether or not it was "200".
                ShowDialog.getInstance().dismiss();

            }

            @Override
            public void onError(String msg, int requstCode) {
            }
        });
    }
}
