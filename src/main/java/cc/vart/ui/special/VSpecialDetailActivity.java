/*
 * Shows one special topic: getData fetches it by the "id" extra, parses it into specialBean, and
 * bindData fills the header, score, HTML description and ten list sections, each hidden when its
 * data is empty. specialBean stays null until that load succeeds, and onClickEvent ignores every
 * click until then. The like, collect and reply requests change specialBean in place on success
 * and then redraw the views that show it. Replies follow a fixed order: a CommentAdapter callback
 * records the comment, the reply and the layout, showInput opens the input bar, and the submit
 * button posts. The description web view is rebuilt on unfold or fold, on return from video
 * playback, and on return to portrait.
 */
package cc.vart.ui.special;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.VSpecialBean;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Replies;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.select.Activitie;
import cc.vart.bean.select.Composition;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.ui.fragment.VBuyVipMemberTipDialogFragment;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.ListViewVart;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.View.MyScrollView;
import cc.vart.v4.View.X5WebView;
import cc.vart.v4.View.webview.MJavascriptInterface;
import cc.vart.v4.View.webview.MyWebViewClient;
import cc.vart.v4.v4adapter.CommentAdapter;
import cc.vart.v4.v4bean.VRBean;
import cc.vart.v4.v4ui.BrowserActivity;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PLVideoTextureActivity;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.meg7.widget.CustomShapeImageView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.analytics.MobclickAgent;
import com.willy.ratingbar.BaseRatingBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The CommentAdapter.Callback interface lets the hot-comment list pass reply taps back here. The
 * OnItemClickListener interface lets one handler serve every list on the page, told apart by the
 * list's view id.
 */
