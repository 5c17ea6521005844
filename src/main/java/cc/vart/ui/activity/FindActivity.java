/*
 * Static screen that inflates its layout and fills two TextViews with fixed HTML snippets.
 * Html.fromHtml turns each font tag's color into a styled span, so the name, the text and the
 * trailing date each keep their own color in one view. The resume and pause overrides report the
 * screen to analytics.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class FindActivity extends BaseActivity {
    @Override
    protected boolean isLogin() {
        return false;
    }

    @Override
    protected Activity getActiity() {
        return FindActivity.this;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_find);

    }

    @Override
    protected void initview() {
        TextView name2 = (TextView) findViewById(R.id.name2);
        TextView name = (TextView) findViewById(R.id.name);
        name2.setText(Html.fromHtml("<font size=\"3\" color=\"green\">lily </font><font size=\"3\" color=\"gray\">回复 小明：</font><font size=\"3\" color=\"black\">嗯嗯是啊，突然一声巨响，很多人被吓到了！</font><font size=\"3\" color=\"gray\">8-27</font>"));
        name.setText(Html.fromHtml("<font size=\"3\" color=\"green\">小明： </font><font size=\"3\" color=\"black\">现场的确很赞，那个弹跳装置吓了我一跳~</font><font size=\"3\" color=\"gray\">8-27</font>"));
    }

    @Override
    protected void initdata() {

    }

    @Override
    protected void setRightContent() {

    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
