/*
 * Shows one work: its header and audio come from a serialized works extra, and its images,
 * artists, comment count and properties come from a server request for the Id extra.
 * initMediaPlayer prepares the audio asynchronously and starts a thread that sends message 0 to
 * mHandler every 100 ms, so the time label shows the remaining playback time. Tapping the time
 * label toggles play and pause. Up to three artist avatars link to artist pages, and a popup shows
 * the text extra. onDestroy releases and clears mediaPlayer, which ends the polling thread.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Properties;
import cc.vart.bean.WorkDetailBean;
import cc.vart.bean.work.Works;
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.BasePopupWindow;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {

	private List<Fragments> colleagueList;
	private String text;
	private Works works;
	@ViewInject(R.id.image_art_1)
	CustomShapeImageView image_art_1;

	@ViewInject(R.id.image_art_2)
	CustomShapeImageView image_art_2;

	@ViewInject(R.id.image_art_3)
	CustomShapeImageView image_art_3;

	@ViewInject(R.id.llayout2)
	RelativeLayout llayout2;

	private BitmapUtils bitmapUtils;

	private LinearLayout artistIconLayout;

	private LinearLayout workPropertLayout;

	private String workId;

	private WorkDetailBean bean;

	private ImageView image_title;

	private TextView tv_name;

	@ViewInject(R.id.work_comment_btn)
	ImageButton work_comment_btn;

	@ViewInject(R.id.ll_1)
	LinearLayout ll_1; // 伴音部分
	@ViewInject(R.id.tv_time_)
	TextView tv_time;

	@ViewInject(R.id.ff_1)
	FrameLayout ff_1;

	@ViewInject(R.id.tv_artists)
	TextView tv_artists;

	@ViewInject(R.id.ll_2)
	LinearLayout ll_2;

	private List<Artists> artistList;
	@ViewInject(R.id.tv_number_2)
	TextView tv_number_2;

	/**
	 * 0: 刷新剩余播放时间；1: 按比例跳转播放位置
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				switch (msg.what) {
				case 0:
					// Remaining time is duration minus current position in milliseconds, shown
					// with a leading minus sign.
					int position = mediaPlayer.getCurrentPosition();
					int time = mediaPlayer.getDuration();
					int c = time - position;
					tv_time.setText("-" + Config.dataHandler(c));
					// When the formatted remaining time equals "00:0", the label switches back to
					// the play icon and shows the full duration.
					if (Config.dataHandler(c).equals("00:0")) {
						tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workpaly, 0, 0, 0);
						tv_time.setText(Config.dataHandler(time));
					}
					break;
				case 1:
					// The float under "key" is a fraction of the track; for a 65432 ms duration
					// and 0.5, integer division gives 65, times 0.5 is 32.5, times 1000 seeks to
					// 32500 ms.
					float s = msg.getData().getFloat("key");
					int time1 = mediaPlayer.getDuration();
					int ss = (int) (time1 / 1000 * s * 1000);
					mediaPlayer.seekTo(ss);
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected boolean isLogin() {
		return false;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_work_detail);
		// All three extras are read here; works may be null, which selects the exhibition variant
		// of the header below.
		colleagueList = (List<Fragments>) getIntent().getSerializableExtra("fragmentsList");
		text = getIntent().getStringExtra("text");
		works = (Works) getIntent().getSerializableExtra("works");
		tvTitle.setTextColor(getResources().getColor(R.color.white));
		mLayoutRightContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), MipcaActivityCapture.class);
				startActivity(intent);
			}
		});
		if (works != null) {
			tvTitle.setText(works.getNumber());
			ivRight.setImageResource(R.drawable.ic_scan);
			ivRight.setVisibility(View.VISIBLE);
			// The audio row is shown only when the audio string is longer than three characters.
			if (works.getAudio().length() > 3)
				ll_1.setVisibility(View.VISIBLE);
			else
				ll_1.setVisibility(View.GONE);
		} else {
			// Without a works extra, a white text label replaces the scan icon in the header's
			// right area.
			tvRight.setText("前往展览");
			tvRight.setTextColor(0xffffffff);
			tvRight.setVisibility(View.VISIBLE);
		}
		mLayoutTopContent.setBackgroundColor(getResources().getColor(R.color.color_666666));
		// This replaces the scan listener set above. The right area then opens the exhibition when
		// no works extra was passed, and the scanner otherwise.
		mLayoutRightContent.setOnClickListener(this);
		works = (Works) getIntent().getSerializableExtra("works");
		initMediaPlayer();
		// When the caller sets isHiddenTip, the stored "read_conunt" counter is reset to 0 and a
		// type-1 ClickEventBean is posted on the default EventBus.
		if (getIntent().getBooleanExtra("isHiddenTip", false)) {
			SharedPreferencesUtils.putInt(context, "read_conunt", 0);
			ClickEventBean ceb = new ClickEventBean();
			ceb.setType(1);
			EventBus.getDefault().post(ceb);
		}
	}

	private MediaPlayer mediaPlayer;

	void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		try {
			// 设置数据源，可以设置为loacl的Audio文件或是网络文件
			mediaPlayer.setDataSource(works.getAudio());// 设置数据源
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepareAsync returns at once, so the player may not be ready when play() is first
			// called.
			mediaPlayer.prepareAsync();

			// The polling thread posts a refresh every 100 ms until onDestroy releases the player
			// and clears mediaPlayer.
			new Thread() {
				@Override
				public void run() {
					while (mediaPlayer != null) {
						try {
							sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// mediaPlayer is checked again after sleeping because onDestroy may have
						// cleared it during the sleep.
						if (mediaPlayer != null) {
							mHandler.sendEmptyMessage(0);
						}
					}
				}
			}.start();
		} catch (Exception e) {
			// If works is null or the data source is rejected, the exception lands here, and the
			// polling thread is never started.
			e.printStackTrace();
		}
	}

	@Override
	protected void setRightContent() {

	}

	@Override
	protected void initview() {
		bitmapUtils = new BitmapUtils(this);
		image_title = (ImageView) findViewById(R.id.image_backgroud);
		tv_name = (TextView) findViewById(R.id.tv_name);

		artistIconLayout = (LinearLayout) findViewById(R.id.artist_icon_layout);

		workPropertLayout = (LinearLayout) findViewById(R.id.work_propert_layout);

		workId = getIntent().getStringExtra("Id");
		// The details request is sent as soon as the views are looked up; its callback fills them.
		getWorkDetail();
		image_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActiity(), PictureViewActivity.class);
				// The image viewer gets the works images when the extra exists, otherwise those
				// from the loaded details, or an empty list if neither is available yet.
				final ArrayList<String> urlList = new ArrayList<String>();
				if (works != null)
					urlList.addAll(works.getImages());
				else if (bean != null)
					urlList.addAll(bean.getImages());
				intent.putStringArrayListExtra("Url", urlList);
				startActivity(intent);
			}
		});

	}

	/**
	 * Toggles playback and the label icon; when mediaPlayer is null, the else branch runs and only
	 * sets the play icon.
	 */
	void play() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workdown, 0, 0, 0);
		} else {
			pause();
			tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workpaly, 0, 0, 0);
		}
	}

	private void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// The player is stopped if playing, then released and cleared.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Dropping queued refresh messages keeps handleMessage from running after teardown; it
		// also returns early when mediaPlayer is null.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@OnClick(value = { R.id.image_art_1, R.id.image_art_2, R.id.image_art_3, R.id.ib_text, R.id.tv_time_, R.id.ll_1 })
	protected void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_time_:
			play();
			break;
		case R.id.image_art_1:
			// Each avatar opens the artist at its own index, guarded by the list size so that a
			// hidden avatar does nothing.
			if (artistList != null && artistList.size() > 0) {
				Intent intent1 = new Intent(this, ArtistActivity.class);
				intent1.putExtra("Id", bean.getArtists().get(0).getId());
				startActivity(intent1);
			}
			break;
		case R.id.image_art_2:
			if (artistList != null && artistList.size() > 1) {
				Intent intent2 = new Intent(this, ArtistActivity.class);
				intent2.putExtra("Id", bean.getArtists().get(1).getId());
				startActivity(intent2);
			}
			break;
		case R.id.image_art_3:
			if (artistList != null && artistList.size() > 2) {
				Intent intent3 = new Intent(this, ArtistActivity.class);
				intent3.putExtra("Id", bean.getArtists().get(2).getId());
				startActivity(intent3);
			}
			break;
		case R.id.ll_1:
			// The full artist list opens only when there are more than three artists, the number
			// the avatars can show.
			if (artistList != null && artistList.size() > 3) {
				Intent intent4 = new Intent(this, ArtistListActivity.class);
				intent4.putExtra("list", (Serializable) artistList);
				startActivity(intent4);
			}
			break;
		case R.id.ib_text:
			initPop();
			break;
		default:
			break;
		}
	}

	private void initPop() {
		View viewPop = LayoutInflater.from(this).inflate(R.layout.pop_text, null);
		// The text popup fills the screen and is centred on ll_2.
		MyPopupWindow popupWindow = new MyPopupWindow(viewPop, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.showAtLocation(ll_2, Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

	class MyPopupWindow extends BasePopupWindow {

		@ViewInject(R.id.tv_listening)
		TextView tv_listening;

		public MyPopupWindow(View contentView, int width, int height) {
			super(contentView, width, height);
			init(contentView);
			// The text comes from the "text" intent extra read in setContentView.
			tv_listening.setText(text);
		}

		@Override
		@OnClick(value = { R.id.btn_close_pop_text })
		protected void clickEvent(View view) {
			dismiss();
		}
	}

	@Override
	protected void initdata() {

	}

	private void getWorkDetail() {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		// The work id is appended directly to the detail endpoint path.
		client.get(this, FusionCode.GET_WORK_DETAIL + workId, null, new ResponseHandler() {

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content, WorkDetailActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				JsonUtils<WorkDetailBean> jsonUtils = new JsonUtils<WorkDetailBean>();
				// bean also serves the image viewer and the header's exhibition link, so those
				// work only after this callback has run.
				bean = jsonUtils.getJsonObject(content, WorkDetailBean.class);
				// This assumes the response has at least one image.
				// The artist list is null-checked before use.
				bitmapUtils.display(image_title, bean.getImages().get(0));
				tv_name.setText(bean.getName());
				artistList = (List<Artists>) bean.getArtists();
				if (artistList != null && artistList.size() == 1) {
					// A single artist's name is shown in text as well as by its avatar.
					tv_artists.setText(artistList.get(0).getName());
				}
				if (artistList != null && artistList.size() > 0) {
					llayout2.setVisibility(View.VISIBLE);
					bitmapUtils.display(image_art_1, artistList.get(0).getAvatarImage());
					image_art_1.setVisibility(View.VISIBLE);
					if (artistList.size() > 1) {
						bitmapUtils.display(image_art_2, artistList.get(1).getAvatarImage());
						image_art_2.setVisibility(View.VISIBLE);
					}
					if (artistList.size() > 2) {
						bitmapUtils.display(image_art_3, artistList.get(2).getAvatarImage());
						image_art_3.setVisibility(View.VISIBLE);
					}
					if (artistList.size() > 2) {
					}
				}
				// The comment count arrives as a string and must parse as an integer; the badge is
				// shown only when it is above zero.
				int commentCount = Integer.parseInt(bean.getCommentCount());
				if (commentCount > 0) {
					tv_number_2.setVisibility(View.VISIBLE);
					tv_number_2.setText("" + bean.getCommentCount());
				} else {
					tv_number_2.setVisibility(View.GONE);
				}
				for (int i = 0; i < bean.getProperties().size(); i++) {
					TextView tv = new TextView(WorkDetailActivity.this);
					tv.setText(bean.getProperties().get(i).getName() + "," + bean.getProperties().get(i).getValue());
					// Each property becomes a white "name,value" line sized at 16 in unit 2, which
					// is scaled pixels.
					tv.setTextSize(2, 16);
					tv.setTextColor(Color.WHITE);
					workPropertLayout.addView(tv);
				}
			};

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_activity_right:
			// With no works extra, the exhibition opens only after the details have loaded; a tap
			// before that does nothing.
			if (works == null && bean != null) {
				Intent intent = new Intent(this, ExhibitionDetailActivity.class);
				intent.putExtra("Id", bean.getLatestActivityId());
				startActivity(intent);
			} else if (works != null) {
				startActivity(new Intent(getApplicationContext(), MipcaActivityCapture.class));
			}
			break;
		default:
			break;
		}

	}

}