@ContentView(R.layout.act_special_detail)
public class VSpecialDetailActivity extends V4AppCompatBaseAcivity implements
		CommentAdapter.Callback, AdapterView.OnItemClickListener {
	/**
	 * Each ViewInject field is filled by xUtils from the view with that id in the layout named by
	 * ContentView, and stays null until the injection has run.
	 */
	@ViewInject(R.id.ll_number)
	LinearLayout ll_number;
	@ViewInject(R.id.ivBack)
	private ImageView ivBack;
	@ViewInject(R.id.tv_number)
	TextView tv_number;
	@ViewInject(R.id.tv_comment_count)
	TextView tv_comment_count;
	@ViewInject(R.id.rb_grade)
	BaseRatingBar rb_grade;
	@ViewInject(R.id.tv_comment_number)
	TextView tv_comment_number;
	@ViewInject(R.id.tv_grade)
	TextView tv_grade;
	@ViewInject(R.id.tv_no_comment)
	TextView tv_no_comment;
	@ViewInject(R.id.tv_like)
	TextView tv_like;
	@ViewInject(R.id.submit_btn)
	private Button btn_send;
	@ViewInject(R.id.edittext)
	EditText et_comment;
	@ViewInject(R.id.tvTitle)
	TextView tvTitle;
	@ViewInject(R.id.tvAllSpecial)
	private TextView tvAllSpecial;
	@ViewInject(R.id.ivTitle)
	ImageView ivTitle;
	@ViewInject(R.id.ivAuthorHead)
	CustomShapeImageView ivAuthorHead;
	@ViewInject(R.id.tvAuthorName)
	TextView tvAuthorName;

	@ViewInject(R.id.tvName)
	TextView tvName;

	@ViewInject(R.id.vExhibition)
	View vExhibition;
	/**
	 * Outer scroll container of the page. Its scroll listener restyles the top bar, and the unfold
	 * handler and bindData scroll it from code.
	 */
	@ViewInject(R.id.svExhibition)
	MyScrollView sv;
	@ViewInject(R.id.tv_unfold)
	TextView tv_unfold;

	@ViewInject(R.id.tvExhibition)
	TextView tvExhibition;
	@ViewInject(R.id.lvExhibition)
	ListViewVart lvExhibition;
	@ViewInject(R.id.llExhibition)
	LinearLayout llExhibition;
	@ViewInject(R.id.ivLike)
	ImageView ivLike;
	@ViewInject(R.id.ivCollection)
	ImageView ivCollection;

	@ViewInject(R.id.topView)
	private View topView;
	@ViewInject(R.id.llTop)
	private RelativeLayout llTop;

	@ViewInject(R.id.tvArtistCount)
	TextView tvArtistCount;
	@ViewInject(R.id.llArtist)
	LinearLayout llArtist;
	@ViewInject(R.id.csiv_artist_single)
	CustomShapeImageView csiv_artist_single;
	@ViewInject(R.id.vArtist)
	View vArtist;
	@ViewInject(R.id.lvvArtist)
	HorizontalListView lvvArtist;

	@ViewInject(R.id.llWork)
	LinearLayout llWork;
	@ViewInject(R.id.vWork)
	View vWork;
	@ViewInject(R.id.tvWorkCount)
	TextView tvWorkCount;
	@ViewInject(R.id.lvvWork)
	HorizontalListView lvvWork;

	@ViewInject(R.id.llDesc)
	LinearLayout llDesc;
	/**
	 * Input bar for comments and replies. showInput and hideInput keep it and bottomLayout from
	 * being visible at the same time.
	 */
	@ViewInject(R.id.input_bottom_layout)
	LinearLayout editLayout;
	@ViewInject(R.id.llBottom)
	LinearLayout bottomLayout;

	/**
	 * Null until getData succeeds. The click handlers, list handlers and request callbacks all
	 * read the lists and flags held here, and like and collect change them in place.
	 */
	private VSpecialBean specialBean;
	/**
	 * Topic id taken from the launch intent, 0 if absent. The like, unlike and reply URLs use this
	 * value, while the collection and new-comment URLs use specialBean.getId().
	 */
	private int id;
	private CommentAdapter mAdapter;

	/**
	 * Reply target inside the selected hot comment. -1 means the comment itself, 0 or more is an
	 * index into that comment's replies, and -5 makes showInput leave the hint empty. hideInput
	 * and a second showInput call reset it to -1.
	 */
	private int userPostion = -1;
	private boolean isShow = true;

	@Override
	public void init() {
		// requestDataHttpUtils is created here, and getData, liked, collection and both
		// postComment methods all go through it, so this must run before any of them.
		immersive();
		requestDataHttpUtils = new RequestDataHttpUtils(context);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTitle
				.getLayoutParams();
		// The header image keeps a 780:1280 height-to-width ratio of the screen width. For
		// example, a 1080 px wide screen gives 1080*780/1280 = 658 px after integer division.
		layoutParams.height = DeviceUtil.getScreenWidth(context) * 780 / 1280;
		ivTitle.setLayoutParams(layoutParams);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

	}

	/**
	 * Scroll offset at which the top bar switches style. It uses the same formula as the header
	 * image height in init, so the switch happens once the image has scrolled out of view.
	 */
	private int headHight;

	@Override
	public void bindViews() {
		// One listener serves every list. The pavilion list gets its listener only inside
		// pavilions(), because that list is set up only when pavilions exist.
		lvvRelatedSpecial.setOnItemClickListener(this);
		lvVr.setOnItemClickListener(this);
		lvActivitiesBeforeSleep.setOnItemClickListener(this);
		lvvWork.setOnItemClickListener(this);
		lvvArtist.setOnItemClickListener(this);
		lvExhibition.setOnItemClickListener(this);
		lvOnlineActivitiy.setOnItemClickListener(this);
		lvCompositions.setOnItemClickListener(this);
		// getData starts the topic request. Its success callback runs bindData, which fills every
		// section, so the lists here get adapters only after the data arrives.
		getData();
		headHight = DeviceUtil.getScreenWidth(context) * 780 / 1280;
		sv.setOnScrollListener(new MyScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				// Past the header the bar becomes opaque, with a black back icon, black text and
				// the title shown. Otherwise it is transparent with white controls. On a 1080 px
				// wide screen the switch is at scrollY 659 and above.
				if (scrollY > headHight) {
					topView.setVisibility(View.VISIBLE);
					tvAllSpecial.setTextColor(Color.BLACK);
					ivBack.setImageResource(R.mipmap.v_btn_back_color_black);
					llTop.setBackgroundResource(R.drawable.v_bg_head_bommon);
					tvTitle.setVisibility(View.VISIBLE);

				} else {
					topView.setVisibility(View.GONE);
					tvAllSpecial.setTextColor(Color.WHITE);
					ivBack.setImageResource(R.mipmap.v_btn_back_color_while);
					llTop.setBackgroundColor(getResColor(R.color.transparent));
					tvTitle.setVisibility(View.INVISIBLE);

				}

			}
		});
	}

	/**
	 * Index into specialBean.getHotComments() of the comment being replied to. It is set from the
	 * tapped view's tag in onReplyClick, and read by showInput, the submit button and
	 * postComment(int).
	 */
	private int postion;
	/**
	 * Reply container of the selected comment, taken from the tapped view's tag. postComment(int)
	 * hands it back to mAdapter.replyHandler so the new reply is drawn there.
	 */
	private LinearLayout rpLayout;
	/**
	 * User loaded when a work is tapped. tipUser reads it later to find the membership product to
	 * open.
	 */
	private User mUser;

	/**
	 * xUtils sends clicks on each listed id to this method; tvExhibition appears twice in the
	 * list. vrViewAll and any id without a case do nothing.
	 */
	@Event(value = { R.id.ivBack, R.id.ivCollection, R.id.ivShare,
			R.id.ivLike, R.id.submit_btn, R.id.tvEdit, R.id.tvWorkCount,
			R.id.tvAllSpecial, R.id.vrViewAll, R.id.tvExhibition,
			R.id.tvVrCount, R.id.tvExhibition, R.id.tvArtistCount,
			R.id.tvCompositionsCount, R.id.tvOnlineActivitiyCount,
			R.id.tvActivitiesBeforeSleepCount, R.id.tv_number,
			R.id.tv_comment_count, R.id.tv_unfold, R.id.tv_write_comment })
	private void onClickEvent(View v) {
		// Every listed click, back included, is ignored until the topic has loaded.
		if (specialBean == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_unfold:
			// The button's own label holds the fold state: "unfold" means the description is
			// collapsed now, so this click expands it.
			if (getString(R.string.unfold).equals(
					tv_unfold.getText().toString())) {
				tv_unfold.setText(R.string.pack_up);
				// Rebuilds the description web view at full content height. The else branch
				// rebuilds it at the fixed collapsed height.
				initWebView(true);
				tv_unfold.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.v4_ic_close_unfold, 0, 0, 0);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDesc
						.getLayoutParams();
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = 0;
				// Adds 30 dp of space under the expanded description, for example 90 px at density
				// 3.0. Folding sets it back to 0.
				layoutParams.bottomMargin = (int) (30 * DeviceUtil
						.getDensity(context));
			} else {
				tv_unfold.setText(R.string.unfold);
				initWebView(false);
				tv_unfold.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.v4_ic_unfold, 0, 0, 0);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDesc
						.getLayoutParams();
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = 0;
				layoutParams.bottomMargin = 0;
			}
			// Posted with a 100 ms delay instead of run at once, so the scroll to the top happens
			// after the web view has been swapped and the layout redone.
			tv_unfold.postDelayed(new Runnable() {
				@Override
				public void run() {
					sv.scrollTo(0, 0);
				}
			}, 100);

			break;
		case R.id.tv_comment_count:
		case R.id.tv_number:
		case R.id.tv_write_comment:
			// All three comment links open the comment screen for this topic. isLookAll is false
			// when the topic has comments and true when it has none.
			Intent intent1 = new Intent(context, CommentActivity.class);
			intent1.putExtra("Id", specialBean.getId());
			intent1.putExtra("type", "specialTopics");
			if (specialBean.getCommentCount() > 0) {
				intent1.putExtra("isLookAll", false);
			} else {
				intent1.putExtra("isLookAll", true);
			}
			startActivity(intent1);
			break;
		case R.id.tvActivitiesBeforeSleepCount:
			// The list screen is handed the topic's activities list as a Serializable extra, with
			// a title and the "v_all_e" type.
			Intent intent = new Intent(context, DynamicActivity.class);
			intent.putExtra("onlineActivities",
					(Serializable) specialBean.getActivities());
			intent.putExtra("title", getString(R.string.sleep_exhibition_2));
			intent.putExtra("type", "v_all_e");
			startActivity(intent);
			break;
		case R.id.tvCompositionsCount:
			// Hands over the full compositions list, not just the up to five items shown on this
			// page.
			Intent intent3 = new Intent(context,
					VSpecialCompositionActivity.class);
			intent3.putExtra("compositions",
					(Serializable) specialBean.getCompositions());
			startActivity(intent3);
			break;
		case R.id.tvOnlineActivitiyCount:
			Intent intent2 = new Intent(context, DynamicActivity.class);
			intent2.putExtra("onlineActivities",
					(Serializable) specialBean.getOnlineActivities());
			intent2.putExtra("title", getString(R.string.activity_line));
			intent2.putExtra("type", "v_all_e");
			startActivity(intent2);
			break;
		case R.id.tvArtistCount:
			// With exactly one artist this link shows that artist's name, so the click goes
			// straight to the artist's page and returns early. With any other number of artists it
			// opens the full artist list for the topic.
			if (specialBean.getArtists() != null
					&& specialBean.getArtists().size() == 1) {
				Intent artistIntent = new Intent(VSpecialDetailActivity.this,
						VArtistDetailActivity.class);
				// The id is passed as a string under "Id". The related-topic branch of onItemClick
				// uses "id" with an int instead.
				artistIntent.putExtra("Id", ""
						+ specialBean.getArtists().get(0).getId());
				startActivity(artistIntent);
				return;
			}
			Intent intent4 = new Intent(VSpecialDetailActivity.this,
					SpecialArtistListActivity.class);
			intent4.putExtra("id", specialBean.getId());
			startActivity(intent4);
			break;
		case R.id.tvExhibition:
			Intent intent5 = new Intent(context, DynamicActivity.class);
			intent5.putExtra("onlineActivities",
					(Serializable) specialBean.getActivities());
			intent5.putExtra("title", "全部展览");
			intent5.putExtra("type", "v_all_e");
			startActivity(intent5);
			break;
		case R.id.vrViewAll:
			break;
		case R.id.tvVrCount:
			Intent intent6 = new Intent(context, SpecialVRActivity.class);
			// Hands over the VR list held by specialBean.
			intent6.putExtra("vrs", (Serializable) specialBean.getVrs());
			startActivity(intent6);
			break;
		case R.id.tvAllSpecial:
			// Opens the list of all special topics, using the "v_ic_menu_zhuanti" type and the
			// monographic-study title.
			startActivity(new Intent(this, DynamicActivity.class).putExtra(
					"type", "v_ic_menu_zhuanti").putExtra("title",
					getString(R.string.monographic_study)));
			break;
		case R.id.tvWorkCount:
			// The all-works screen receives only the topic id, so it must fetch the works list
			// itself.
			Intent intent7 = new Intent(context, SpecialAllWroksActivity.class);
			intent7.putExtra("Id", specialBean.getId());
			startActivity(intent7);
			break;
		case R.id.tvEdit:
			Intent intent8 = new Intent(context, CommentActivity.class);
			intent8.putExtra("Id", specialBean.getId());
			intent8.putExtra("type", "specialTopics");
			// Unlike the counter links, this always asks the comment screen to show all comments.
			intent8.putExtra("isLookAll", true);
			startActivity(intent8);
			break;
		case R.id.submit_btn:
			// Text from the shared input bar. It is used both for new comments and for replies.
			String comment = et_comment.getText().toString();

			// Empty text posts nothing and just closes the input bar.
			if (TextUtils.isEmpty(comment)) {
				hideInput();
				return;
			}
			// The tag is set by showInput: "commentaries" when a title was given, "reply"
			// otherwise. A reply posts to the hot comment at index postion, and postComment(int)
			// reads the text from the field itself.
			if ("commentaries".equals(et_comment.getTag().toString())) {
				postComment(comment);
			} else {
				postComment(specialBean.getHotComments().get(postion).getId());
			}
			break;
		case R.id.ivLike:
			liked();
			break;
		case R.id.ivCollection:
			collection();
			break;
		case R.id.ivBack:
			finish();
			break;
		case R.id.ivShare:
			if (specialBean != null) {
				// The share call gets the title image, a blank description, the share URL and the
				// topic name.
				Config.showShare(6, context, specialBean.getTitleImage(), "  ",
						specialBean.getShareUrl(), specialBean.getName());
			}

			break;
		default:
			break;
		}
	}

	private void getData() {
		// The launch key is lowercase "id". A missing extra requests topic 0.
		id = getIntent().getIntExtra("id", 0);
		String jobId = "specialTopics/" + id;
		requestDataHttpUtils.setUrlHttpMethod(jobId, HttpMethod.GET);
		// The progress dialog is dismissed in both callbacks, so it never stays up after the
		// request ends.
		ShowDialog.getInstance().showActivityAnimation(context);
		requestDataHttpUtils
				.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

					@Override
					public void onError(String msg, int code) {
						ShowDialog.getInstance().dismiss();
						// On failure specialBean stays null, so the page shows only its layout and
						// ignores clicks.
						ToastUtil.showLongText(context, msg);
					}

					@Override
					public void onSuccess(String data) {
						// bindData runs before the dialog is dismissed, so the sections are filled
						// while the dialog is still showing.
						specialBean = JsonUtil.convertJsonToObject(data,
								VSpecialBean.class);
						bindData();
						ShowDialog.getInstance().dismiss();
					}
				});
	}

	/**
	 * Runs once per successful load. It fills the header, the score and the counters, builds each
	 * section, sets the like and collect icons, and then scrolls to the section named by the
	 * "type" extra.
	 */
	private void bindData() {
		tvTitle.setText(specialBean.getName());
		// The bar title stays hidden until the scroll listener sees the header scrolled past.
		tvTitle.setVisibility(View.INVISIBLE);
		ImageUtils.setImage(this, specialBean.getTitleImage(), ivTitle);
		tvName.setText(specialBean.getName());
		ivAuthorHead.setImageResource(R.drawable.logo);
		// A score of 0 is treated as no rating: the "no comment" label replaces the number. The
		// rating bar is still set to 0.
		if (specialBean.getScore() == 0) {
			tv_no_comment.setVisibility(View.VISIBLE);
			tv_grade.setVisibility(View.GONE);
		} else {
			tv_grade.setText(specialBean.getScore() + "");
			tv_grade.setVisibility(View.VISIBLE);
			tv_no_comment.setVisibility(View.GONE);
		}

		rb_grade.setRating(specialBean.getScore());

		// The comment count is wrapped in parentheses with the people-comment label, for example
		// "(12 ...)". tv_comment_count shows the bare number.
		tv_comment_number.setText("(" + specialBean.getCommentCount()
				+ getString(R.string.people_comment) + ")");
		tv_comment_count.setText(specialBean.getCommentCount() + "");
		// The description starts collapsed, to match the initial "unfold" label on tv_unfold.
		initWebView(false);
		// Each builder shows or hides its own section, so every section reflects the current data
		// whatever order they run in.
		pavilions();
		compositions();
		lineExhibition();
		exhibition();
		artists();
		works();
		sleepExhibition();
		vr();
		specials();
		comments();

		likeHandle();
		refreshCollection();
		// Delayed by 100 ms so the sections filled just above have been laid out and getTop()
		// returns real positions.
		sv.postDelayed(new Runnable() {
			@Override
			public void run() {
				int type = getIntent().getIntExtra("type", 0);
				// Types 1 to 4 jump to compositions, online activities, artists and sleep
				// exhibitions, stopping 20 dp above the section. For example, a section top of
				// 1500 px at density 3.0 scrolls to 1440. Any other value, including a missing
				// extra, goes to the top.
				switch (type) {
				case 1: // 组图
					sv.scrollTo(
							0,
							llCompositions.getTop()
									- DisplayUtils.dip2px(
											VSpecialDetailActivity.this, 20));
					break;
				case 2:// 在线
					sv.scrollTo(
							0,
							llOnlineActivitiy.getTop()
									- DisplayUtils.dip2px(
											VSpecialDetailActivity.this, 20));
					break;
				case 3:// 艺术家
					sv.scrollTo(
							0,
							llArtist.getTop()
									- DisplayUtils.dip2px(
											VSpecialDetailActivity.this, 20));
					break;
				case 4:// 睡前展览
					sv.scrollTo(
							0,
							llActivitiesBeforeSleep.getTop()
									- DisplayUtils.dip2px(
											VSpecialDetailActivity.this, 20));
					break;
				default:
					sv.fullScroll(ScrollView.FOCUS_UP);
					break;
				}
			}
		}, 100);

	}

	/**
	 * Turns null or empty into "" so a missing name shows as blank text.
	 */
	private String getStrings(String s) {
		return TextUtils.isEmpty(s) ? "" : s;
	}

	@ViewInject(R.id.llPavilions)
	LinearLayout llPavilions;
	@ViewInject(R.id.vPavilions)
	View vPavilions;
	@ViewInject(R.id.tvPavilionsCount)
	TextView tvPavilionsCount;
	@ViewInject(R.id.lvvPavilions)
	HorizontalListView lvvPavilions;

	/**
	 * Pavilion section. Visible only when the list is non-empty, and its "all" link always stays
	 * visible.
	 */
	private void pavilions() {// 展馆
		if (listIsNotEmpyt(specialBean.getPavilions())) {
			lvvPavilions.setOnItemClickListener(this);
			llPavilions.setVisibility(View.VISIBLE);
			lvvPavilions.setVisibility(View.VISIBLE);
			vPavilions.setVisibility(View.VISIBLE);
			// The number in parentheses comes from getPavilionsCount() rather than the list size,
			// so it can be larger than the number of rows shown.
			tvPavilionsCount.setText(getString(R.string.all) + "("
					+ specialBean.getPavilionsCount() + ")");
			CommonAdapter<SpaceHallBean> commonAdapter = new CommonAdapter<SpaceHallBean>(
					context, specialBean.getPavilions(),
					R.layout.v_item_special_pavilions) {
				@Override
				public void convert(ViewHolder holder, SpaceHallBean item,
						int postion) {
					// Asks Config.cutFigure for a 640x390 version of each pavilion image.
					holder.setImageByUrl(R.id.iv,
							Config.cutFigure(item.getTitleImage(), 640, 390));
					holder.setText(R.id.tvName, item.getName());
					holder.setText(R.id.tvAddress, item.getAddress());
				}
			};
			lvvPavilions.setAdapter(commonAdapter);
		} else {
			llPavilions.setVisibility(View.GONE);
			lvvPavilions.setVisibility(View.GONE);
			vPavilions.setVisibility(View.GONE);
		}
	}

	/**
	 * Hot comments section. mAdapter is created only here, so reply handling relies on a non-empty
	 * hot-comment list.
	 */
	private void comments() { // 评论
		if (listIsNotEmpyt(specialBean.getHotComments())) {
			llHotComment.setVisibility(View.VISIBLE);
			lvHotComments.setVisibility(View.VISIBLE);
			// The adapter receives this activity as its reply callback, the topic id as a string,
			// the list view, and the "specialTopics" type used in its requests.
			mAdapter = new CommentAdapter(specialBean.getHotComments(),
					context, specialBean.getId() + "", this, lvHotComments,
					"specialTopics");
			lvHotComments.setAdapter(mAdapter);
			// Removes any compound drawables and relabels the link as "view all comments (n)" with
			// the total count.
			tv_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tv_number.setText(getString(R.string.view_all)
					+ getString(R.string.comment) + "("
					+ specialBean.getCommentCount() + ")");
		} else {
			llHotComment.setVisibility(View.GONE);
			lvHotComments.setVisibility(View.GONE);
		}
	}

	@ViewInject(R.id.lvHotComments)
	ListViewVart lvHotComments;
	@ViewInject(R.id.llHotComment)
	LinearLayout llHotComment;

	@ViewInject(R.id.llRelatedSpecial)
	LinearLayout llRelatedSpecial;
	@ViewInject(R.id.vRelatedSpecial)
	View vRelatedSpecial;
	@ViewInject(R.id.tvRelatedSpecialCount)
	TextView tvRelatedSpecialCount;
	@ViewInject(R.id.lvvRelatedSpecial)
	HorizontalListView lvvRelatedSpecial;

	/**
	 * Related topics section. Unlike the other sections, the count comes from the list size.
	 */
	private void specials() {// 相关专题
		if (listIsNotEmpyt(specialBean.getSpecials())) {
			llRelatedSpecial.setVisibility(View.VISIBLE);
			lvvRelatedSpecial.setVisibility(View.VISIBLE);
			vRelatedSpecial.setVisibility(View.VISIBLE);
			tvRelatedSpecialCount.setText(getString(R.string.all) + "("
					+ specialBean.getSpecials().size() + ")");
			CommonAdapter<VSpecialBean> commonAdapter = new CommonAdapter<VSpecialBean>(
					context, specialBean.getSpecials(),
					R.layout.v4_item_near_exhibition) {
				@Override
				public void convert(ViewHolder holder, VSpecialBean item,
						int postion) {
					holder.setImageByUrl(R.id.iv_1,
							Config.cutFigure(item.getTitleImage(), 640, 390));
					holder.setText(R.id.tv_name, item.getName());
					// Each row shows the score both as text and on the rating bar. The distance
					// field in the row layout stays invisible here.
					holder.setTextScore(R.id.tv_score, item.getScore());
					holder.setRating(R.id.rb_grade, item.getScore());
					((TextView) holder.getView(R.id.tv_distance))
							.setVisibility(View.INVISIBLE);
				}
			};
			lvvRelatedSpecial.setAdapter(commonAdapter);
		} else {
			llRelatedSpecial.setVisibility(View.GONE);
			lvvRelatedSpecial.setVisibility(View.GONE);
			vRelatedSpecial.setVisibility(View.GONE);
		}
	}

	@ViewInject(R.id.llVr)
	LinearLayout llVr;
	@ViewInject(R.id.lvVr)
	ListViewVart lvVr;
	@ViewInject(R.id.tvVrCount)
	TextView tvVrCount;
	@ViewInject(R.id.vVr)
	View vVr;

	/**
	 * VR section. All VR entries are listed, and the "all (n)" link is shown only when
	 * getVrsCount() is over 5.
	 */
	private void vr() { // VR
		if (listIsNotEmpyt(specialBean.getVrs())) {
			llVr.setVisibility(View.VISIBLE);
			lvVr.setVisibility(View.VISIBLE);
			vVr.setVisibility(View.VISIBLE);
			tvVrCount.setText(getString(R.string.all) + "("
					+ specialBean.getVrsCount() + ")");
			if (specialBean.getVrsCount() > 5) {
				tvVrCount.setVisibility(View.VISIBLE);
			} else {
				tvVrCount.setVisibility(View.GONE);
			}
			lvVr.setOnItemClickListener(this);
			CommonAdapter<VRBean> commonAdapter = new CommonAdapter<VRBean>(
					context, specialBean.getVrs(), R.layout.v_item_vr) {

				@Override
				public void convert(ViewHolder holder, VRBean item, int postion) {
					ImageView iv = holder.getView(R.id.ivImage);
					ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
					// Each VR image keeps a 780:1280 ratio of the screen width minus 30 dp. For
					// example, 1080 px at density 3.0 gives (1080-90)*780/1280 = 603 px.
					layoutParams.height = 780
							* (DeviceUtil.getScreenWidth(mContext) - DisplayUtils
									.dip2px(mContext, 30))
							/ 1280;
					iv.setLayoutParams(layoutParams);
					ImageUtils.setImage(mContext, Config.cutFigure(
							item.getTitleImage(), 640, 390), iv);
					holder.setText(R.id.tvTitle, getStrings(item.getName()));
					// An entry without a pavilion shows an empty subtitle.
					holder.setText(R.id.tv_exhibition,
							getStrings(item.getPavilion() == null ? null : item.getPavilion().getName()));
				}
			};
			lvVr.setAdapter(commonAdapter);
		} else {
			llVr.setVisibility(View.GONE);
			lvVr.setVisibility(View.GONE);
			vVr.setVisibility(View.GONE);
		}
	}

	@ViewInject(R.id.llActivitiesBeforeSleep)
	LinearLayout llActivitiesBeforeSleep;
	@ViewInject(R.id.tvActivitiesBeforeSleepCount)
	TextView tvActivitiesBeforeSleepCount;
	@ViewInject(R.id.lvActivitiesBeforeSleep)
	ListViewVart lvActivitiesBeforeSleep;
	@ViewInject(R.id.vActivitiesBeforeSleep)
	View vActivitiesBeforeSleep;

	/**
	 * Sleep exhibition section. The first entry is shown large in a header view and entries 1 to 4
	 * as rows, so at most five appear.
	 */
	private void sleepExhibition() {// 睡前展览
		if (listIsNotEmpyt(specialBean.getActivitiesBeforeSleep())) {
			llActivitiesBeforeSleep.setVisibility(View.VISIBLE);
			lvActivitiesBeforeSleep.setVisibility(View.VISIBLE);
			vActivitiesBeforeSleep.setVisibility(View.VISIBLE);
			tvActivitiesBeforeSleepCount.setText(getString(R.string.all) + "("
					+ specialBean.getActivitiesBeforeSleepCount() + ")");
			// The "all (n)" link appears only when the server count is over 5, that is, when more
			// entries exist than this section shows.
			if (specialBean.getActivitiesBeforeSleepCount() > 5) {
				tvActivitiesBeforeSleepCount.setVisibility(View.VISIBLE);
			} else {
				tvActivitiesBeforeSleepCount.setVisibility(View.GONE);
			}
			// The header is inflated with no parent and added before setAdapter, since older
			// ListView versions reject headers added after an adapter is set.
			final View header = LayoutInflater.from(context).inflate(
					R.layout.v_space_head_item_exhibition, null);
			lvActivitiesBeforeSleep.addHeaderView(header);
			ImageView imageView = (ImageView) header
					.findViewById(R.id.ivHeadSpaceIntroduce);
			TextView tvName = (TextView) header.findViewById(R.id.tvName);
			TextView tvTitle = (TextView) header.findViewById(R.id.tvTitle);
			TextView tvElapseTime = (TextView) header
					.findViewById(R.id.tvElapseTimeText);
			// 根据屏幕的宽度设置imageview的高度
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
					.getLayoutParams();
			// The header image uses the same 780:1280 width ratio as the page header.
			layoutParams.height = DeviceUtil.getScreenWidth(context) * 780
					/ 1280;
			imageView.setLayoutParams(layoutParams);

			ImageUtils
					.setImage(
							context,
							Config.cutFigure(specialBean
									.getActivitiesBeforeSleep().get(0)
									.getTitleImage(), 640, 390), imageView);
			tvTitle.setText(specialBean.getActivitiesBeforeSleep().get(0)
					.getBrief());
			tvName.setText(specialBean.getActivitiesBeforeSleep().get(0)
					.getName());
			tvElapseTime.setText(specialBean.getActivitiesBeforeSleep().get(0)
					.getOpenTime());
			// Rows skip index 0, which the header shows, and stop before index 5. For example, 7
			// entries give the header index 0 and rows 1 to 4, and indices 5 and 6 are left out.
			List<Activitie> datas = new ArrayList<>();
			if (specialBean.getActivitiesBeforeSleep().size() > 1) {
				for (int i = 1; i < specialBean.getActivitiesBeforeSleep()
						.size(); i++) {
					if (i >= 5)
						break;
					datas.add(specialBean.getActivitiesBeforeSleep().get(i));
				}
			}
			// Rows show the title image, name and brief, a fixed sleep-exhibition icon, and the
			// fixed "online all year" text in place of a date.
			lvActivitiesBeforeSleep.setAdapter(new CommonAdapter<Activitie>(
					context, datas, R.layout.v_item_space_exhibition) {
				@Override
				public void convert(ViewHolder holder, Activitie item,
						int postion) {
					ImageView iv = holder.getView(R.id.iv);
					TextView tvName = (TextView) holder.getView(R.id.tvName);
					tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.v4_ic_before_sleep_exhibition, 0);

					ImageUtils.setImage(mContext, item.getTitleImage(), iv,
							200, 200);
					holder.setText(R.id.tvName, item.getName());
					holder.setText(R.id.tvSubTitle, item.getBrief());
					holder.setText(R.id.tvElapseTimeText,
							R.string.online_for_whole_year);
				}
			});
		} else {
			llActivitiesBeforeSleep.setVisibility(View.GONE);
			lvActivitiesBeforeSleep.setVisibility(View.GONE);
			vActivitiesBeforeSleep.setVisibility(View.GONE);
		}
	}

	/**
	 * Works section. It checks the list size directly rather than through listIsNotEmpyt, and
	 * shows the "all (n)" link only when getWorksCount() is over 5.
	 */
	private void works() {// 作品
		if (specialBean.getWorks().size() > 0) {
			llWork.setVisibility(View.VISIBLE);
			lvvWork.setVisibility(View.VISIBLE);
			vWork.setVisibility(View.VISIBLE);
			tvWorkCount.setText(getString(R.string.all)
					+ "("
					+ specialBean.getWorksCount() + ")");
			if (specialBean.getWorksCount() > 5) {
				tvWorkCount.setVisibility(View.VISIBLE);
			} else {
				tvWorkCount.setVisibility(View.GONE);
			}
			CommonAdapter<Works> commonAdapter = new CommonAdapter<Works>(
					context, specialBean.getWorks(),
					R.layout.activity_main_work_item) {

				@Override
				public void convert(ViewHolder holder, Works item, int postion) {
					ImageView iv = holder.getView(R.id.image1);

					// the image url carries its size after '#' as "width|height"
					String[] imageSplit = item.getImage().split("#");
					int width = 0;
					int height = 0;
					// An image URL with no '#' leaves the part null, so width and height both stay
					// 0.
					String lastOne = imageSplit.length > 1 ? imageSplit[1] : null;
					if (lastOne != null) {
						// The "[|]" character class is needed because split takes a regex, and a
						// bare "|" would match the empty string.
						String[] lastSplit = lastOne.split("[|]");
						if (lastSplit != null && lastSplit.length > 0) {
							try {
								// Height is parsed before width. A URL like "a.jpg#600" throws on
								// lastSplit[1] before either is assigned, the exception is caught,
								// and both stay 0, so the image shows as a square.
								height = Integer.parseInt(lastSplit[1]);
								width = Integer.parseInt(lastSplit[0]);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
					int imageH = (int) (158 * DeviceUtil.getDensity(context));
					// The width is scaled to a fixed 158dp height. For example, 600x400 at density
					// 3.0 gives imageH 474 and imageW 600*474/400 = 711. If height is 0, the
					// image is shown square.
					int imageW = height > 0 ? width * imageH / height : imageH;
					final ViewGroup.LayoutParams layoutParams = iv
							.getLayoutParams();
					layoutParams.width = imageW;
					layoutParams.height = imageH;
					iv.setLayoutParams(layoutParams);
					// The image is requested from Config.cutFigure at exactly the displayed pixel
					// size.
					String image = Config.cutFigure(item.getImage(), imageW,
							imageH);
					ImageUtils.setImage(context, image, iv);

				}
			};
			lvvWork.setAdapter(commonAdapter);
			// The listener is set here as well as in bindViews. It sends taps to the membership
			// check in onItemClick.
			lvvWork.setOnItemClickListener(this);

		} else {
			llWork.setVisibility(View.GONE);
			lvvWork.setVisibility(View.GONE);
			vWork.setVisibility(View.GONE);
		}
	}

	@ViewInject(R.id.lvCompositions)
	ListViewVart lvCompositions;
	@ViewInject(R.id.tvCompositionsCount)
	TextView tvCompositionsCount;
	@ViewInject(R.id.llCompositions)
	LinearLayout llCompositions;
	@ViewInject(R.id.vCompositions)
	View vCompositions;

	@ViewInject(R.id.lvOnlineActivitiy)
	ListViewVart lvOnlineActivitiy;
	@ViewInject(R.id.tvOnlineActivitiyCount)
	TextView tvOnlineActivitiyCount;
	@ViewInject(R.id.vOnlineActivitiy)
	View vOnlineActivitiy;
	@ViewInject(R.id.llOnlineActivitiy)
	LinearLayout llOnlineActivitiy;

	/**
	 * Artists section, with two layouts: a single large avatar for exactly one artist, or a
	 * horizontal list for more.
	 */
	private void artists() {// 艺术家
		if (listIsNotEmpyt(specialBean.getArtists())) {
			vArtist.setVisibility(View.VISIBLE);
			if (specialBean.getArtists().size() == 1) {
				llArtist.setVisibility(View.VISIBLE);
				csiv_artist_single.setVisibility(View.VISIBLE);
				// For a single artist the link text becomes the artist's name with an arrow, and
				// the horizontal list is hidden.
				ImageUtils.setImage(this, specialBean.getArtists().get(0)
						.getImage(), csiv_artist_single);
				tvArtistCount.setText(specialBean.getArtists().get(0)
						.getName() + " ");
				tvArtistCount.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.in_3x, 0);
				lvvArtist.setVisibility(View.GONE);
			} else {
				csiv_artist_single.setVisibility(View.GONE);
				lvvArtist.setVisibility(View.VISIBLE);
				llArtist.setVisibility(View.VISIBLE);
				// With several artists the link reads "more (n)" and is visible only when
				// getArtistsCount() is over 5. The arrow is cleared, since it may remain from the
				// single-artist layout.
				tvArtistCount.setText(getString(R.string.more) + "("
						+ specialBean.getArtistsCount() + ")");
				if (specialBean.getArtistsCount() > 5) {
					tvArtistCount.setVisibility(View.VISIBLE);
				} else {
					tvArtistCount.setVisibility(View.GONE);
				}
				tvArtistCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
				CommonAdapter<Artists> commonAdapter = new CommonAdapter<Artists>(
						context, specialBean.getArtists(),
						R.layout.v_item_special_arist) {
					public void convert(ViewHolder holder, Artists item,
							int postion) {
						holder.setImageByUrl(R.id.csiv_head_iamge,
								item.getImage());
						holder.setText(R.id.tv_artist_name, item.getName());
					}
				};
				lvvArtist.setAdapter(commonAdapter);
			}
		} else {
			llArtist.setVisibility(View.GONE);
			lvvArtist.setVisibility(View.GONE);
			vArtist.setVisibility(View.GONE);
		}
	}

	/**
	 * Exhibitions section, using the same header-plus-four-rows layout as sleepExhibition, with a
	 * date range.
	 */
	private void exhibition() {// 展览
		if (listIsNotEmpyt(specialBean.getActivities())) {
			llExhibition.setVisibility(View.VISIBLE);
			lvExhibition.setVisibility(View.VISIBLE);
			vExhibition.setVisibility(View.VISIBLE);
			tvExhibition.setText(getString(R.string.all) + "("
					+ specialBean.getActivitiesCount() + ")");
			if (specialBean.getActivitiesCount() > 5) {
				tvExhibition.setVisibility(View.VISIBLE);
			} else {
				tvExhibition.setVisibility(View.GONE);
			}
			final View header = LayoutInflater.from(context).inflate(
					R.layout.v_space_head_item_exhibition, null);
			lvExhibition.addHeaderView(header);
			ImageView imageView = (ImageView) header
					.findViewById(R.id.ivHeadSpaceIntroduce);
			TextView tvName = (TextView) header.findViewById(R.id.tvName);
			TextView tvTitle = (TextView) header.findViewById(R.id.tvTitle);
			TextView tvElapseTime = (TextView) header
					.findViewById(R.id.tvElapseTimeText);

			// 根据屏幕的宽度设置imageview的高度
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
					.getLayoutParams();
			layoutParams.height = DeviceUtil.getScreenWidth(context) * 780
					/ 1280;
			imageView.setLayoutParams(layoutParams);

			ImageUtils.setImage(context,
					Config.cutFigure(
							specialBean.getActivities().get(0).getTitleImage(),
							640, 390), imageView);

			// The brief is set first and then replaced: the subtitle ends up as the first
			// exhibition's pavilion name, or empty when there is no pavilion or the name is empty.
			tvTitle.setText(specialBean.getActivities().get(0).getBrief());
			if (specialBean.getActivities().get(0).getPavilion() != null
					&& !TextUtils.isEmpty(specialBean.getActivities().get(0)
							.getPavilion().getName())) {
				tvTitle.setText(specialBean.getActivities().get(0)
						.getPavilion().getName());
			} else {
				tvTitle.setText("");
			}
			tvName.setText(specialBean.getActivities().get(0).getName());
			// The date range is shown as "start ~ end", each part formatted by
			// DateUtil.formatDate.
			tvElapseTime.setText(DateUtil.formatDate(specialBean
					.getActivities().get(0).getStartDate())
					+ " ~ "
					+ DateUtil.formatDate(specialBean.getActivities().get(0)
							.getEndDate()));

			// Rows take indices 1 to 4, as in the other header sections.
			List<Activitie> datas = new ArrayList<>();
			for (int i = 1; i < specialBean.getActivities().size(); i++) {
				if (i >= 5)
					break;
				datas.add(specialBean.getActivities().get(i));
			}
			lvExhibition.setAdapter(new CommonAdapter<Activitie>(context,
					datas, R.layout.v_item_space_exhibition) {
				@Override
				public void convert(ViewHolder holder, Activitie item,
						int postion) {
					ImageView iv = holder.getView(R.id.iv);
					// Rows use the cover image at 200x200, while the header uses the title image
					// cut to 640x390.
					ImageUtils.setImage(mContext, item.getCoverImage(), iv,
							200, 200);
					holder.setText(R.id.tvName, item.getName());
					if (item.getPavilion() != null
							&& !TextUtils.isEmpty(item.getPavilion().getName())) {
						holder.setText(R.id.tvSubTitle, item.getPavilion()
								.getName());
					} else {
						holder.setText(R.id.tvSubTitle, "");
					}
					holder.setText(
							R.id.tvElapseTimeText,
							DateUtil.formatDate(item.getStartDate())
									+ " ~ "
									+ DateUtil.formatDate(item.getEndDate()));
				}
			});
		} else {
			llExhibition.setVisibility(View.GONE);
			lvExhibition.setVisibility(View.GONE);
			vExhibition.setVisibility(View.GONE);
		}
	}

	/**
	 * Online activities section: the first entry goes in a header, entries 1 to 4 in rows, and the
	 * link is visible only when the count is over 5.
	 */
	private void lineExhibition() { // 在线展览
		if (listIsNotEmpyt(specialBean.getOnlineActivities())) {
			llOnlineActivitiy.setVisibility(View.VISIBLE);
			lvOnlineActivitiy.setVisibility(View.VISIBLE);
			vOnlineActivitiy.setVisibility(View.VISIBLE);
			if (specialBean.getOnlineActivitiesCount() > 5) {
				tvOnlineActivitiyCount.setVisibility(View.VISIBLE);
			} else {
				tvOnlineActivitiyCount.setVisibility(View.GONE);
			}
			tvOnlineActivitiyCount.setText(getString(R.string.all) + "("
					+ specialBean.getOnlineActivitiesCount() + ")");
			final View header = LayoutInflater.from(context).inflate(
					R.layout.v_space_head_item_exhibition, null);
			lvOnlineActivitiy.addHeaderView(header);
			ImageView imageView = (ImageView) header
					.findViewById(R.id.ivHeadSpaceIntroduce);
			TextView tvName = (TextView) header.findViewById(R.id.tvName);
			TextView tvTitle = (TextView) header.findViewById(R.id.tvTitle);
			TextView tvElapseTime = (TextView) header
					.findViewById(R.id.tvElapseTimeText);
			// 根据屏幕的宽度设置imageview的高度
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
					.getLayoutParams();
			layoutParams.height = DeviceUtil.getScreenWidth(context) * 780
					/ 1280;
			imageView.setLayoutParams(layoutParams);

			ImageUtils.setImage(context,
					Config.cutFigure(specialBean.getOnlineActivities().get(0)
							.getTitleImage(), 640, 390), imageView);
			tvName.setText(specialBean.getOnlineActivities().get(0).getName());
			// Online activities without a pavilion show an empty subtitle, for both the header and
			// the rows.
			tvTitle.setText(specialBean.getOnlineActivities().get(0)
					.getPavilion() == null ? "" : specialBean.getOnlineActivities()
					.get(0).getPavilion().getName());
			tvElapseTime.setText(specialBean.getOnlineActivities().get(0)
					.getOpenTime());
			// The header's open time is set and then hidden, and the header's VIP label is hidden
			// too.
			tvElapseTime.setVisibility(View.GONE);
			TextView tvVip = (TextView) header.findViewById(R.id.tvVip);
			tvVip.setVisibility(View.GONE);

			List<Activitie> datas = new ArrayList<>();
			for (int i = 1; i < specialBean.getOnlineActivities().size(); i++) {
				if (i >= 5)
					break;
				datas.add(specialBean.getOnlineActivities().get(i));
			}
			lvOnlineActivitiy.setAdapter(new CommonAdapter<Activitie>(context,
					datas, R.layout.v_item_space_exhibition) {
				@Override
				public void convert(ViewHolder holder, Activitie item,
						int postion) {

					TextView tvVip = (TextView) holder.getView(R.id.tvVip);
					TextView tvReadCommentCount = (TextView) holder
							.getView(R.id.tvReadCommentCount);
					// Rows with activity type 1 or 3 show the VIP-exclusive label in the
					// comment-count field. Any other type hides that field.
					if (item.getActivityType() == 3
							|| item.getActivityType() == 1) {
						tvReadCommentCount.setVisibility(View.VISIBLE);
						tvReadCommentCount
								.setText(R.string.exclusive_vip_members);
					} else {
						tvReadCommentCount.setVisibility(View.GONE);
					}
					ShapeImageView iv = holder.getView(R.id.iv);
					// Row images use a corner radius of 10.
					iv.setCornerRadius(10);
					ImageUtils.setImage(mContext, item.getCoverImage(), iv,
							200, 200);
					holder.setText(R.id.tvName, item.getName());
					// Rows without a pavilion get an empty subtitle rather than keeping earlier
					// text.
					holder.setText(R.id.tvSubTitle, item.getPavilion() == null ? ""
							: item.getPavilion().getName());
					holder.setText(R.id.tvElapseTimeText, item.getOpenTime());
				}
			});
		} else {
			lvOnlineActivitiy.setVisibility(View.GONE);
			vOnlineActivitiy.setVisibility(View.GONE);
			llOnlineActivitiy.setVisibility(View.GONE);
		}
	}

	/**
	 * Recommended composition section, with the same header-plus-four-rows layout. Here the
	 * subtitle slot shows the author and the time slot shows the brief.
	 */
	private void compositions() {// 推荐组图
		if (listIsNotEmpyt(specialBean.getCompositions())) {

			llCompositions.setVisibility(View.VISIBLE);
			lvCompositions.setVisibility(View.VISIBLE);
			vCompositions.setVisibility(View.VISIBLE);
			if (specialBean.getCompositionsCount() > 5) {
				tvCompositionsCount.setVisibility(View.VISIBLE);
			} else {
				tvCompositionsCount.setVisibility(View.GONE);
			}
			tvCompositionsCount.setText(getString(R.string.all) + "("
					+ specialBean.getCompositionsCount() + ")");

			final View header = LayoutInflater.from(context).inflate(
					R.layout.v_space_head_item_exhibition, null);
			lvCompositions.addHeaderView(header);
			ImageView imageView = (ImageView) header
					.findViewById(R.id.ivHeadSpaceIntroduce);
			TextView tvName = (TextView) header.findViewById(R.id.tvName);
			TextView tvTitle = (TextView) header.findViewById(R.id.tvTitle);
			TextView tvElapseTime = (TextView) header
					.findViewById(R.id.tvElapseTimeText);

			// 根据屏幕的宽度设置imageview的高度
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
					.getLayoutParams();
			layoutParams.height = DeviceUtil.getScreenWidth(context) * 780
					/ 1280;
			imageView.setLayoutParams(layoutParams);

			ImageUtils
					.setImage(
							context,
							Config.cutFigure(specialBean.getCompositions()
									.get(0).getTitleImage(), 640, 390),
							imageView);
			// The header subtitle is set only when the composition has an author, otherwise the
			// layout's default text stays.
			if (specialBean.getCompositions().get(0).getAuthor() != null) {
				tvTitle.setText(specialBean.getCompositions().get(0)
						.getAuthor().getName());
			}
			tvName.setText(specialBean.getCompositions().get(0).getName());
			tvElapseTime.setText(specialBean.getCompositions().get(0).getBrief());
			TextView tvVip = (TextView) header.findViewById(R.id.tvVip);
			tvVip.setVisibility(View.GONE);
			List<Composition> datas = new ArrayList<>();
			for (int i = 1; i < specialBean.getCompositions().size(); i++) {
				if (i >= 5)
					break;
				datas.add(specialBean.getCompositions().get(i));
			}
			lvCompositions.setAdapter(new CommonAdapter<Composition>(context,
					datas, R.layout.v_item_space_exhibition) {
				@Override
				public void convert(ViewHolder holder, Composition item,
						int postion) {
					TextView tvVip = (TextView) holder.getView(R.id.tvVip);
					TextView tvReadCommentCount = (TextView) holder
							.getView(R.id.tvReadCommentCount);
					// Composition rows hide both the VIP label and the comment-count field.
					tvReadCommentCount.setVisibility(View.GONE);
					tvVip.setVisibility(View.GONE);
					tvVip.setVisibility(View.GONE);
					ShapeImageView iv = holder.getView(R.id.iv);
					iv.setCornerRadius(10);
					ImageUtils.setImage(mContext, item.getTitleImage(), iv,
							200, 200);
					holder.setText(R.id.tvName, item.getName());
					// The subtitle is written only for compositions that have an author.
					if (item.getAuthor()!=null) {
						holder.setText(R.id.tvSubTitle, item.getAuthor().getName());	
					}
					holder.setText(
							R.id.tvElapseTimeText,
							item.getBrief());
				}
			});

		} else {
			llCompositions.setVisibility(View.GONE);
			lvCompositions.setVisibility(View.GONE);
			vCompositions.setVisibility(View.GONE);
		}
	}

	/**
	 * The description web view currently in llDesc. Each initWebView(boolean) call replaces it
	 * with a new instance, and onDestroy drops it.
	 */
	private X5WebView x5WV;

	/**
	 * Builds a new web view each call, removing the previous one from llDesc. Expanded mode uses
	 * wrap-content height; collapsed mode uses 120 dp, for example 360 px at density 3.0. It then
	 * sets a chrome client that turns fullscreen video into a native player, and loads the
	 * description through initWebView().
	 */
	private void initWebView(boolean isShow) {
		x5WV = new X5WebView(this, null);
		llDesc.removeAllViews();
		if (isShow) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			x5WV.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (120 * DeviceUtil.getDensity(this)));
			x5WV.setLayoutParams(linearParams);
		}
		// This client is replaced by MyWebViewClient in initWebView(), which runs at the end of
		// this method.
		x5WV.setWebViewClient(new WebViewClient() {
			/**
			 * 加载完成
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			/**
			 * 在页面加载之前调用
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});

		llDesc.addView(x5WV);
		// A custom-view request, made when the page asks to play video fullscreen, is not shown in
		// the web view. It is sent to the native video activity instead.
		x5WV.setWebChromeClient(new WebChromeClient() {
			View myNormalView;
			View myVideoView;
			IX5WebChromeClient.CustomViewCallback callback;

			@Override
			public boolean onJsConfirm(WebView webView, String s, String s1,
					JsResult jsResult) {
				return super.onJsConfirm(webView, s, s1, jsResult);
			}

			public void onShowCustomView(View view,
					IX5WebChromeClient.CustomViewCallback customViewCallback) {
				// The video path is cut out of the description HTML: from the first occurrence of
				// a fixed host prefix up to the first ".mp4", with ".mp4" added back. For example,
				// a description containing "src=\"<prefix>/clip.mp4\"" gives "<prefix>/clip.mp4".
				String dest = specialBean
						.getDescription()
						.substring(
								specialBean
										.getDescription()
										.indexOf(
												"http://7xkcpc.com2.z0.glb.qiniucdn.com"),
								specialBean.getDescription().indexOf(".mp4"))
						+ ".mp4";
				Intent mIntent;
				mIntent = new Intent(context, PLVideoTextureActivity.class);
				mIntent.putExtra("videoPath", dest);
				startActivity(mIntent);
				// Marks that playback was started, so onRestart rebuilds the web view when the
				// user comes back.
				isPlay = true;
			}

			public void onHideCustomView() {
			}

			@Override
			public boolean onJsAlert(WebView arg0, String arg1, String arg2,
					JsResult arg3) {
				return super.onJsAlert(null, arg1, arg2, arg3);
			}
		});
		// Loads the description into the web view just created.
		initWebView();
	}

	/**
	 * Configures the current x5WV and loads the topic description into it. It does nothing before
	 * the topic has loaded.
	 */
	private void initWebView() {
		if (specialBean == null) {
			return;
		}
		x5WV.getSettings().setJavaScriptEnabled(true);
		x5WV.getSettings().setAppCacheEnabled(true);
		x5WV.getSettings().setDatabaseEnabled(true);
		x5WV.getSettings().setDomStorageEnabled(true);
		// Pages loaded here can call MJavascriptInterface through the JavaScript name
		// "imagelistener".
		x5WV.addJavascriptInterface(new MJavascriptInterface(this, x5WV),
				"imagelistener");
		x5WV.setWebViewClient(new MyWebViewClient());
		x5WV.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		WebSettings webSetting = x5WV.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(false);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setGeolocationEnabled(true);
		// Sets the app cache limit to Long.MAX_VALUE, with cache, database and geolocation data
		// stored in the app's private "appcache", "databases" and "geolocation" directories.
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
		webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
		webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
				.getPath());
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		long time = System.currentTimeMillis();
		// The description is HTML text from the server, loaded with a null base URL and UTF-8
		// encoding.
		x5WV.loadDataWithBaseURL(null, specialBean.getDescription(), "text/html",
				"UTF-8", null);
		// Logs only the time spent inside loadDataWithBaseURL, not the time to render the page.
		TbsLog.d("time-cost", "cost time: "
				+ (System.currentTimeMillis() - time));
		CookieSyncManager.createInstance(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking: onPageStart here is paired with onPageEnd in onPause under the
		// same page name.
		MobclickAgent.onPageStart("VSpecialDetailActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("VSpecialDetailActivity");
	}

	/**
	 * Toggles the like. When already liked it sends DELETE to the unLike path, otherwise PUT to
	 * the like path, both with bizType=5. The shared helper gets its URL and method right before
	 * each request.
	 */
	private void liked() {
		if (specialBean.getIsLiked()) {
			String jobId = "businessLike/" + id + "/unLike?bizType=5";
			requestDataHttpUtils.setUrlHttpMethod(jobId, HttpMethod.DELETE);
		} else {
			String jobId = "businessLike/" + id + "/like?bizType=5";
			requestDataHttpUtils.setUrlHttpMethod(jobId, HttpMethod.PUT);
		}
		requestDataHttpUtils
				.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
					@Override
					public void onError(String msg, int code) {
					}

					@Override
					public void onSuccess(String data) {
						// Local state changes only after a successful response: isLiked flips and
						// the count moves by one. Errors are ignored and leave the icon unchanged.
						if (specialBean.getIsLiked()) {
							specialBean.setIsLiked(false);
							specialBean.setLikes(specialBean.getLikes() - 1);
						} else {
							specialBean.setIsLiked(true);
							specialBean.setLikes(specialBean.getLikes() + 1);
						}
						likeHandle();
					}
				});
	}

	/**
	 * The icon follows isLiked, and the counter shows getLikes() as plain text.
	 */
	private void likeHandle() {
		if (specialBean != null && specialBean.getIsLiked()) {
			ivLike.setImageResource(R.mipmap.ic_read_yes_dianzhan);
		} else {
			ivLike.setImageResource(R.mipmap.ic_read_dianzhan);
		}
		tv_like.setText(specialBean.getLikes() + "");
	}

	/**
	 * Both branches use the same collection URL and differ only in method: DELETE when collected,
	 * PUT when not.
	 */
	private void collection() { // 具体的收藏/取消收藏
		if (specialBean.getIsCollected()) { // 如果已经收藏, 取消收藏
			requestDataHttpUtils
					.setUrlHttpMethod(
							"collection/specialTopics/"
									+ specialBean.getId() + "?bizType=5",
							HttpMethod.DELETE);
		} else { // 如果还没收藏, 则收藏
			requestDataHttpUtils
					.setUrlHttpMethod(
							"collection/specialTopics/"
									+ specialBean.getId() + "?bizType=5",
							HttpMethod.PUT);
		}
		requestDataHttpUtils
				.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

					@Override
					public void onSuccess(String data) {
						// Flips isCollected only after the server accepts the change, then redraws
						// the icon.
						if (specialBean.getIsCollected()) {
							specialBean.setIsCollected(false);
						} else {
							specialBean.setIsCollected(true);
						}
						refreshCollection();
					}

					@Override
					public void onError(String msg, int code) {
					}
				});

	}

	private void refreshCollection() {
		// A collected topic shows the btn_uncollect icon, and an uncollected one shows
		// btn_collect.
		if (specialBean.getIsCollected()) { // 如果已经收藏
			ivCollection.setImageResource(R.mipmap.btn_uncollect);
		} else {
			ivCollection.setImageResource(R.mipmap.btn_collect);
		}

	}

	/**
	 * Posts a new top-level comment as {"text": ...}. On success it closes the input and opens the
	 * comment screen for this topic without an isLookAll extra. Errors are ignored.
	 */
	private void postComment(String text) {// 评论
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("text", text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jobId = "specialTopics/" + specialBean.getId() + "/comments";
		ShowDialog.getInstance().showActivityAnimation(context);
		requestDataHttpUtils.setUrlHttpMethod(jobId, HttpMethod.POST);
		requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(),
				new RequestDataHttpUtils.SuccessErrorResult() {

					@Override
					public void onSuccess(String data) {
						hideInput();
						Intent intent = new Intent(context,
								CommentActivity.class);
						intent.putExtra("Id", specialBean.getId());
						intent.putExtra("type", "specialTopics");
						startActivity(intent);
					}

					@Override
					public void onError(String msg, int code) {
					}
				});
	}

	/**
	 * 显示输入框
	 */
	public void showInput() {
		// With no title the input opens in reply mode, addressed to the comment or reply picked in
		// onReplyClick.
		showInput("");
	}

	/**
	 * 显示输入框
	 */
	public void showInput(String title) {
		// Calling this while the input bar is open closes it instead and resets the reply target.
		if (editLayout.getVisibility() == View.VISIBLE) {
			editLayout.setVisibility(View.GONE);
			userPostion = -1;
			return;
		}
		bottomLayout.setVisibility(View.GONE);
		et_comment.setText("");
		// An empty title means reply mode, with tag "reply". A non-empty title sets tag
		// "commentaries" and uses the title as the hint.
		if (TextUtils.isEmpty(title)) {
			et_comment.setTag("reply");
			if (userPostion == -5) {
				et_comment.setHint("");
			} else {
				// The hint names the user being answered: the author of reply userPostion when it
				// is 0 or more, otherwise the author of hot comment postion.
				if (userPostion > -1) {
					String hintStr = Config.resStr(context, R.string.replied)
							+ " "
							+ specialBean.getHotComments().get(postion)
									.getReplies().get(userPostion).getUser()
									.getAlias();
					et_comment.setHint(hintStr);
				} else {
					String hintStr = Config.resStr(context, R.string.replied)
							+ " "
							+ specialBean.getHotComments().get(postion)
									.getUser().getAlias();
					et_comment.setHint(hintStr);
				}
			}
		} else {
			et_comment.setTag("commentaries");
			et_comment.setHint(title);
		}
		// Shows the bar, moves focus to the field and asks both the platform InputMethodManager
		// and Config.KeyBoard to open the keyboard.
		editLayout.setVisibility(View.VISIBLE);
		et_comment.setFocusableInTouchMode(true);
		et_comment.requestFocus();
		et_comment.findFocus();
		InputMethodManager imm = (InputMethodManager) et_comment.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_comment, 0);
		Config.KeyBoard(et_comment, "open");
	}

	/**
	 * 隐藏输入框
	 */
	public void hideInput() {
		// Resetting userPostion here means the next reply targets the comment itself unless
		// onReplyClick sets a reply index again.
		userPostion = -1;
		if (editLayout.getVisibility() == View.VISIBLE) {
			editLayout.setVisibility(View.GONE);
		}
		bottomLayout.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The flag 2 is the value of InputMethodManager.HIDE_NOT_ALWAYS.
		imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 2);
		Config.KeyBoard(et_comment, "");
	}

	@Override
	public void onReplyClick(View v) {// 回复评论
		// Reply to a hot comment: reads the comment index from tag_first and its reply container
		// from tag_second. userPostion is left unchanged.
		postion = (int) v.getTag(R.id.tag_first);
		rpLayout = (LinearLayout) v.getTag(R.id.tag_second);
		showInput();
	}

	@Override
	public void onReplyClick(View v, int position) {// 回复评论中的别人的回复
		this.postion = (int) v.getTag(R.id.tag_first);
		// Reply to a reply: also reads the index of that reply within the comment from tag_thread,
		// which makes showInput and postComment(int) address that reply's author.
		userPostion = (int) v.getTag(R.id.tag_thread);
		rpLayout = (LinearLayout) v.getTag(R.id.tag_second);
		showInput();
	}

	/**
	 * Posts a reply to the hot comment with the given id. The body always has the field text and
	 * adds "replyTo" with the target reply's id when userPostion is 0 or more.
	 */
	private void postComment(int commentId) { // 回复评论
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("text", et_comment.getText().toString());
			// userPostion is read here, before the success callback calls hideInput, which resets
			// it to -1.
			if (userPostion >= 0) {
				jsonObject.put("replyTo",
						""
								+ specialBean.getHotComments().get(postion)
										.getReplies().get(userPostion).getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ShowDialog.getInstance().showActivityAnimation(this, "");
		// The reply path is "specialTopics/<id>/comments/<commentId>/replies".
		String jobId = "specialTopics/" + id + "/comments/" + commentId
				+ "/replies";
		requestDataHttpUtils.setUrlHttpMethod(jobId, HttpMethod.POST);
		requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(),
				new RequestDataHttpUtils.SuccessErrorResult() {

					@Override
					public void onError(String msg, int code) {
						// Failures show the server message only when one is given. The input bar
						// stays open.
						if (!TextUtils.isEmpty(msg)) {
							ToastUtil.showShortText(context, msg);
						}
					}

					@Override
					public void onSuccess(String data) {
						// On success the returned reply is appended to the comment's replies,
						// creating the list if it is null, and the comment is stored back at
						// postion.
						Replies replies = JsonUtil.convertJsonToObject(data,
								Replies.class);
						Comment comment = specialBean.getHotComments().get(
								postion);
						List<Replies> datas = comment.getReplies();
						if (datas == null) {
							datas = new ArrayList<>();
						}
						datas.add(replies);
						comment.setReplies(datas);
						specialBean.getHotComments().set(postion, comment);
						// The adapter redraws the reply list into the container saved in rpLayout,
						// so no full reload is needed.
						mAdapter.replyHandler(datas, rpLayout, postion);
						hideInput();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		switch (adapterView.getId()) {

		case R.id.lvCompositions:
			Intent intent = new Intent(context, RecommendSetActivity.class);
			intent.putExtra("Id",
					"" + specialBean.getCompositions().get(i).getId());
			startActivity(intent);
			break;
		case R.id.lvOnlineActivitiy:
			intent = new Intent(VSpecialDetailActivity.this,
					ExhibitionDetailActivity.class);
			intent.putExtra(
					"Id",
					"" + specialBean.getOnlineActivities().get(i).getId());
			startActivity(intent);
			break;
		case R.id.lvExhibition:
			intent = new Intent(VSpecialDetailActivity.this,
					ExhibitionDetailActivity.class);
			intent.putExtra(
					"Id",
					"" + specialBean.getActivities().get(i).getId());
			startActivity(intent);
			break;
		case R.id.lvActivitiesBeforeSleep:
			intent = new Intent(VSpecialDetailActivity.this,
					ExhibitionDetailActivity.class);
			intent.putExtra(
					"Id",
					""
							+ specialBean.getActivitiesBeforeSleep().get(i)
									.getId());
			startActivity(intent);

			break;
		case R.id.lvVr:
			intent = new Intent(context, BrowserActivity.class);
			VRBean vrBean = specialBean.getVrs().get(i);
			// The browser screen gets the VR tour URL, title image, name, and the pavilion name as
			// its description, or "VART" when that name is empty.
			intent.putExtra("url", vrBean.getVrTourUrl());
			intent.putExtra("iamgeUrl", vrBean.getTitleImage());
			intent.putExtra("description",
					TextUtils.isEmpty(vrBean.getPavilionName()) ? "VART"						: vrBean.getPavilionName());
			intent.putExtra("title", vrBean.getName());
			context.startActivity(intent);
			break;
		case R.id.lvvArtist:
			intent = new Intent(VSpecialDetailActivity.this,
					VArtistDetailActivity.class);
			intent.putExtra("Id", "" + specialBean.getArtists().get(i).getId());
			startActivity(intent);
			break;

		case R.id.lvvWork:
			// Works open only when UserUtils.isShowLoginView returns true. A user without a member
			// card, or with no saved user info, gets the membership dialog instead.
			if (UserUtils.isShowLoginView(context)) {
				mUser = UserUtils.getUserInfo(context);
				if (mUser == null || !mUser.getHasMemberCard()) {
					tipUser();
					return;
				}
				intent = new Intent(context, WorkDetailFragmentActivity.class);
				// The detail screen gets the tapped index, the tapped work, and the whole works
				// list under "workList", so it can page through all the works.
				intent.putExtra("position", i);
				intent.putExtra("works", (Serializable) specialBean.getWorks()
						.get(i));
				Bundle bundle = new Bundle();
				bundle.putSerializable("workList",
						(Serializable) specialBean.getWorks());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.lvvPavilions:
			intent = new Intent(context, SpaceDetailActivity.class);
			// The pavilion id is passed under "Id" as returned by getId(), not converted to a
			// string.
			intent.putExtra("Id", specialBean.getPavilions().get(i).getId());
			startActivity(intent);
			break;
		case R.id.lvvRelatedSpecial:
			intent = new Intent(context, VSpecialDetailActivity.class);
			// Opens another instance of this activity with the lowercase "id" key that getData
			// reads.
			intent.putExtra("id", specialBean.getSpecials().get(i).getId());
			context.startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the web view reference and removes it from llDesc.
		x5WV = null;
		llDesc.removeAllViews();
	}

	/**
	 * Shows the membership purchase dialog with empty arguments. Only a tap on the open-membership
	 * button does anything.
	 */
	private void tipUser() {
		VBuyVipMemberTipDialogFragment dialog = new VBuyVipMemberTipDialogFragment();
		Bundle arg1 = new Bundle();
		dialog.setArguments(arg1);
		dialog.show(getSupportFragmentManager(), "ex");
		dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tvOpenVipMembership:
					// The product page opens only when the user cached in mUser has a member
					// program product with a product, and it receives that product's id as a
					// string.
					if (mUser != null && mUser.getMemberProgramProduct() != null
							&& mUser.getMemberProgramProduct().getProduct() != null) {

						startActivity(new Intent(context,
								VMemberProductActivity.class).putExtra("Id", mUser
								.getMemberProgramProduct().getProduct()
								.getId() + ""));
					}
					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * Set when fullscreen video is sent to the native player, and cleared by onRestart after the
	 * web view is rebuilt.
	 */
	private boolean isPlay;

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return from the video player, the web view is rebuilt only if playback was started
		// and the description contains ".mp4".
		if (isPlay && specialBean != null
				&& specialBean.getDescription().contains(".mp4")) {

			// The label is "pack up" only while expanded, so this keeps the current fold state.
			initWebView(tv_unfold.getText().toString().equals(getString(R.string.pack_up)));
			isPlay = false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only a change to portrait rebuilds the description, again keeping the current fold
		// state.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			initWebView(tv_unfold.getText().toString().equals(getString(R.string.pack_up)));
		}
	}
}
