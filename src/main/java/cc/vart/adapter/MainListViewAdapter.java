/*
 * Binds exhibition entries to rows with a banner image, title, pavilion, status, counts and
 * optional rating, VR, audio and ticket markers. The isHomePage flag, fixed at construction,
 * chooses between showing the brief text and showing the distance. Tapping the VR icon opens the
 * tour in BrowserActivity with a caption of pavilion and dates. Tapping the buy button calls
 * getData. It fetches the exhibition detail and, when the exhibition has ticket products, opens
 * the ticket selection screen for the first one.
 */
package cc.vart.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.guide.GuidePackage;
import cc.vart.bean.pavilion.Pavilions;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4bean.TicketProduct;
import cc.vart.v4.v4ui.BrowserActivity;
import cc.vart.v4.v4ui.mall.BuySelectTicketActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.tendcloud.tenddata.TCAgent;
import com.willy.ratingbar.BaseRatingBar;

import java.util.List;

import org.xutils.http.HttpMethod;

public class MainListViewAdapter extends BaseAdapter {
	private List<MainDtailBean> list;
	private Context context;
	/**
	 * True shows each row's brief text and hides the location; false shows the distance text and
	 * hides the brief.
	 */
	private boolean isHomePage;

	public MainListViewAdapter(List<MainDtailBean> list, Context context, boolean isHomePage) {
		this.list = list;
		this.context = context;
		this.isHomePage = isHomePage;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.listview_main,parent,false);
			holder = new ViewHolder();
			holder.image_logo = (ImageView) convertView.findViewById(R.id.ivTitle);
			holder.iv_mp3 = (ImageView) convertView.findViewById(R.id.iv_mp3);
			holder.iv_vr = (ImageView) convertView.findViewById(R.id.ivVr);
			holder.iv_has_ticket = (ImageView) convertView.findViewById(R.id.iv_has_ticket);
			holder.tv_title = (TextView) convertView.findViewById(R.id.main_list_tv_title);
			holder.tv_sponsor = (TextView) convertView.findViewById(R.id.tvPavilionName);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tvStatusText);
			holder.tv_attention = (TextView) convertView.findViewById(R.id.main_list_tv_attention);
			holder.tv_collect = (TextView) convertView.findViewById(R.id.main_list_tv_collect);
			holder.main_list_tv = (TextView) convertView.findViewById(R.id.main_list_tv);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.main_list_tv_comment);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.rb_grade = (BaseRatingBar) convertView.findViewById(R.id.rb_grade);
			holder.btn_buy_ticket = (TextView) convertView.findViewById(R.id.btn_buy_ticket);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// The banner height keeps a 780:1280 ratio to the screen width. For example, 1080 *
			// 780 / 1280 is 658 after integer division. The image itself is requested as a 640 by
			// 390 crop.
			int screenWidth = DeviceUtil.getScreenWidth(context);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image_logo
				.getLayoutParams();
		params.height = screenWidth * 780 /
				1280;
			holder.image_logo.setLayoutParams(params);
		String url = Config.cutFigure(list.get(position).getTitleImage(), 640, 390);
		ImageUtils.setImage(context, url, holder.image_logo);
		holder.tv_title.setText(list.get(position).getName());
		// The VR icon and its listener are set only for entries with a tour url; otherwise the
		// icon is hidden.
		if (!TextUtils.isEmpty(list.get(position).getVrTourUrl())) {
			holder.iv_vr.setVisibility(View.VISIBLE);
			holder.iv_vr.setTag(position);
			holder.iv_vr.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Integer pos = (Integer) arg0.getTag();
					String time;
					// isLongTerm is a string compared with "true", so null or any other text takes
					// the date branch, which joins the two formatted dates with a tilde.
					if ("true".equals(list.get(pos).getIsLongTerm())) {
						time = context.getString(R.string.permanent_exhibition) + ":"+list.get(
								pos).getOpenTime();
					}else {
						time = DateUtil.formatDate(list.get(pos)
								.getStartDate())
								+ "~"
								+ DateUtil.formatDate(list.get(pos)
								.getEndDate());
					}
					String displayName = "";
					// The caption puts the first pavilion name on its own line above the time, or
					// shows the time alone when there is no pavilion.
					if (list.get(pos).getPavilions() != null && list.get(pos).getPavilions().size() > 0) {
						displayName = list.get(pos).getPavilions().get(0).getName() + "\n" + time;
					} else {
						displayName = time;
					}
					Intent intent = new Intent(context, BrowserActivity.class);
					intent.putExtra("url", list.get(pos).getVrTourUrl());
					intent.putExtra("iamgeUrl", list.get(pos).getTitleImage());
					intent.putExtra("description", displayName);
					intent.putExtra("title", list.get(pos).getName());
					context.startActivity(intent);
					TCAgent.onEvent(context.getApplicationContext(), "查看全景模式",list.get(position).getName()+"|展览列表");
				}
			});
		}else {
			holder.iv_vr.setVisibility(View.GONE);
		}
		// Like the VR branch, this checks getPavilions for null. With a null or empty list the
		// text is cleared, so a recycled row does not keep the old pavilion name.
		if (list.get(position).getPavilions() != null && list.get(position).getPavilions().size() > 0) {
			holder.tv_sponsor.setText(list.get(position).getPavilions().get(0)
					.getName());
		} else {
			// Clearing the text keeps a recycled row from showing the pavilion name of the entry
			// it held before.
			holder.tv_sponsor.setText("");
		}
		holder.tv_time.setText(list.get(position).getStatusText());
		holder.tv_attention
				.setText(list.get(position).getVisitCount());
		holder.tv_collect
				.setText(list.get(position)
						.getCollectCount());
		holder.tv_comment.setText(list.get(position)
				.getCommentCount());
		if(isHomePage){
			holder.tv_location.setVisibility(View.GONE);
			holder.main_list_tv.setVisibility(View.VISIBLE);
			holder.main_list_tv.setText(list.get(position).getBrief());
		}else {
			holder.tv_location.setVisibility(View.VISIBLE);
			// Outside the home page each entry must have a coordinate; its distance text is
			// appended to an empty string so setText receives text.
			holder.tv_location.setText(list.get(position).getCoordinate()
					.getDistanceText()+"");
			holder.main_list_tv.setVisibility(View.GONE);
		}
		// A score of zero or less hides both the rating bar and its number.
		if (list.get(position).getScore() > 0) {
			holder.rb_grade.setVisibility(View.VISIBLE);
			holder.tv_score.setVisibility(View.VISIBLE);
			holder.rb_grade.setRating(list.get(position).getScore());
			holder.tv_score.setText(list.get(position).getScore() + "");
		} else {
			holder.rb_grade.setVisibility(View.GONE);
			holder.tv_score.setVisibility(View.GONE);
		}

		// hasTicket is also compared as the string "true"; only then is the buy button shown and
		// given a listener.
		if ("true".equals(list.get(position).getHasTicket())) {
			holder.btn_buy_ticket.setVisibility(View.VISIBLE);
			holder.btn_buy_ticket.setTag(position);
			holder.btn_buy_ticket.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer pos = (Integer) v.getTag();
					// The entry is looked up from the tag position at tap time, and its id forms
					// the request path activities/<id>.
					final MainDtailBean dtailBean = list.get(pos);
					// 点击了购票按钮
					getData("activities/" + dtailBean.getId());

				}
			});
		} else {
			holder.btn_buy_ticket.setVisibility(View.GONE);
		}

		// 是否显示喇叭图标
		GuidePackage guidePackage = list.get(position).getGuidePackage();
		// The audio and ticket icons are only updated when the layout provides iv_mp3.
		if(holder.iv_mp3!=null){
			// Activity type 2 shows the ticket icon in place of the audio icon, even when the
			// guide package has audio.
			if (guidePackage != null && guidePackage.isHasAudio() && list.get(position).getActivityType() !=2) {
				holder.iv_mp3.setVisibility(View.VISIBLE);
			}else {
				holder.iv_mp3.setVisibility(View.GONE);
			}
			if(list.get(position).getActivityType() ==2){
				holder.iv_has_ticket.setVisibility(View.VISIBLE);
			}else{
				holder.iv_has_ticket.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's child views in the row tag, so the lookups run only when a row is inflated.
	 */
	static class ViewHolder{
		ImageView image_logo;
		ImageView iv_vr;//vr标识
		ImageView iv_mp3 ;
		ImageView iv_has_ticket;
		TextView tv_title;
		TextView tv_sponsor;
		TextView tv_introduce;
		TextView tv_time;
		TextView tv_attention;
		TextView tv_collect;
		TextView main_list_tv;
		TextView tv_comment;
		TextView tv_location;
		TextView tv_score;
		BaseRatingBar rb_grade;
		TextView btn_buy_ticket;
	}

	// 展览详情(打开购票页面)
	public void getData(String activity) {
		// Sends a GET to the given relative path and shows the loading animation while the request
		// runs.
		RequestDataHttpUtils rDataHttp = new RequestDataHttpUtils(context);
		rDataHttp.setUrlHttpMethod(activity,HttpMethod.GET);
		ShowDialog.getInstance().showActivityAnimation(context);
		rDataHttp.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				// Parses the detail response. A null result, or an exhibition with no ticket
				// products, opens nothing after the analytics event.
				ExhibitionDetailBean exhibition = JsonUtil
						.convertJsonToObject(result,
								ExhibitionDetailBean.class);

				TCAgent.onEvent(context.getApplicationContext(), "从展览列表购票", "同城展览列表");

				if (exhibition != null
						&& exhibition.getTicketProducts() != null && exhibition.getTicketProducts().size() > 0) {
					Intent intent = new Intent(context,
							BuySelectTicketActivity.class);
					// Only the first ticket product's id and reminder are sent. The pavilion id
					// and name are added only when the exhibition has at least one pavilion.
					intent.putExtra("ticketProductId", exhibition
							.getTicketProducts().get(0).getId());
					intent.putExtra("reminder",exhibition.getTicketProducts().get(0).getReminder());
					if(exhibition.getPavilions()!=null&&exhibition.getPavilions().size()>0){
						intent.putExtra("PavilionId",exhibition.getPavilions().get(0)
								.getId());
						intent.putExtra("PAVILION_NAME",exhibition.getPavilions().get(0)
								.getName());
					}
					intent.putExtra("TITLE_IMAGE",exhibition.getTitleImage());
					intent.putExtra("EXHIBITION_NMME",exhibition.getName());
					context.startActivity(intent);

				}
			}

			@Override
			public void onError(String str, int code) {

			}
		});
	}
}
