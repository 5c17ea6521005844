/*
 * Shows the set_gender entries as a single-choice list with the current choice checked, and
 * returns the tapped index. The result uses code 10001 rather than RESULT_OK, so callers must
 * compare against RESULT_GENDER.
 */
package cc.vart.ui.user.info;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选性别: "gender" 为当前的(set_gender 的下标), 选中后以结果码 10001 返回 "gender"
 */
@ContentView(R.layout.activity_gender)
public class GenderActivity extends V4AppCompatBaseAcivity {

    public static final int RESULT_GENDER = 10001;

    @ViewInject(R.id.lv_gender)
    ListView lv_gender;

    @Override
    public void init() {
        new HeadViewUtils(context).setTitle("性别");
        String[] genders = getResources().getStringArray(R.array.set_gender);
        lv_gender.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, genders));
        int gender = getIntent().getIntExtra("gender", 0);
        // A missing extra checks the first entry; an out-of-range value leaves nothing checked.
        if (gender >= 0 && gender < genders.length) {
            lv_gender.setItemChecked(gender, true);
        }
        lv_gender.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns position, which is an index into set_gender; leaving with back sets no
                // result here.
                setResult(RESULT_GENDER, new Intent().putExtra("gender", position));
                finish();
            }
        });
    }

    @Override
    public void bindViews() {

    }
}
