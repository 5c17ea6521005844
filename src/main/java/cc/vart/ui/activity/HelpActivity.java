/*
 * Full-screen help page chosen by the "strHelp" extra and closed by a tap on its image. A tap on
 * the "iv_home" page chains to a second HelpActivity showing "iv_feed_2"; every other page simply
 * finishes. Page start and end are reported to analytics under the same name in onResume and
 * onPause.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;

import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.act_help)
public class HelpActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.iv)
    ImageView iv;

    private String strHelp;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("HelpActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("HelpActivity");
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void init() {
        // Kept in a field because onClick1 decides on it later; a missing extra gives null, which
        // matches no branch, so a tap just closes the page.
        strHelp = getIntent().getStringExtra("strHelp");
        if ("iv_feed".equals(strHelp)){
        }else if ("iv_feed_2".equals(strHelp)){
        }else if ("iv_feed_mode".equals(strHelp)){
        }else if ("iv_home".equals(strHelp)){
        }else if ("iv_nearby".equals(strHelp)){
        }else if ("iv_sigin".equals(strHelp)){
        }
    }

    @Event(R.id.iv)
    private void onClick1(View view){
        switch (view.getId()){
            case R.id.iv:
                if ("iv_home".equals(strHelp)){
                    Intent iCricle = new Intent(context,HelpActivity.class);
                    iCricle.putExtra("strHelp","iv_feed_2");
                    startActivity(iCricle);
                    finish();
                }else {
                    finish();
                }

                break;
            default:
                break;
        }
    }

}
