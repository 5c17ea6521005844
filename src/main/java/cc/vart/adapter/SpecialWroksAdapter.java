/*
 * Reuses ImageGridAdapter unchanged, passing it the context, the works list and the WorkDelete
 * callback.
 */
package cc.vart.adapter;

import android.content.Context;

import cc.vart.bean.work.Works;

import java.util.List;

/**
 * 专题的全部作品，瀑布流；与展览的全部作品同样显示
 */
public class SpecialWroksAdapter extends ImageGridAdapter {

    public SpecialWroksAdapter(Context context, List<Works> datas, WorkDelete deleteBooleen) {
        super(context, datas, deleteBooleen);
    }
}
