/*
 * Inflates a layout with no parent and lets xUtils inject a subclass's annotated fields from it,
 * or injects from a given view. Only the first constructor sets the view that getView returns.
 */
package cc.vart.v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.xutils.x;

public class BaseViewHolder {
    private View headView;
    private Context context;
    private int layoutRes;

    public BaseViewHolder(int layoutRes, Context con) {
        context = con;
        this.layoutRes = layoutRes;
        headView = LayoutInflater.from(con).inflate(layoutRes, null);
        x.view().inject(this, headView);
    }

    public BaseViewHolder(View view) {
        x.view().inject(this, view);
    }

    public View getView() {
        return headView;
    }
}
