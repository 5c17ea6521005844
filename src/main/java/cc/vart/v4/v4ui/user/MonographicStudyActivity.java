/*
 * Shows a special-topic study screen: a list view with a header whose views are bound into the
 * HeadView holder. init takes the topic id from the "Id" extra, bindViews inflates the header
 * layout, and getData requests specialTopic/<id> and parses the reply. The reply is read both as a
 * SpecialTopicsBean and as a RecommendationBean. Each recommendation group is then flattened into
 * Recommendation entries tagged with a numeric type for each kind of content.
 */
package cc.vart.v4.v4ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.select.Activitie;
import cc.vart.bean.select.Composition;
import cc.vart.bean.select.Feed;
import cc.vart.bean.select.Recom;
import cc.vart.bean.select.Recommendation;
import cc.vart.bean.select.RecommendationBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.newbean.SpecialTopicsBean;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 专题学习
 */
@ContentView(R.layout.act_monographic_study)
public class MonographicStudyActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.xlv)
    XListView xlv;


    private MonographicStudyAdpter monographicStudyAdpter;
    private HeadView headView;
    /**
     * The special topic's id, from the "Id" extra; getData requests "specialTopic/" + id.
     */
    private int id;


    @Override
    public void init() {
        // A missing extra leaves id at 0, so getData then requests specialTopic/0.
        id = getIntent().getIntExtra("Id", 0);
    }

    @Override
    public void bindViews() {
        // The header is inflated with no parent. x.view().inject then fills the HeadView fields
        // from that view by their @ViewInject ids.
        View headView = LayoutInflater.from(context).inflate(R.layout.item_head_monographic_study, null);
        this.headView = new HeadView();
        x.view().inject(this.headView, headView);
    }


    public void getData() {

        // The inherited RequestDataHttpUtils is created once and reused on later calls, with its
        // URL and method set again each time.
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        }
        requestDataHttpUtils.setUrlHttpMethod("specialTopic/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String returnString) {
                SpecialTopicsBean specialTopicsBean = JsonUtil.convertJsonToObject(returnString, SpecialTopicsBean.class);

                // The same response string is parsed a second time, as a RecommendationBean, to
                // reach its list of Recom groups.
                RecommendationBean recommendationBean = JsonUtil.convertJsonToObject(returnString, RecommendationBean.class);
                List<Recom> recoms = recommendationBean.getList();
                List<Recommendation> recommendations = new ArrayList<Recommendation>();
                // A null or empty list skips the loop and leaves recommendations empty.
                if (recoms != null && recoms.size() > 0) {
                    for (int i = 0; i < recoms.size(); i++) {
                        // Each Recom expands into one entry for every item in each of its non-null
                        // lists, in the fixed order below. Every entry copies the group's id and
                        // date.
                        Recom rec = recoms.get(i);

                        // 专题
                        if (rec.getSpecialTopics() != null) {
                            // Type 10 tags entries that hold a SpecialTopicsBean.
                            for (int j = 0; j < rec.getSpecialTopics().size(); j++) {
                                SpecialTopicsBean t = rec.getSpecialTopics().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setType(10);
                                recommendation.setSpecialTopicsBean(t);
                                recommendation.setDate(rec.getDate());
                                recommendations.add(recommendation);
                            }
                        }

                        // 构图
                        if (rec.getCompositions() != null) {
                            // Compositions and ways of seeing both use the Composition class and
                            // are told apart only by type, 3 versus 6.
                            for (int j = 0; j < rec.getCompositions().size(); j++) {
                                Composition t = rec.getCompositions().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setType(3);
                                recommendation.setComposition(t);
                                recommendation.setDate(rec.getDate());
                                recommendations.add(recommendation);
                            }
                        }
                        // 观看方式
                        if (rec.getWaysOfSeen() != null) {
                            for (int j = 0; j < rec.getWaysOfSeen().size(); j++) {
                                Composition t = rec.getWaysOfSeen().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setDate(rec.getDate());
                                recommendation.setType(6);
                                recommendation.setComposition(t);
                                recommendations.add(recommendation);
                            }
                        }
                        // 活动
                        if (rec.getActivities() != null) {
                            // Activities and activities before sleep likewise both use Activitie,
                            // tagged 2 and 5.
                            for (int j = 0; j < rec.getActivities().size(); j++) {
                                Activitie t = rec.getActivities().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setType(2);
                                recommendation.setActivitie(t);
                                recommendation.setDate(rec.getDate());
                                recommendations.add(recommendation);
                            }
                        }
                        // 睡前活动
                        if (rec.getActivitiesBeforeSleep() != null) {
                            for (int j = 0; j < rec.getActivitiesBeforeSleep().size(); j++) {
                                Activitie t = rec.getActivitiesBeforeSleep().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setDate(rec.getDate());
                                recommendation.setType(5);
                                recommendation.setActivitie(t);
                                recommendations.add(recommendation);
                            }
                        }
                        // 话题
                        if (rec.getFeeds() != null) {
                            // Each feed becomes its own type 4 entry.
                            for (int j = 0; j < rec.getFeeds().size(); j++) {
                                Feed t = rec.getFeeds().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setDate(rec.getDate());
                                recommendation.setType(4);
                                recommendation.setFeed(t);
                                recommendations.add(recommendation);
                            }
                        }
                        // 活动卡卷
                        if (rec.getActivityProducts() != null) {
                            // Activity products are Ticket objects tagged 8, and the score
                            // products below are Goods tagged 9.
                            for (int j = 0; j < rec.getActivityProducts().size(); j++) {
                                Ticket t = rec.getActivityProducts().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setDate(rec.getDate());
                                recommendation.setType(8);
                                recommendation.setActivityProducts(t);
                                recommendations.add(recommendation);
                            }
                        }
                        // 积分商品
                        if (rec.getScoreProducts() != null) {
                            for (int j = 0; j < rec.getScoreProducts().size(); j++) {
                                Goods t = rec.getScoreProducts().get(j);
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(rec.getId());
                                recommendation.setDate(rec.getDate());
                                recommendation.setType(9);
                                recommendation.setGoods(t);
                                recommendations.add(recommendation);
                            }
                        }
                        // 作品
                        Recommendation recommendation = new Recommendation();
                        recommendation.setId(rec.getId());
                        recommendation.setType(1);
                        recommendation.setWork(rec.getWorks());
                        recommendation.setDate(rec.getDate());
                        recommendations.add(recommendation);


                    }
                }


            }

            @Override
            public void onError(String returnError, int errorCode) {

            }
        });
    }


    /**
     * Holder for the header's views, filled by injection in bindViews. Being static, it holds no
     * reference to the activity.
     */
    private static class HeadView {
        @ViewInject(R.id.ivTitle)
        ImageView ivTitleImage;
        @ViewInject(R.id.tvName)
        TextView tvName;
        @ViewInject(R.id.tvContent)
        TextView tvContent;
        @ViewInject(R.id.tvContentCount)
        TextView tvContentCount;
    }

}
