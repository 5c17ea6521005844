/*
 * Routes an incoming deep link to a matching content screen, then closes itself. onCreate shows a
 * loading animation. After a 4100 ms delay it calls intentLinkProperties, which reads the LinkedME
 * link properties from the launching intent. It takes the "type" and "target" control parameters
 * and starts the detail activity chosen by type. Type "6" goes through getWorks instead, which
 * fetches a recommendation's works over HTTP and opens the work detail screen from the response.
 * The ShowDialog singleton is shown and dismissed around both the delay and the request.
 */
package cc.vart.v4.v4ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cc.vart.bean.work.Works;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.activity.user.VMoneyhangerActivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.microquation.linkedme.android.util.LinkProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;

public class MiddleActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


	LogUtil.i("SandycurrentTimeMillis","MiddleActivity1="+System.currentTimeMillis());
	ShowDialog.getInstance().showActivityAnimation(MiddleActivity.this);
	// Open the deep-link target after a fixed delay
	new Handler().postDelayed(new Runnable() {
	    public void run() {

		intentLinkProperties();
		ShowDialog.getInstance().dismiss();
	    }
	}, 4100);
    
    }


    private void intentLinkProperties() {

	if (getIntent() != null) {
	    // Without this extra, or without a launching intent, nothing is routed and the activity
	    // just finishes at the end of the method.
	    LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
	    if (linkProperties != null) {
		LogUtil.i("LinkedME-Demo", "Channel " + linkProperties.getChannel());
		LogUtil.i("LinkedME-Demo", "control params " + linkProperties.getControlParams());
		LogUtil.i("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
		LogUtil.i("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());

		HashMap<String, String> map = linkProperties.getControlParams();
		Set<Map.Entry<String, String>> entrySets = map.entrySet();
		for (Map.Entry<String, String> entry : entrySets) {
		    LogUtil.i("LinkedME-Demo", "key: " + entry.getKey() + ",val: " + entry.getValue());
		}

		// Both values come straight from the link's control parameters; target is used as a
		// numeric id and, for type "6", as a raw path segment.
		String type = map.get("type");
		String target = map.get("target");
		// "target" is parsed as the id. A missing or non-numeric value leaves only type "10",
		// which does not use the id, to be routed.
		int id = 0;
		try {
		    id = Integer.parseInt(target);
		} catch (NumberFormatException e) {
		    if (!"10".equals(type)) {
			finish();
			return;
		    }
		}
		switch (type) {
		case"1": {//展览详情页
		    Intent intent2 = new Intent(MiddleActivity.this, ExhibitionDetailActivity.class);
		    // The id goes out as a string here and in cases 3, 7 and 8, but as an int in cases 2
		    // and 4, so the extra's type depends on the target screen.
		    intent2.putExtra("Id", id + "");
		    startActivity(intent2);
		    break;
		}
		case"2": {//空间详情页
		    Intent intent2 = new Intent(MiddleActivity.this, SpaceDetailActivity.class);
		    intent2.putExtra("Id", id);
		    startActivity(intent2);
		    break;
		}
		case"3": //专题详情页
		{
		    Intent intent2 = new Intent(MiddleActivity.this,
			    RecommendSetActivity.class);
		    intent2.putExtra("Id", id + "");
		    startActivity(intent2);

		    break;
		}
		case"4": {//话题详情页
		    Intent intent2 = new Intent(MiddleActivity.this, TopicDetailActivity.class);
		    intent2.putExtra("Id", id);
		    startActivity(intent2);
		    break;
		}
		case"5": {//小组详情页
		    Intent intent2 = new Intent(MiddleActivity.this, GroupDetailActivity.class);
		    // The group screen gets a GroupBean carrying only the id instead of a bare id extra.
		    GroupBean gb = new GroupBean();
		    gb.setId(id);
		    intent2.putExtra("GroupBean", gb);
		    startActivity(intent2);
		    break;
		}
		// Passes the unparsed target rather than id, so the request uses the exact text from the
		// link; position 0 selects the first work.
		case"6": //推荐页——推荐作品
		    getWorks(target, 0);

		    break;
		case"7": {//艺术家详情页
		    Intent intent2 = new Intent(MiddleActivity.this,
			    VArtistDetailActivity.class);
		    intent2.putExtra("Id", id + "");
		    startActivity(intent2);

		    break;
		}
		case"8": { //商品详情
		    Intent wallet2 = new Intent(MiddleActivity.this, VMemberProductActivity.class);
		    wallet2.putExtra("Id", String.valueOf(id));
		    startActivity(wallet2);
		    break;

		}
		// Opens its screen with no extras, which is why a non-numeric target is tolerated for this
		// type.
		case"10": {//中介人详情
		    Intent wallet3 = new Intent(MiddleActivity.this, VMoneyhangerActivity.class);
		    startActivity(wallet3);
		    break;

		}


		// Unknown types start nothing and reach finish below.
		default: {
		}

		}
	    }
	}
	// Reached on every path except the early return, which calls finish itself.
	finish();
    }



    public void getWorks(String data, int position) {
	ShowDialog.getInstance().showActivityAnimation(MiddleActivity.this);
	RequestDataHttpUtils toolRequestGeneralHttp = new RequestDataHttpUtils(MiddleActivity.this);
	// For target "12" this requests recommendations/12/works with GET.
	toolRequestGeneralHttp.setUrlHttpMethod("recommendations/" + data + "/works", HttpMethod.GET);
	toolRequestGeneralHttp.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
	    @Override
	    public void onSuccess(String result) {
		ShowDialog.getInstance().dismiss();
		// An empty list opens no screen.
		List<Works> list = JsonUtil.convertJsonToList(result, Works.class);
		// With position 0, a list of three works passes this check and the first work is opened.
		if (list == null || list.size() <= position) {
		    return;
		}
		// The selected work, its index and the whole list are all passed as Serializable extras.
		Intent intent = new Intent(MiddleActivity.this, WorkDetailFragmentActivity.class);
		intent.putExtra("works", (Serializable) list.get(position));
		intent.putExtra("position", position);
		intent.putExtra("workList", (Serializable) list);
		startActivity(intent);


	    }

	    @Override
	    public void onError(String result, int flag) {

		ShowDialog.getInstance().dismiss();
	    }
	});
    }


}
