/*
 * Lists the activities handed over in the launching intent under state labels, and opens a detail
 * screen for a tapped row. init reads three per-state counts and the bean list from the intent,
 * and stamps each bean with the count for its state. It then attaches the adapter and the click
 * listener. bindViews turns off pull-to-refresh and load-more, so the list shows only what the
 * intent carried.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4ui.mall.ActivityDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_space_all_activity)
public class SpaceAllActivityActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.xlv)
    XListView xlv;

    private SpaceAllActivityAdapter spaceAllActivityAdapter;

    private int inShow;
    private int aboutBegin;
    private int hasEnded;

    /**
     * Replaced in init by the list from the intent; the adapter and onItemClick both read that
     * same list instance.
     */
    private List<SpaceAllActivityBean> spaceAllActivityBeanList = new ArrayList<SpaceAllActivityBean>();

    @Override
    public void init() {

        inShow = getIntent().getIntExtra("inShow", 0);
        aboutBegin = getIntent().getIntExtra("aboutBegin", 0);
        hasEnded = getIntent().getIntExtra("hasEnded", 0);

        spaceAllActivityBeanList = (List)getIntent().getSerializableExtra("SpaceAllActivityBeanList");

        // Each bean gets the total for its own state, e.g. with inShow 4 every state-0 bean
        // carries 4, so the adapter can print it in the group label; beans with any other state
        // keep their count.
        for (int i = 0; i < spaceAllActivityBeanList.size(); i++) {
            if (spaceAllActivityBeanList.get(i).getState() == 0){
                spaceAllActivityBeanList.get(i).setCount(inShow);
            }else if (spaceAllActivityBeanList.get(i).getState() == 1 ){
                spaceAllActivityBeanList.get(i).setCount(aboutBegin);
            }else if (spaceAllActivityBeanList.get(i).getState() == 2 ){
                spaceAllActivityBeanList.get(i).setCount(hasEnded);
            }
        }

        spaceAllActivityAdapter = new SpaceAllActivityAdapter(context,spaceAllActivityBeanList,R.layout.item_space_all_activity);

        xlv.setAdapter(spaceAllActivityAdapter);
        xlv.setOnItemClickListener(this);
    }

    @Override
    public void bindViews() {
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
    }

    @Event(value = {R.id.iv_back})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not treated as a data row, so positions are shifted by one: position 3
        // opens the bean at index 2.
        if (position > 0) {
            Intent intent = new Intent(context, ActivityDetailActivity.class);
            intent.putExtra("Id", spaceAllActivityBeanList.get(position - 1).getId() + "");
            context.startActivity(intent);
        }
    }
}
