/*
 * Shows the detail screen for one artwork. It reads a works object, a fragment list and subtitle
 * text from the launching intent, then fetches the work by its "Id" extra over HTTP. When the
 * reply arrives it fills the main image, name, artist avatars, comment count and property rows. An
 * audio guide plays through a MediaPlayer, and a background thread asks mHandler to refresh the
 * remaining time every 100 ms until onDestroy releases the player and nulls the field. The
 * top-right button opens the scan screen when a works extra is present, and otherwise opens the
 * work's latest exhibition once the fetched bean exists.
 */
package cc.vart.ui.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Properties;
import cc.vart.bean.WorkDetailBean;
import cc.vart.bean.work.Works;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WorkDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the "works" extra. When it is null the screen runs in the exhibition-link mode,
     * where the right button reads "前往展览" instead of showing the scan icon.
     */
    private Works works;
    private List<Fragments> colleagueList;
    /**
     * Subtitle text from the "text" extra, shown in the popup that ibSubtitles opens.
     */
    private String text;
    private String workId;
    /**
     * Parsed reply of getWorkDetail, and null until that request succeeds.
     */
    private WorkDetailBean bean;

    @ViewInject(R.id.image_art_1)
    CustomShapeImageView image_art_1;
    @ViewInject(R.id.image_art_2)
    CustomShapeImageView image_art_2;
    @ViewInject(R.id.image_art_3)
    CustomShapeImageView image_art_3;

    /**
     * Same list as bean.getArtists(). clickEvent checks its size before reading bean.getArtists()
     * by index.
     */
    private List<Artists> artistList;
    private LinearLayout artistIconLayout;
    private LinearLayout workPropertLayout;
    /**
     * Shared with the polling thread and mHandler. Setting it to null in onDestroy is what ends
     * the thread loop and makes the handler ignore pending messages.
     */
    private MediaPlayer mediaPlayer;

    @ViewInject(R.id.tv_time_)
    TextView tv_time;
    @ViewInject(R.id.tv_number_2)
    TextView tv_number_2;

    @ViewInject(R.id.llayout2)
    RelativeLayout llayout2;   //艺术家家合集

    @ViewInject(R.id.ll_1)
    LinearLayout ll_1;  // 底部音频播放layout

    @ViewInject(R.id.ll_2)
    LinearLayout ll_2;

    @ViewInject(R.id.ff_1)
    FrameLayout ff_1; // 作品评论layout
    @ViewInject(R.id.tv_artists)
    TextView tv_artists;
    @ViewInject(R.id.work_comment_btn)
    ImageButton work_comment_btn; // 作品评论按钮

    private TextView tv_name;
    private ImageView image_title; // 主图


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the calls in onPause, and the page name must match the one passed to
        // onPageEnd so the analytics library can close the page session.
        MobclickAgent.onResume(this);    //统计时长
        MobclickAgent.onPageStart("WorkDetailActivity");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("WorkDetailActivity");
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_work_detail);
        colleagueList = (List<Fragments>) getIntent().getSerializableExtra("fragmentsList");
        text = getIntent().getStringExtra("text");

        works = (Works) getIntent().getSerializableExtra("works");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        // This first listener is overwritten at 147 by setOnClickListener(this); the scan screen
        // is then opened from onClick below when "works" is set.
        mLayoutRightContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(getApplicationContext(), MipcaActivityCapture.class);
                startActivity(openCameraIntent);
            }
        });
        if (works != null) {
            // The title shows the work number from the extra, and the right side shows the scan
            // icon.
            tvTitle.setText(works.getNumber());
            ivRight.setImageResource(R.drawable.ic_scan);
            ivRight.setVisibility(View.VISIBLE);
            // The audio bar is shown only when the audio string is longer than three characters,
            // so an empty value hides it.
            if (works.getAudio().length() > 3) {
                ll_1.setVisibility(View.VISIBLE);
            } else {
                ll_1.setVisibility(View.GONE);
            }

        } else {
            tvRight.setText("前往展览");
            tvRight.setTextColor(Color.WHITE);
            tvRight.setVisibility(View.VISIBLE);
        }
        mLayoutTopContent.setBackgroundColor(getResources().getColor(R.color.c_666666));
        // This assignment replaces the anonymous listener set above, so onClick decides between
        // the scan screen and the exhibition.
        mLayoutRightContent.setOnClickListener(this);
        works = (Works) getIntent().getSerializableExtra("works");
        // initMediaPlayer reads works for its data source, so it runs after the extra has been
        // loaded.
        initMediaPlayer();
        boolean isHiddenTip = getIntent().getBooleanExtra("isHiddenTip", false);
        // When the caller sets isHiddenTip, the "read_conunt" preference is reset to 0 and a
        // ClickEventBean of type 1 is posted on the default EventBus to its subscribers.
        if (isHiddenTip) {
            SharedPreferencesUtils.putInt(context, "read_conunt", 0);
            ClickEventBean bean = new ClickEventBean();
            bean.setType(1);
            EventBus.getDefault().post(bean);
        }
    }


    void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(works.getAudio());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous, so the UI thread is not blocked while the audio source
            // loads; MediaPlayer only accepts start() once preparation has finished.
            mediaPlayer.prepareAsync();
            // 启动线程
            new Thread() {
                @Override
                public void run() {
                    // The loop re-reads the field rather than a local copy, so nulling it in
                    // onDestroy ends the thread within about one 100 ms sleep. The second check
                    // skips posting when the player was released during the sleep.
                    while (mediaPlayer != null) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (mediaPlayer != null) {
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }.start();


        } catch (Exception e) {
            // A failure while setting the source or preparing is printed here. Because the thread
            // is started after those calls, no polling thread runs in that case.
            e.printStackTrace();
        }
    }


    @Override
    protected void initview() {
        image_title = (ImageView) findViewById(R.id.image_backgroud);
        tv_name = (TextView) findViewById(R.id.tv_name);
        artistIconLayout = (LinearLayout) findViewById(R.id.artist_icon_layout);
        workPropertLayout = (LinearLayout) findViewById(R.id.work_propert_layout);
        // workId forms the request path in getWorkDetail, so it must be read before that call.
        workId = getIntent().getStringExtra("Id");
        // The request is asynchronous; bean stays null until onSuccess runs, so handlers that read
        // bean must allow for that.
        getWorkDetail();
        image_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActiity(), PictureViewActivity.class);
                ArrayList<String> strings = new ArrayList<String>();
                // Uses the images of the "works" extra, or of the fetched bean when opened without
                // "works".
                if (works != null) {
                    strings.addAll(works.getImages());
                } else if (bean != null) {
                    strings.addAll(bean.getImages());
                }
                intent.putStringArrayListExtra("Url", strings);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initdata() {

    }


    @Override
    protected boolean isLogin() {
        return false;
    }


    /**
     * Created with the activity on the main thread, so messages sent from the polling thread are
     * handled on the UI thread, where tv_time may be changed.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages that were already queued when onDestroy released the player.
            if (mediaPlayer == null) {
                return;
            }
            switch (msg.what) {
                //刷新剩余播放时间
                case 0:
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    // Remaining time in milliseconds, shown with a leading minus. For example, a
                    // duration of 180000 and a position of 45000 give 135000.
                    int difference = duration - currentPosition;
                    tv_time.setText("-" + Config.dataHandler(difference));
                    // When the formatted remaining time equals "00:0", the icon goes back to the
                    // play drawable and the label shows the full duration instead of a countdown.
                    if (Config.dataHandler(difference).equals("00:0")) {
                        tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workpaly, 0, 0, 0);
                        tv_time.setText(Config.dataHandler(duration));
                    }

                    break;
                case 1:
                    float position = msg.getData().getFloat("key");//获得拖动比例
                    // duration / 1000 is integer division, so the target is based on whole
                    // seconds. For example, 125400 ms with a ratio of 0.5 gives 125 * 0.5 * 1000 =
                    // 62500 ms, because the 400 ms remainder is dropped before scaling.
                    int seekValue = (int) ((float) (mediaPlayer.getDuration() / 1000) * position * 1000);
                    mediaPlayer.seekTo(seekValue);//*1000将秒转换为毫秒
                    break;
            }
        }

    };

    void play() {

        // Acts as a toggle. A player that is not playing starts and shows the workdown icon;
        // otherwise it pauses and shows workpaly. With a null player the else branch still swaps
        // the icon, while pause does nothing.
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
        // The player is stopped while it is playing and is always released here.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();

    }

    @Override
    protected void setRightContent() {

    }

    /**
     * xUtils binds these view ids to this method through the annotation. Each avatar branch opens
     * the artist at that index only when the list is long enough, and ll_1 opens the whole list
     * only when there are four or more artists.
     */
    @Event(value = {R.id.tv_time_, R.id.image_art_1,R.id.image_art_2,R.id.image_art_3
            ,R.id.ll_1,R.id.ibSubtitles})
    protected void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_time_:
                play();
                break;
            case R.id.ibSubtitles:
                initPop();
                break;
            case R.id.image_art_1:
                if(artistList!=null&&artistList.size()>0){
                    Intent intent=new Intent(WorkDetailActivity.this, VArtistDetailActivity.class);
                    // Index 0 matches the avatar that getWorkDetail loads into image_art_1; the
                    // other two branches follow the same pattern with indices 1 and 2.
                    intent.putExtra("Id",bean.getArtists().get(0).getId());
                    startActivity(intent);
                }
                break;
            case R.id.image_art_2:
                if(artistList!=null&&artistList.size()>1){
                    Intent intent=new Intent(WorkDetailActivity.this, VArtistDetailActivity.class);
                    intent.putExtra("Id",bean.getArtists().get(1).getId());
                    startActivity(intent);
                }
                break;
            case R.id.image_art_3:
                if(artistList!=null&&artistList.size()>2){
                    Intent intent=new Intent(WorkDetailActivity.this, VArtistDetailActivity.class);
                    intent.putExtra("Id",bean.getArtists().get(2).getId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_1:
                if(artistList!=null&&artistList.size()>3){
                    Intent intent = new Intent(WorkDetailActivity.this, ArtistListActivity.class);
                    // The list travels as a Serializable extra, so its runtime list type must be
                    // serializable for the intent to carry it.
                    intent.putExtra("list",(Serializable)artistList);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected Activity getActiity() {
        return WorkDetailActivity.this;
    }

    private void initPop() {
        //引入窗口配置文件
        View view = LayoutInflater.from(this).inflate(R.layout.pop_text, null);
        //创建PopupWindow对象
        MyPopupWindow pop = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Shown full screen and centred, with ll_2 serving as the parent view that supplies the
        // window token.
        pop.showAtLocation(ll_2, Gravity.CENTER, 0, 0);
        pop.update();
    }

    class MyPopupWindow extends V4BasePopupWindow {
        @ViewInject(R.id.tv_listening)
        TextView tv_listening;

        public MyPopupWindow(View view, int width, int height) {
            super(view, width, height);
            init(view);
            // After init(view) has run on the inflated pop_text layout, tv_listening is filled
            // with the activity's subtitle text.
            tv_listening.setText(text);
        }

        /**
         * A tap on tv_skip closes the popup.
         */
        @Event(R.id.tv_skip)
        protected void clickEvent(View view) {
            dismiss();
        }

    }

    private void getWorkDetail() {
        RequestDataHttpUtils http = new RequestDataHttpUtils(context);
        // Requests the work by id with GET; for example, a workId of 42 gives the path "works/42".
        http.setUrlHttpMethod("works/" + workId, HttpMethod.GET);
        http.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                JsonUtils<WorkDetailBean> jsonUtils = new JsonUtils<>();
                bean = jsonUtils.getJsonObject(json, WorkDetailBean.class);
                // Only the first image is shown in the header. The full list goes to
                // PictureViewActivity when the header is tapped without a works extra.
                ImageUtils.setImage(context, bean.getImages().get(0), image_title);

                tv_name.setText(bean.getName());
                artistList = bean.getArtists();
                // The name label is filled only for exactly one artist.
                if (artistList != null && artistList.size() == 1) {
                    tv_artists.setText(artistList.get(0).getName());

                }
                // Up to three avatars are filled in order. For example, two artists make
                // image_art_1 and image_art_2 visible and leave image_art_3 as the layout set it.
                if (artistList != null && artistList.size() > 0) {
                    llayout2.setVisibility(View.VISIBLE);
                    ImageUtils.setImage(context, artistList.get(0).getAvatarImage(), image_art_1);
                    image_art_1.setVisibility(View.VISIBLE);
                    if (artistList.size() > 1) {
                        ImageUtils.setImage(context, artistList.get(1).getAvatarImage(), image_art_2);
                        image_art_2.setVisibility(View.VISIBLE);
                    }
                    if (artistList.size() > 2) {
                        ImageUtils.setImage(context, artistList.get(2).getAvatarImage(), image_art_3);
                        image_art_3.setVisibility(View.VISIBLE);
                    }
                    if (artistList.size() > 3) {

                    }

                }
                // The count arrives as a string and is parsed only to decide visibility. For
                // example, "12" shows the badge with 12, while "0" hides it.
                if (Integer.parseInt(bean.getCommentCount()) > 0) {
                    tv_number_2.setVisibility(View.VISIBLE);
                    tv_number_2.setText("" + bean.getCommentCount());
                } else {
                    tv_number_2.setVisibility(View.GONE);
                }
                // Each property becomes a white 16sp TextView appended to workPropertLayout as
                // "name,value". For example, name Size and value 50x60 give "Size,50x60", and the
                // rows are added after any views already in the layout.
                for (int i = 0; i < bean.getProperties().size(); i++) {
                    TextView textView = new TextView(WorkDetailActivity.this);
                    textView.setText(bean.getProperties().get(i).getName() + "," + bean.getProperties().get(i).getValue());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(Color.WHITE);
                    workPropertLayout.addView(textView);
                }

            }

            // Errors are ignored, so bean stays null. The exhibition button then does nothing, and
            // a header tap without a works extra passes an empty image list.
            @Override
            public void onError(String error, int statusCode) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles only the base right container; other views routed here fall through with no
        // action.
        if (v.getId() == R.id.base_activity_right) {
            // The "go to exhibition" mode needs bean to have loaded; otherwise the scan screen
            // opens.
            if (works == null) {
                if (bean != null) {
                    Intent intent = new Intent(this, ExhibitionDetailActivity.class);
                    // Opens the exhibition whose id is the latest activity id from the fetched
                    // work detail.
                    intent.putExtra("Id", bean.getLatestActivityId());
                    startActivity(intent);
                }
            } else {
                startActivity(new Intent(getApplicationContext(), MipcaActivityCapture.class));
            }
        }

    }

}
