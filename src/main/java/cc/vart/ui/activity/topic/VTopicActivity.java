/*
 * Declares the topic detail screen on layout v_act_topic_detail with empty init and bindViews, so
 * the layout shows unchanged.
 */
package cc.vart.ui.activity.topic;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;

import org.xutils.view.annotation.ContentView;

/**
 * 话题详情页面
 */
@ContentView(R.layout.v_act_topic_detail)
public class VTopicActivity extends V4AppCompatBaseAcivity {

    @Override
    public void bindViews() {

    }

    @Override
    public void init() {

    }


}
