/*
 * Binds each Zones item to a row that shows the zone's name above a nested RecyclerView of that
 * zone's works. Every row builds its own VWorkAdapter from the width, fragment list and guide
 * package id given to this adapter's constructor, so all zones share those three values.
 */
package cc.vart.adapter.work;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import cc.vart.R;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Zones;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 语音导览适配器
 */

public class VAudioGuideAdapter extends BaseQuickAdapter<Zones, BaseViewHolder> {
    private int width;
    private List<Fragments> fragmentList;
    private String guidePackageId;

    public VAudioGuideAdapter(int width, List<Fragments> fragmentList, String guidePackageId) {
        super(R.layout.v_item_audio_guide);
        this.width = width;
        this.fragmentList = fragmentList;
        this.guidePackageId = guidePackageId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Zones item) {
        helper.getView(R.id.friends_item_header_parent);
        helper.setText(R.id.friends_item_header_text, item.getName());
        RecyclerView rvChild = helper.getView(R.id.rvChild);
        // Two spans match VWorkAdapter, which halves the passed width for each tile; building a
        // fresh adapter on every bind replaces whatever adapter a recycled row held before.
        rvChild.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        VWorkAdapter workAdapter = new VWorkAdapter(width, fragmentList, guidePackageId);
        workAdapter.setNewData(item.getListWorks());
        rvChild.setAdapter(workAdapter);
    }


}
