/*
 * A download section for the user profile that inflates its layout, finds the list view and builds
 * a list with four empty entries.
 */
package cc.vart.ui.user.handler;

import android.content.Context;
import android.widget.LinearLayout;

import cc.vart.R;
import cc.vart.ui.user.BaseHandler;
import cc.vart.ui.view.ListViewVart;

import java.util.ArrayList;

import org.json.JSONObject;

public class Download extends BaseHandler {
    
    public Download(Context context, LinearLayout mLayout) {
        super(context, mLayout);
    }

    private ArrayList<JSONObject> mArrayList;

    @Override
    public void load() {
        mView = findLayoutById(R.layout.activity_user_download);
        mListViewVart = (ListViewVart) findViewById(R.id.activity_user_download_listview);
        mArrayList = new ArrayList<JSONObject>();
        // Four null entries give the list a size of four without any row data.
        mArrayList.add(null);
        mArrayList.add(null);
        mArrayList.add(null);
        mArrayList.add(null);
    }
}
