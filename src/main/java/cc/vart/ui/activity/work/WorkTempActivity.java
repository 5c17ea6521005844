/*
 * Fetches one work by the id from the launching intent and hands it on to the work detail screen.
 * init reads the "Id" extra, defaulting to 0, and getWorkDetail sends a GET for "works/<id>". On
 * error the activity finishes itself. On success the parsed work is passed on as id, name and
 * object extras.
 */
package cc.vart.ui.activity.work;

import android.content.Intent;
import android.os.Bundle;

import cc.vart.R;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_temp)
public class WorkTempActivity extends V4AppCompatBaseAcivity {
    private int workId;

    @Override
    public void bindViews() {
    }

    @Override
    public void init() {
        workId = getIntent().getIntExtra("Id", 0);
        getWorkDetail();
    }

    private void getWorkDetail() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("works/" + workId,
                HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String msg, int statusCode) {
                finish();
            }

            @Override
            public void onSuccess(String result) {
                Works works = JsonUtil.convertJsonToObject(result, Works.class);
                Intent intent = new Intent(context,
                        WorkDetailFragmentActivity.class);
                intent.putExtra("Id",
                        works.getId());
                intent.putExtra("text", works.getName());
                intent.putExtra("works", works);
                // The detail screen also gets the same work wrapped in a one-element list under
                // "workList", so it receives a list even when only one work is shown.
                ArrayList<Works> list = new ArrayList<>();
                list.add(works);
                Bundle bundle = new Bundle();// 创建Bundle对象
                bundle.putSerializable("workList", list);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
