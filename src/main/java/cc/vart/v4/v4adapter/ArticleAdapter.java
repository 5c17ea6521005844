/*
 * Binds Article items into item_article rows, showing title, brief, author name and avatar, and
 * the title image. A single delete-mode flag controls two things: whether each row's checkbox is
 * shown, and what a tap on the row does. In delete mode a tap flips the item's deleteCheck flag
 * and redraws. Otherwise it opens RecommendSetActivity with the article id.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.Article;

import java.util.List;

public class ArticleAdapter extends CommonAdapter<Article> {

	private boolean isShowDelete;
	
	
	public ArticleAdapter(Context context, List<Article> datas,int Type) {
		super(context, datas, R.layout.item_article);
	}

	@Override
	public void convert(final ViewHolder holder, final Article item, int position) {
		final CheckBox cbCheck = (CheckBox) holder.getView(R.id.cbCheck);
		// The checked state comes from the item on every bind, so a recycled row never keeps
		// another article's tick.
		cbCheck.setChecked(item.isDeleteCheck());
		if (isShowDelete) {
			cbCheck.setVisibility(View.VISIBLE);
		}else{
			cbCheck.setVisibility(View.GONE);
		}
		holder.setText(R.id.tv_title, item.getName());
		holder.setText(R.id.tv_before, item.getBrief());
		holder.setText(R.id.tv_user_name, item.getAuthor().getName());
		holder.setImageByUrl(R.id.user_csiv_head, Config.cutFigure(item.getAuthor().getAvatarImage()));
		holder.setImageByUrl(R.id.iv_title, Config.cutFigure(item.getTitleImage()));
		
		holder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isShowDelete()) {
					item.setDeleteCheck(!item.isDeleteCheck());
					ArticleAdapter.this.notifyDataSetChanged();
				}else{
					Intent intent = new Intent(mContext, RecommendSetActivity.class);
					// The id is sent as a String extra by concatenating it with an empty string.
					intent.putExtra("Id", item.getId()+"");
					mContext.startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Redrawing makes every visible row run convert again and pick up the new checkbox visibility.
	 */
	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		this.notifyDataSetChanged();
	}
	
	public boolean isShowDelete() {
		return isShowDelete;
	}
}
