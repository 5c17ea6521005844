/*
 * Lists the compositions handed over in the intent and opens the composition detail screen when
 * one is tapped. init copies the extra into the field list before bindViews builds the adapter
 * over that same list. onItemClick then indexes the same list by row position.
 */
package cc.vart.ui.special;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cc.vart.R;
import cc.vart.bean.select.Composition;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 专题的全部推荐组图: 列出专题详情传来的 "compositions", 点一项打开组图详情
 */
@ContentView(R.layout.v_activity_special_composition)
public class VSpecialCompositionActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lvCompositions)
    ListView lvCompositions;

    private List<Composition> compositions = new ArrayList<>();

    @Override
    public void init() {
        List<Composition> list = (List<Composition>) getIntent().getSerializableExtra("compositions");
        // A missing extra leaves the list empty rather than null, so the adapter and the click
        // handler can rely on it.
        if (list != null) {
            compositions.addAll(list);
        }
    }

    @Override
    public void bindViews() {
        lvCompositions.setAdapter(new CommonAdapter<Composition>(context, compositions, R.layout.v_item_space_exhibition) {
            @Override
            public void convert(ViewHolder holder, Composition item, int position) {
                // The row layout is shared, so the VIP and read/comment views are hidden for
                // compositions.
                holder.getView(R.id.tvVip).setVisibility(View.GONE);
                holder.getView(R.id.tvReadCommentCount).setVisibility(View.GONE);
                ShapeImageView iv = holder.getView(R.id.iv);
                iv.setCornerRadius(10);
                ImageUtils.setImage(mContext, item.getTitleImage(), iv, 200, 200);
                holder.setText(R.id.tvName, item.getName());
                // A composition without an author shows an empty subtitle.
                holder.setText(R.id.tvSubTitle, item.getAuthor() != null ? item.getAuthor().getName() : "");
                holder.setText(R.id.tvElapseTimeText, item.getBrief());
            }
        });
        lvCompositions.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, RecommendSetActivity.class);
        // The id is sent as a String under "Id". The ListView has no headers here, so position is
        // a direct index into compositions.
        intent.putExtra("Id", "" + compositions.get(position).getId());
        startActivity(intent);
    }

    @Event(R.id.ivBack)
    private void onBackClick(View v) {
        finish();
    }
}
