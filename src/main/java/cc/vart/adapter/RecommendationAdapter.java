/*
 * Binds recommendation rows of five kinds into one list layout, choosing which views show and what
 * they display from each item's type. convert fills one row and shows a date header only where an
 * item's id differs from the previous row's. For work recommendations it nests a second
 * CommonAdapter in a horizontal list, sizing each thumbnail from a width|height suffix on its
 * image URL. Tapping a thumbnail calls getWorks, which fetches that recommendation's works over
 * HTTP while a progress dialog shows, then opens the work detail screen on the tapped entry with
 * the whole list attached.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.work.Works;
import cc.vart.bean.select.Act;
import cc.vart.bean.select.Composition;
import cc.vart.bean.select.Feed;
import cc.vart.bean.select.Recommendation;
import cc.vart.bean.select.Wor;
import cc.vart.bean.select.Work_;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.pavilion.SpaceExhibitionActivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.v4.v4ui.CompositionActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.meg7.widget.CustomShapeImageView;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;

public class RecommendationAdapter extends CommonAdapter<Recommendation> {

	private ImageLoaderUtil imageLoaderUtil;
	/**
	 * Fixed thumbnail height in pixels for the nested work list: 140 times the screen density, so
	 * a density of 2.0 gives 280.
	 */
	private int ss;
	/**
	 * The context must be an Activity, because mContext is cast to Activity to read the density;
	 * any other context makes that cast throw ClassCastException.
	 */
	public RecommendationAdapter(Context context, List<Recommendation> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		imageLoaderUtil = new ImageLoaderUtil(context);
		ss = (int) (DeviceUtil.getDensity((Activity) mContext) * 140);
	}

	/**
	 * Rows are recycled, so each type branch sets the visibility of the big image, the nested list
	 * and the three avatar views again rather than relying on what the row showed before. A type
	 * outside 1 to 5 matches no case and leaves those views as the last bind left them.
	 */
	public void convert(ViewHolder helper, final Recommendation item, int position) {
		TextView tv_date = helper.getView(R.id.tv_date);
		ImageView iv_iamge = helper.getView(R.id.iv_iamge);
		TextView tv_type = helper.getView(R.id.tv_type);
		TextView tv_title = helper.getView(R.id.tv_title);
		TextView tv_content = helper.getView(R.id.tv_content);
		TextView tv_exhibition = helper.getView(R.id.tv_exhibition);
		// Screen density, used only at the end to turn the type label's padding into pixels.
		float f = DeviceUtil.getDensity((Activity) mContext);
		CustomShapeImageView csv_exhibition_1 = helper.getView(R.id.csv_exhibition_1);
		CustomShapeImageView csv_exhibition_2 = helper.getView(R.id.csv_exhibition_2);
		CustomShapeImageView csv_exhibition_3 = helper.getView(R.id.csv_exhibition_3);

		final HorizontalListView hlv_work = helper.getView(R.id.hlv_work);

		// The date header appears only where a new recommendation id starts. With ids 7, 7, 9,
		// rows 0 and 1 hide it and row 2 shows item 9's date; row 0 never shows one.
		if (position == 0) {
			tv_date.setVisibility(View.GONE);
		} else {
			Recommendation item1 = mDatas.get(position - 1);
			if (item1.getId() == item.getId()) {
				tv_date.setVisibility(View.GONE);
			} else {
				tv_date.setVisibility(View.VISIBLE);
				tv_date.setText(item.getDate());
			}
		}
		// The type is kept on the tag for the label's click listeners below. tv_type is never
		// cleared of an earlier row's listener, so that tag check stops a recycled type-3 or
		// type-5 listener from acting on a row of another type.
		tv_type.setTag(item.getType());
		// Artist click handling is cleared first; only type 1 sets it again, so the avatar and
		// name are not clickable in the other types.
		csv_exhibition_1.setOnClickListener(null);
		csv_exhibition_1.setClickable(false);
		tv_exhibition.setOnClickListener(null);
		tv_exhibition.setClickable(false);
		switch (item.getType()) {
		case 1:
			// -------作品推荐-------//
			iv_iamge.setVisibility(View.GONE);
			hlv_work.setVisibility(View.VISIBLE);
			csv_exhibition_1.setVisibility(View.VISIBLE);
			csv_exhibition_2.setVisibility(View.GONE);
			csv_exhibition_3.setVisibility(View.GONE);
			tv_type.setText(R.string.production);
			tv_type.setBackgroundResource(R.drawable.v_round_51bd89);

			// Type 1 expects a work that has an artist. The artist id is stored as a tag on both
			// the avatar and the name, read back as a String, and passed as the "Id" extra to the
			// artist screen.
			final Work_ work_ = item.getWork();

			tv_title.setText(work_.getName());
			tv_content.setText(work_.getBrief());
			imageLoaderUtil.display(csv_exhibition_1, Config.cutFigure(work_.getArtist().getAvatarImage()));
			csv_exhibition_1.setTag(work_.getArtist().getId());
			csv_exhibition_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = (String) v.getTag();
					Intent intent = new Intent(mContext, ArtistActivity.class);
					intent.putExtra("Id",id);
					mContext.startActivity(intent);
				}
			});
			tv_exhibition.setTag(work_.getArtist().getId());
			tv_exhibition.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = (String) v.getTag();
					Intent intent = new Intent(mContext, ArtistActivity.class);
					intent.putExtra("Id",id);
					mContext.startActivity(intent);
				}
			});
			tv_exhibition.setText(work_.getArtist().getName());

			// The nested adapter builds one thumbnail per Wor in the work's list, each ss pixels
			// high.
			hlv_work.setAdapter(new CommonAdapter<Wor>(mContext, work_.getList(), R.layout.activity_main_work_item) {

				@Override
				public void convert(ViewHolder helper, Wor item, int position) {

					ImageView iv = helper.getView(R.id.image1);
					String url_work = item.getImage();

					// 图片地址 "#" 之后带有原图尺寸 "宽|高"; without '#' no size is read.
					String cutOriginalUrl = url_work.indexOf('#') >= 0 ? url_work.split("#", -1)[1] : null;
					// Both stay 0 when the URL has no size suffix or the numbers don't parse. For
					// example, a suffix of just "600" throws at index 1, the exception is
					// swallowed, and h remains 0.
					int w = 0, h = 0;
					if (cutOriginalUrl != null) {
						String cutOriginalUrls[] = cutOriginalUrl.split("[|]");
						if (cutOriginalUrls != null && cutOriginalUrls.length > 0) {
							try {
								h = Integer.parseInt(cutOriginalUrls[1]);
								w = Integer.parseInt(cutOriginalUrls[0]);
							} catch (Exception e) {
							}
						}
					}
					// Width keeps the aspect ratio at height ss. With ss 280 and a suffix of
					// 600|400, the view becomes 420 by 280; with h 0 it falls back to a 280 by 280
					// square. The same size is then passed to Config.cutFigure for the request
					// URL.
					w = h > 0 ? ss * w / h : ss;
					h = ss ;
					ViewGroup.LayoutParams lp = iv.getLayoutParams();
					lp.width = w;
					lp.height = h;
					iv.setLayoutParams(lp);
					url_work = Config.cutFigure(url_work, w, h);
					imageLoaderUtil.display(iv, url_work);

				}
			});

			// Stores the row position so onItemClick can read back which recommendation row the
			// list belongs to.
			hlv_work.setTag(position);
			hlv_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					int p = (Integer) parent.getTag();
					Work_ work = mDatas.get(p).getWork();
					Wor wor = work.getList().get(position);
					
					// Sends this bound item's recommendation id together with the tapped
					// thumbnail's index, which getWorks uses as an index into the list it fetches.
					getWorks(""+item.getId(),position);
				}
			});

			break;
		case 2:
			// -------展览推荐-------//
			iv_iamge.setVisibility(View.VISIBLE);
			hlv_work.setVisibility(View.GONE);
			tv_type.setText(R.string.exhibition);
			tv_type.setBackgroundResource(R.drawable.v_round_518bbd);
			csv_exhibition_1.setVisibility(View.VISIBLE);
			csv_exhibition_2.setVisibility(View.GONE);
			csv_exhibition_3.setVisibility(View.GONE);

			Act act = item.getActivitie();
			tv_title.setText(act.getName());
			tv_content.setText(act.getBrief());

			// Pavilion is optional; the logo and name are only set when it is present, otherwise the
			// name is cleared.
			if (act.getPavilion() != null) {
				imageLoaderUtil.display(csv_exhibition_1, Config.cutFigure(act.getPavilion().getLogoImage()));
				tv_exhibition.setText(act.getPavilion().getName());
			} else {
				tv_exhibition.setText("");
			}
			// Title images are requested at 640 by 390; types 3, 4 and 5 use the same size.
			imageLoaderUtil.display(iv_iamge, Config.cutFigure(act.getTitleImage(), 640, 390));
			break;
		case 3:
			// -------阅读推荐-------//
			iv_iamge.setVisibility(View.VISIBLE);
			hlv_work.setVisibility(View.GONE);
			tv_type.setText(R.string.read_);
			tv_type.setBackgroundResource(R.drawable.v_round_f49a17);
			csv_exhibition_1.setVisibility(View.VISIBLE);
			csv_exhibition_2.setVisibility(View.GONE);
			csv_exhibition_3.setVisibility(View.GONE);

			Composition c = item.getComposition();

			imageLoaderUtil.display(iv_iamge, Config.cutFigure(c.getTitleImage(), 640, 390));
			tv_title.setText(c.getName());
			tv_content.setText(c.getBrief());

			// Unlike types 2 and 5, a missing author also hides the avatar view, not only the
			// name.
			if (c.getAuthor() != null) {
				imageLoaderUtil.display(csv_exhibition_1, Config.cutFigure(c.getAuthor().getAvatarImage()));
				tv_exhibition.setText(c.getAuthor().getName());
			} else {
				csv_exhibition_1.setVisibility(View.GONE);
				tv_exhibition.setText("");
			}

			// Tapping the type label opens the composition screen with no extras, but only while
			// the tag still says type 3.
			tv_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int type = (Integer) v.getTag();
					if (type == 3) {
						Intent intent = new Intent(mContext, CompositionActivity.class);
						mContext.startActivity(intent);
					}
				}
			});
			break;
		case 4:
			// -------艺人坊-------//
			iv_iamge.setVisibility(View.VISIBLE);
			hlv_work.setVisibility(View.GONE);
			tv_type.setText(R.string.theme_);
			tv_type.setBackgroundResource(R.drawable.v_round_a87bc4);

			Feed feed = item.getFeed();
			tv_title.setText(feed.getTitle());
			tv_content.setText(feed.getText());

			// Shows up to three participant avatars, one view per entry. With two avatars, views 1
			// and 2 show and view 3 stays hidden; a null or empty list hides all three.
			if (feed.getUserAvatars() != null && feed.getUserAvatars().size() > 0) {
				csv_exhibition_1.setVisibility(View.VISIBLE);
				csv_exhibition_2.setVisibility(View.GONE);
				csv_exhibition_3.setVisibility(View.GONE);
				imageLoaderUtil.display(csv_exhibition_1, Config.cutFigure(feed.getUserAvatars().get(0)));
				if (feed.getUserAvatars().size() > 1) {
					csv_exhibition_2.setVisibility(View.VISIBLE);
					imageLoaderUtil.display(csv_exhibition_2, Config.cutFigure(feed.getUserAvatars().get(1)));
					csv_exhibition_2.setVisibility(View.VISIBLE);
				}

				if (feed.getUserAvatars().size() > 2) {
					csv_exhibition_3.setVisibility(View.VISIBLE);
					imageLoaderUtil.display(csv_exhibition_3, Config.cutFigure(feed.getUserAvatars().get(2)));
					csv_exhibition_3.setVisibility(View.VISIBLE);
				}
			} else {
				csv_exhibition_1.setVisibility(View.GONE);
				csv_exhibition_2.setVisibility(View.GONE);
				csv_exhibition_3.setVisibility(View.GONE);
			}
			imageLoaderUtil.display(iv_iamge, Config.cutFigure(feed.getImage(), 640, 390));
			// Under type 4 the name slot shows the participants text instead of a person's name.
			tv_exhibition.setText(feed.getParticipants());
			break;
		case 5:
			// -------梦展-------//
			iv_iamge.setVisibility(View.VISIBLE);
			hlv_work.setVisibility(View.GONE);
			tv_type.setText(R.string.sleep_exhibition);
			tv_type.setBackgroundResource(R.drawable.v_round_a89573);
			csv_exhibition_1.setVisibility(View.VISIBLE);
			csv_exhibition_2.setVisibility(View.GONE);
			csv_exhibition_3.setVisibility(View.GONE);

			Act act1 = item.getActivitie();
			tv_title.setText(act1.getName());
			tv_content.setText(act1.getBrief());

			if (act1.getPavilion() != null) {
				imageLoaderUtil.display(csv_exhibition_1, Config.cutFigure(act1.getPavilion().getLogoImage()));
				tv_exhibition.setText(act1.getPavilion().getName());
			} else {
				tv_exhibition.setText("");
			}
			imageLoaderUtil.display(iv_iamge, Config.cutFigure(act1.getTitleImage(), 640, 390));

			// Opens the space exhibition screen with activityType -1 and a localized title, but
			// only while the tag says type 5.
			tv_type.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int type = (Integer) v.getTag();
					if (type == 5) {
						Intent intent = new Intent(mContext, SpaceExhibitionActivity.class);
						intent.putExtra("activityType", -1);
						intent.putExtra("TITLE", mContext.getString(R.string.sleep_exhibition_2));
						mContext.startActivity(intent);
					}

				}
			});
			break;
		}
		// Gives padding of 8 by 2 density units, but the density is cut to an int before
		// multiplying. A density of 1.5 gives 8 and 2 pixels; 3.0 gives 24 and 6.
		tv_type.setPadding((int) f * 8, (int) f * 2, (int) f * 8, (int) f * 2);

		//判断内容描述是否存在，不存在则隐藏
		if (TextUtils.isEmpty(tv_content.getText())) {
			tv_content.setVisibility(View.GONE);
		} else {
			tv_content.setVisibility(View.VISIBLE);
		}
	}
	
	/**获取推荐对应的作品列表并打开作品详情*/
	public void getWorks(String id ,final int position) {
		// The progress dialog shown here is dismissed in both response handlers.
		ShowDialog.getInstance().showActivityAnimation(mContext);
		final AsyncHttpClient client = new AsyncHttpClient();
		// The stored token goes out as the Authorization header only when it is non-null and
		// non-empty; otherwise the request carries no such header.
		if (SharedPreferencesUtils.getValue(mContext, SharedPreferencesUtils.NAME_TOKEN)!=null
				&& !SharedPreferencesUtils.getValue(mContext, SharedPreferencesUtils.NAME_TOKEN).equals("")) {
			client.addHeader("Authorization", SharedPreferencesUtils.getValue(mContext, SharedPreferencesUtils.NAME_TOKEN));
		}
		// Stored locale 0 and 1 both ask for zh-CN and 2 asks for en-US; any other value sends no
		// Accept-Language header.
		int locale = SharedPreferencesUtils.getInt(mContext, "locale");  
		switch (locale) {
		case 1:  
			client.addHeader("Accept-Language", "zh-CN");
			break;
		case 2:
			client.addHeader("Accept-Language", "en-US");
			break;
		case 0: 
			client.addHeader("Accept-Language", "zh-CN");
			break;
		}
		
		client.setUserAgent("VartApp Android/3.0.0");
		client.addHeader("User-Agent", "VartApp Android/3.0.0");
        // Asynchronous GET on recommendations/{id}/works; the handlers below run later, after this
        // method has returned.
        client.get(FusionCode.URL + "recommendations/"+id+"/works", new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset before parsing it as a JSON
				// list of Works.
				String content = new String(arg2).toString();
				ShowDialog.getInstance().dismiss();
				List<Works> workses = JsonUtil.convertJsonToList(content, Works.class);
				// A null list, or one without an entry at position, stops here.
				if (workses == null || workses.size() <= position) return;
				Intent intent =new Intent(mContext, WorkDetailFragmentActivity.class);
				// The tapped work goes in as "works" with its index as "position". The whole
				// fetched list goes in the bundle as "workList", cast to Serializable.
				intent.putExtra("works", workses.get(position));
				intent.putExtra("position", position);
				Bundle b = new Bundle();
				b.putSerializable("workList", (Serializable) workses);
				intent.putExtras(b);
				mContext.startActivity(intent);
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// On failure the dialog is closed and no screen is opened.
				ShowDialog.getInstance().dismiss();
			}
		});
	}
}
