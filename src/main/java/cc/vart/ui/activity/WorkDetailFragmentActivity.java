/*
 * Shows a swipeable series of artworks, one WorkDetailFragment per page, with an optional audio
 * guide player for the works. The launching Intent supplies one of two inputs. It can be a list of
 * Fragments groups, which is flattened into one work list where each work takes its group's text,
 * number and audio. Or it can be a plain work list with a start index. A ViewPager listener keeps
 * currentPosition in step and swaps the MediaPlayer when the selected work's audio path changes. A
 * background thread posts to mHandler about every 100 ms to refresh the remaining-time label and
 * seek bar, and onDestroy ends that loop and frees the player.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.WorkFragmentPage;
import cc.vart.bean.work.Works;
import cc.vart.ui.fragment.work.WorkDetailFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WorkDetailFragmentActivity extends FragmentActivity {

    protected ImageButton btnBack;
    protected TextView tvTitle;
    protected LinearLayout mLayoutRightContent;
    protected View mLayoutAddContent;
    protected TextView tvRight;
    protected ImageView ivRight;

    LinearLayout ll_11;
    private int position;// 当期展示作品在list里面的位置
    private MyAdapter myAdapter;
    private List<Works> listWoksAll;//所有该页面展示数据
    private List<Works> listWoksAll2;
    private List<Fragments> fragmentList;//作品分页展示数据
    private ViewPager vp_work;
    private String textT;
    /**
     * One entry per flattened work, holding its group's size and its index within that group; null
     * in plain-list mode, which the listeners check before using it.
     */
    private List<WorkFragmentPage> listPage;
    /**
     * Work passed as "works". Its id picks the start page in grouped mode, and its audio decides
     * whether the player row ll_11 is shown, so both modes dereference it.
     */
    private Works works_;
    private int count = 0;
    private int countTag = 0;

    // 音频相关属性
    @ViewInject(R.id.btnPlay)
    ImageButton btnPlay; // 播放/暂停按钮
    @ViewInject(R.id.btnPrevious)
    ImageButton btnPrevious; // 上一个作品按钮
    @ViewInject(R.id.btnNext)
    ImageButton btnNext; // 下一个作品按钮
    @ViewInject(R.id.sb_timeline)
    SeekBar sb_timeline;
    @ViewInject(R.id.tv_time_)
    TextView tv_time;
    @ViewInject(R.id.ll_ic)
    LinearLayout adLayout;
    @ViewInject(R.id.ibSubtitles)
    ImageButton ib_text;
    /**
     * True while the user drags the seek bar; the poll thread and mHandler skip their refresh
     * then, so the bar is not pulled back under the finger.
     */
    private boolean isChanging = false;
    private MediaPlayer mediaPlayer;
    private Thread thread;
    /**
     * path is the audio path of the player now loaded; onPageSelected compares the new page's
     * pathNew with it to decide whether to reload.
     */
    private String path, pathNew,newUrl;// 音乐文件路径
    /**
     * currentItem is only the start page; currentPosition follows every page change and indexes
     * listWoksAll for the buttons, the popup and the exhibition link.
     */
    private int currentPosition, currentItem;// 当前展示页的位置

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    protected void setContentView() {
        setContentView(R.layout.act_work_detail);
        // Injection has to run before initView_, which sets a listener on the injected
        // sb_timeline.
        x.view().inject(this);
        // The player exists before any audio is chosen, so initMediaPlayer and the seek bar
        // listener have an instance to work on.
        mediaPlayer = new MediaPlayer();
        initView_();
        position = getIntent().getIntExtra("position", 0);
        textT = getIntent().getStringExtra("text");
        works_ = (Works) getIntent().getSerializableExtra("works");
        fragmentList = (List<Fragments>) getIntent().getSerializableExtra(
                "fragmentsList");
        listWoksAll = (List<Works>) getIntent().getSerializableExtra("workList");

        //如果是多页面展示
        if (fragmentList != null) {
            listWoksAll = new ArrayList<Works>();
            listPage = new ArrayList<WorkFragmentPage>();
            // Example: groups of 3 and 2 works give five pages; if works_ matches the second work
            // of the second group, currentItem ends as 4 and listPage holds (3,0), (3,1), (3,2),
            // (2,0), (2,1).
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragments fragments = fragmentList.get(i);
                List<Works> workList = fragments.getWorks();
                for (int j = 0; j < workList.size(); j++) {
                    //将单页数据添加到集合中
                    Works w = workList.get(j);
                    // Every work in a group gets the group's audio, so swiping within one group
                    // keeps the same path and playback carries on.
                    w.setText(fragments.getText());
                    w.setNumber(fragments.getNumber());
                    w.setAudio(fragments.getAudio());
                    LogUtil.i("fragments.getAudio():" + fragments.getAudio());
                    listWoksAll.add(w);

                    //保存分页数据
                    WorkFragmentPage wf = new WorkFragmentPage();
                    wf.setCount(workList.size());
                    wf.setIndex(j);
                    listPage.add(wf);
                    //传递进来的数据，取当前展示页面的位置
                    if (w.getId() == works_.getId()) {
                        currentItem = listWoksAll.size() - 1;
                    }

                }

            }

            listWoksAll2 = new ArrayList<Works>();
            listWoksAll2.addAll(listWoksAll);
            // Only the start work's audio is loaded here; other pages load theirs when selected.
            path = Config.pathAudio + Config.getPath(works_.getAudio());
            initMediaPlayer(path, works_.getAudio());
        } else if (listWoksAll != null && listWoksAll.size() > 0) {
            // Plain-list mode starts at the "position" extra and hides the player row and seek
            // bar.
            currentItem = position;
            ll_11.setVisibility(View.GONE);
            sb_timeline.setVisibility(View.GONE);
        }


        FragmentManager fm = getSupportFragmentManager();
        myAdapter = new MyAdapter(fm);
        vp_work.setAdapter(myAdapter);
        // The page change listener is attached only below, so this initial selection does not run
        // onPageSelected; the first page's right-side button state comes from myInitData.
        vp_work.setCurrentItem(currentItem);
        currentPosition = currentItem;
        myInitData();
        vp_work.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                currentPosition = i;
                Works w = listWoksAll.get(currentPosition);
                LogUtil.i("onPageSelected:w>>" + w);
                LogUtil.i("path>>" + w.getCoverImage());

                w.getNumber();
                // Pages without audio leave the current player as it is. A page with a different
                // path stops and releases the old player, resets the bar and icon, and builds a
                // fresh player through initMediaPlayer.
                if (!TextUtils.isEmpty(listWoksAll.get(currentPosition).getAudio())) {
                    newUrl = listWoksAll.get(currentPosition).getAudio();
                    pathNew = Config.pathAudio + Config.getPath(listWoksAll.get(currentPosition).getAudio());
                    LogUtil.i("fragments.getAudio()2:" + listWoksAll.get(currentPosition).getAudio());
                    pathNew = Config.pathAudio + Config.getPath(listWoksAll.get(currentPosition).getAudio());
                    if (!pathNew.equals(path)) {
                        path = pathNew;
                        sb_timeline.setProgress(0);
                        // The old poll thread exits once initMediaPlayer assigns a new thread,
                        // since its loop needs thread == this.
                        isPlay = false;
                        isChanging = false;
                        stop();
                        // A released MediaPlayer cannot take a new data source, so a new instance
                        // replaces it before initMediaPlayer runs.
                        mediaPlayer.release();
                        tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workpaly, 0, 0, 0);

                        path = pathNew;
                        mediaPlayer = new MediaPlayer();
                        initMediaPlayer(pathNew, newUrl);
                    }
                }
                //有关联展览时才显示展览入口
                if (listWoksAll.get(currentPosition).getLatestActivityId() != null && listWoksAll.get(currentPosition).getLatestActivityId().length() > 0) {
                    // In grouped mode, or when the id is "0", the link stays hidden; in plain-list
                    // mode any other non-empty id shows it.
                    if (fragmentList != null || "0".equals(listWoksAll.get(currentPosition).getLatestActivityId())) {
                        tvRight.setText(R.string.go_exhibition);
                        tvRight.setVisibility(View.GONE);
                    } else {
                        tvRight.setText(R.string.go_exhibition);
                        tvRight.setVisibility(View.VISIBLE);
                    }
                } else
                    tvRight.setVisibility(View.GONE);

                if (listPage != null) {
                    WorkFragmentPage pd = listPage.get(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
        if (listPage != null) {
            WorkFragmentPage pd = listPage.get(currentItem);
        }
    }

    private void initView_() {
        btnBack = (ImageButton) super.findViewById(R.id.back);
        tvTitle = (TextView) super.findViewById(R.id.title);
        mLayoutRightContent = (LinearLayout) super.findViewById(R.id.right);
        tvRight = (TextView) super.findViewById(R.id.tvRightText);
        ivRight = (ImageView) super.findViewById(R.id.iv);
        vp_work = (ViewPager) findViewById(R.id.vp_work);
        ll_11 = (LinearLayout) findViewById(R.id.ll_11);

        // Bar units are milliseconds, matching getCurrentPosition, because play sets the maximum
        // to getDuration. Only user drags call seekTo, so the handler's own setProgress calls do
        // not cause seeks.
        sb_timeline.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isChanging = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isChanging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }
        });
    }

    @Event({R.id.back, R.id.btnNext, R.id.iv, R.id.ibSubtitles, R.id.tvRightText, R.id.btnPrevious, R.id.btnPlay, R.id.btnStop})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnPlay:
                play();
                break;
            // Previous and next only move the pager; audio changes follow through onPageSelected,
            // and the bounds checks keep currentPosition within 0 to size minus 1.
            case R.id.btnPrevious:
                if (currentPosition > 0) {
                    vp_work.setCurrentItem(currentPosition - 1);
                }
                break;
            case R.id.btnNext:
                if (listWoksAll.size() - 1 > currentPosition) {
                    vp_work.setCurrentItem(currentPosition + 1);
                }
                break;
            case R.id.iv:
            case R.id.tvRightText:

                // In grouped mode the right-side button starts MipcaActivityCapture instead of an
                // exhibition page.
                if (fragmentList != null && fragmentList.size() > 0) {
                    Intent intent = new Intent(this, MipcaActivityCapture.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, ExhibitionDetailActivity.class);
                // An empty id or "0" opens nothing; otherwise ExhibitionDetailActivity receives
                // the id under "Id".
                if (listWoksAll.get(currentPosition).getLatestActivityId() != null && listWoksAll.get(currentPosition).getLatestActivityId().length() > 0) {
                    if ("0".equals(listWoksAll.get(currentPosition).getLatestActivityId())) {
                        return;
                    }
                    intent.putExtra("Id", listWoksAll.get(currentPosition).getLatestActivityId());
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Keeps the poll thread looping; set by initMediaPlayer, and cleared on an audio change and in
     * onDestroy.
     */
    private boolean isPlay = false;

    /**
     * An empty url returns before any data source or thread is set up. A file already at auduPath
     * is prepared synchronously. Otherwise the url is streamed with prepareAsync, which returns
     * before preparation ends. Errors in the local branch are only printed and the thread still
     * starts, but if the remote setDataSource throws, no thread starts.
     */
    private void initMediaPlayer(String auduPath, String url) {

        if (TextUtils.isEmpty(url))
            return;
        isPlay = true;
        LogUtil.i("auduPath=" + auduPath);
        try {
            File file = new File(auduPath);
            if (file.exists()) {
                LogUtil.i("auduPath=" + auduPath + "  存在");
                try {
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.prepare(); // 缓冲
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.i("auduPath=" + auduPath + "  不存在");
                mediaPlayer.setDataSource(url);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync(); // 缓冲
            }
            // Polls about every 100 ms while isPlay is true and it is still the current polling
            // thread, and asks the handler to refresh the time and bar. Nothing is posted while
            // the user is dragging.
            thread = new Thread() {
                public void run() {
                    while (isPlay && thread == this) {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (isChanging == true)
                            continue;
                        mHandler.sendEmptyMessage(0);
                    }
                }
            };
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread, so messages from the poll thread update the views there. what 0
     * refreshes the label and bar; what 1 seeks to a time in seconds read from the "key" extra.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mediaPlayer == null)
                return;
            switch (msg.what) {
                case 0:
                    if (isChanging)
                        return;
                    int current = mediaPlayer.getCurrentPosition(); // 获取正在播放的位置
                    int position = mediaPlayer.getDuration();// 获取音频的总时长
                    // min is the remaining time in ms; for example, duration 90000 and position
                    // 30000 give 60000. The label shows it with a minus sign only while min is
                    // below 1200000.
                    int min = position - current;
                    if (min < 1200000) {
                        tv_time.setText("-" + Config.dataHandler(min));
                    }
                    // When the formatted remainder reads "00:0", the play icon returns and the
                    // label switches to the total length.
                    if (Config.dataHandler(min).equals("00:0")) {
                        tv_time.setCompoundDrawablesWithIntrinsicBounds(R.drawable.workpaly, 0, 0, 0);
                        tv_time.setText(Config.dataHandler(position));
                    }
                    sb_timeline.setProgress(current); // 设置进度条的位置
                    break;
                case 1:
                    int time = msg.getData().getInt("key");
                    if (mediaPlayer.isPlaying()) {
                        // Seconds become milliseconds, so key 5 seeks to 5000; nothing happens
                        // unless audio is playing.
                        mediaPlayer.seekTo(time * 1000);
                    }
                    break;
            }
        }
    };

    // 播放|暂停
    void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // The maximum is set on each start, so the bar matches whatever track was loaded after
            // a page change.
            sb_timeline.setMax(mediaPlayer.getDuration());
            mediaPlayer.start(); // 开始播放
            btnPlay.setImageResource(R.mipmap.v_ic_360);

        } else {
            pause();
            btnPlay.setImageResource(R.mipmap.v_btn_play);
        }

    }

    // 暂停
    private void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause(); // 暂停播放
        }
    }

    // 停止
    private void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

            mediaPlayer.stop(); // 停止播放
        }

    }

    protected void initview() {
    }

    private void myInitData() {

        // Grouped mode shows the white icon on the right; plain-list mode shows the text link
        // instead.
        if (fragmentList != null && fragmentList.size() > 0) {
            tvTitle.setTextColor(0xffffffff);
            ivRight.setImageResource(R.drawable.ic_qc_white);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setTextColor(0xffffffff);
            tvRight.setVisibility(View.VISIBLE);
        }
        // An audio string of three characters or fewer counts as no audio and hides the player
        // row.
        if (works_.getAudio() == null || works_.getAudio().length() <= 3) {
            ll_11.setVisibility(View.GONE);
        } else {
            ll_11.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens a full-screen popup centred on ll_11 that shows the current work's number and text.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_text, null);
        MyPopupWindow popupWindow = new MyPopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 设置宽和高
        popupWindow.showAtLocation(ll_11, Gravity.CENTER, 0, 0);// 第二个参数可以控制popwindow的位置。
        popupWindow.update();

    }

    class MyPopupWindow extends V4BasePopupWindow {

        @ViewInject(R.id.tvNo)
        TextView tvNo;
        @ViewInject(R.id.tv_listening)
        TextView tv_listening;

        public MyPopupWindow(View view, int width, int height) {
            super(view, width, height);
            init(view);
            // Overwrites textT with the current page's text each time the popup is built.
            textT = listWoksAll.get(currentPosition).getText();
            tvNo.setText(listWoksAll.get(currentPosition).getNumber());
            tv_listening.setLineSpacing(1.5f, 1.0f);//行间距
            tv_listening.setText(textT);
        }

        @Event({R.id.rl_pop})
        protected void clickEvent(View v) {
            dismiss();
        }
    }

    private class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            WorkDetailFragment fg = new WorkDetailFragment();
            Bundle data = new Bundle();
            data.putSerializable("works", listWoksAll.get(position));
            fg.setArguments(data);
            return fg;
        }

        /**
         * 显示多少个界面
         */
        @Override
        public int getCount() {
            // The page count follows listWoksAll, so that list must be set before the adapter is
            // attached.
            return listWoksAll.size();
        }

        public Object instantiateItem(android.view.ViewGroup container,
                                      int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            System.out.println("position Destory" + position);
            super.destroyItem(container, position, object);
        }


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stop runs only when the player is still playing; reset and release always run.
        isPlay = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            // With the field null, any message still queued for mHandler returns at its null
            // check.
            mediaPlayer = null;
        }

    }


    /**
     * Fills adLayout with imageCount equal-width strips and highlights the one at defaultPostion.
     * With a 1080 px screen width and 4 images each strip is 270 px wide, and the height is
     * density times 3, such as 6 px at density 2. A count of 0 adds nothing and skips the
     * division.
     */
    private void bannerHandler(int imageCount, int defaultPostion) {
        // 传入轮播的图片数，和要默认显示的位置
        adLayout.removeAllViews();
        // 显示图片索引
        tips = new ImageView[imageCount];
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(this);
            tips[i] = imageView;
            if (i == defaultPostion) {
                tips[i].setBackgroundColor(getResources().getColor(R.color.c_11d794));
            } else {
                tips[i].setBackgroundColor(getResources().getColor(
                        R.color.transparent));
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            layoutParams.width = DeviceUtil
                    .getScreenWidth(this)
                    / tips.length;
            layoutParams.height = (int) (DeviceUtil
                    .getDensity(this) * 3);
            adLayout.addView(imageView, layoutParams);
        }
    }

    private ImageView[] tips = null;

}
