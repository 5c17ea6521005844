/*
 * Fills a list of topic items through CommonAdapter: each row shows the author's avatar and alias,
 * the title, text, tags, visit and participant counts, and an image area. The constructor derives
 * the image sizes once from screen width and density. convert then picks a layout by image count,
 * either a single large square or a five-image grid, and wires a row click that opens
 * TopicDetailActivity with the item's id. The list field refers to the same list passed to the
 * superclass, so the click handler reads whatever that list holds at click time.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.ui.view.MyImageView;
import cc.vart.ui.view.tagview.Tag;
import cc.vart.ui.view.tagview.TagListView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;

import com.meg7.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @描述:探索
 */
public class FindAdapter extends CommonAdapter<DynamicBean> {
	private List<DynamicBean> list;
	private Context context;

	/**
	 * The context is cast to Activity for the density lookup, so passing any other Context fails
	 * here with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public FindAdapter(Context context, List<DynamicBean> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.list = mDatas;

		// Example with a 1080-pixel screen at density 3: mode1SizeImage is 1080 - 60 = 1020,
		// mode2SizeImage1 is 510, mode2SizeImage2 is 255 - 3 = 252 and mode2SizeImage11 is 255 -
		// 12 = 243.
		w = DeviceUtil.getScreenWidth(context);
		density = DeviceUtil.getDensity((Activity) context);
		mode1SizeImage = w - (int) (20 * density);
		mode2SizeImage1 = mode1SizeImage / 2;
		mode2SizeImage2 = mode2SizeImage1 / 2 - (int) (1 * density);
		mode2SizeImage11 = mode2SizeImage1 / 2 - (int) (4 * density);
		for (int i = 0; i < list.size(); i++) {
			LogUtil.i("images mDatas:" + list.get(i).getImages());
		}
		imageLoaderUtil = new ImageLoaderUtil(context);
		this.context=context;
	}

	@Override
	public void convert(ViewHolder helper, DynamicBean item, int position) {
		LogUtil.i("images item:" + item);
		TextView tv_feed_name = helper.getView(R.id.tv_feed_name);
		LinearLayout ll=helper.getView(R.id.ll);
		// The listener reads the position back from the view tag set on each bind, so it opens the
		// item the row currently shows.
		ll.setTag(R.id.tag_second, position);
		ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int p=(Integer) v.getTag(R.id.tag_second);
				Intent intent =new Intent(context,TopicDetailActivity.class);
				intent.putExtra("Id",list.get(p).getId());
				context.startActivity(intent);
			}
		});
		CustomShapeImageView user_csiv_head = helper
				.getView(R.id.user_csiv_head);
		RelativeLayout rl_iamges = helper.getView(R.id.rl_iamges);
		LinearLayout ll_iamges = helper.getView(R.id.ll_iamges);
		MyImageView iv_c_1 = helper.getView(R.id.iv_c_1);
		MyImageView iv_c_2 = helper.getView(R.id.iv_c_2);
		MyImageView iv_c_3 = helper.getView(R.id.iv_c_3);
		MyImageView iv_c_4 = helper.getView(R.id.iv_c_4);
		MyImageView iv_c_5 = helper.getView(R.id.iv_c_5);
		LogUtil.i("item.getImages()>>>" + (item.getImages() != null ? item.getImages().size() : 0) + "position>>>"
				+ position);

		if (item.getImages() != null && item.getImages().size() > 0) {

			List<String> images = item.getImages();
			LogUtil.i("url:s > " + images);

			{
				ll_iamges.setVisibility(View.VISIBLE);
				// Fewer than five images shows only the first one as a full-width square and hides
				// the grid; five or more show the first five, so any image beyond the fifth is
				// never displayed.
				if (item.getImages().size() < 5) {
					rl_iamges.setVisibility(View.GONE);
					// iv_c_1 is resized in both branches because a recycled row may still carry
					// the size set by the other branch.
					ViewGroup.LayoutParams para = iv_c_1.getLayoutParams();
					para.width = mode1SizeImage;
					para.height=mode1SizeImage;
					iv_c_1.setLayoutParams(para);
					imageLoaderUtil.displayImage2(iv_c_1, images.get(0),
							mode1SizeImage);
					iv_c_1.setVisibilityT(Config.isGif(images.get(0)));
				} else {
					// Grid thumbnails are requested at a fixed 146 by 146 crop, whatever on-screen
					// size is computed below.
					int smallImageSize = 146;
					imageLoaderUtil.display(iv_c_1, Config.cutFigure(images.get(0),
							mode1SizeImage, mode1SizeImage));
					iv_c_1.setVisibilityT(Config.isGif(images.get(0)));
					iv_c_2.setVisibilityT(Config.isGif(images.get(1)));
					iv_c_3.setVisibilityT(Config.isGif(images.get(2)));
					iv_c_4.setVisibilityT(Config.isGif(images.get(3)));
					iv_c_5.setVisibilityT(Config.isGif(images.get(4)));
					ViewGroup.LayoutParams para;
					para = iv_c_1.getLayoutParams();
					para.width = mode2SizeImage1;
					para.height=mode2SizeImage1;
					imageLoaderUtil.display(iv_c_2,
							Config.cutFigure(images.get(1),
									smallImageSize, smallImageSize));

					para = iv_c_2.getLayoutParams();
					para.width = mode2SizeImage2;
					para.height=mode2SizeImage2;
					imageLoaderUtil.display(iv_c_3,
							Config.cutFigure(images.get(2),
									smallImageSize, smallImageSize));

					para = iv_c_3.getLayoutParams();

					para.width = mode2SizeImage2;
					para.height=mode2SizeImage2;
					imageLoaderUtil.display(iv_c_4,
							Config.cutFigure(images.get(3),
									smallImageSize, smallImageSize));

					para = iv_c_4.getLayoutParams();

					para.width = mode2SizeImage2;
					para.height=mode2SizeImage2;
					imageLoaderUtil.display(iv_c_5,
							Config.cutFigure(images.get(4),
									smallImageSize, smallImageSize));
					para = iv_c_5.getLayoutParams();
					para.width = mode2SizeImage2;
					para.height=mode2SizeImage2;
					rl_iamges.setVisibility(View.VISIBLE);
				}

			}
		} else {
			// With no images the whole image area is hidden, which also hides stale images on a
			// recycled row.
			ll_iamges.setVisibility(View.GONE);
		}

		TagListView tagview = helper.getView(R.id.tagview);
		// A fresh tag list is built on every bind, so an item without tags clears the tags of the
		// row's previous item.
		List<Tag> mTags = new ArrayList<Tag>();
		if (item.getTags() != null && item.getTags().size() > 0) {
			Tag tag = null;
			for (String tag2 : item.getTags()) {
				tag = new Tag();
				tag.setChecked(true);
				tag.setTitle(tag2);
				mTags.add(tag);
			}
		}
		tagview.setTags(mTags);

		// item.getUser() is dereferenced without a check, so every item must carry a user.
		imageLoaderUtil.display(user_csiv_head,Config.cutFigure(item.getUser().getAvatarImage()));
		user_csiv_head.setUserType(item.getUser().getRole());
		if (TextUtils.isEmpty(item.getTitle())) {
			tv_feed_name.setVisibility(View.GONE);

		} else {
			tv_feed_name.setVisibility(View.VISIBLE);
			tv_feed_name.setText(item.getTitle());
		}

		helper.setText(R.id.tv_user_name, item.getUser().getAlias());
		helper.setText(R.id.tv_content, item.getText());
		helper.setText(R.id.tv_date, item.getVisitCount() + Config.resStr(context, R.string.visit));//浏览
		// isPrivate is compared as the string "true", so null or any other value shows the
		// participant count instead.
		if ("true".equals(item.getIsPrivate())) {

			helper.setText(R.id.tv_detele, Config.resStr(context, R.string.private_p));//私密
		} else {
			helper.setText(R.id.tv_detele, item.getParticipantCount() + Config.resStr(context, R.string.people_already_involved));//参与的人
		}
	}

	/**
	 * Set once in the constructor from the screen metrics and reused by every convert call.
	 */
	private int w;
	private float density;
	private int mode1SizeImage;
	private int mode2SizeImage1;
	private int mode2SizeImage2;
	private int mode2SizeImage11;
	private ImageLoaderUtil imageLoaderUtil;

}
