/*
 * Shows the detail page for one artwork, passed in as a serialized Works argument. onCreateView
 * injects the views and calls setContentView and then initView, which fills in text, artist
 * avatars, comment count and collect state. The cover image is loaded from a local cache file when
 * one exists; otherwise it is downloaded through AsyncBitmapLoader, whose message to mHandler
 * later runs imageHandler to size the cover and paint a blurred background. The flags isDialog and
 * isDialog2 decide when the loading dialog appears, because setUserVisibleHint and initView can
 * run in either order.
 */
package cc.vart.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.work.Properties;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.utils.AsyncBitmapLoader;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.FastBlur;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.ImageUtilsSandy;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.LoginViewUtil;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WorkDetailFragment extends Fragment implements OnClickListener {

    @ViewInject(R.id.fl_3)
    FrameLayout fl_3;

    @ViewInject(R.id.ll_10)
    LinearLayout ll_10;

    @ViewInject(R.id.ll_9)
    LinearLayout ll_9;

    @ViewInject(R.id.ll_2)
    LinearLayout ll_2;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_time_)
    TextView tv_time;

    @ViewInject(R.id.tv_work_details)
    TextView tv_work_details;

    @ViewInject(R.id.iv_work_details)
    ImageView iv_work_details;

    @ViewInject(R.id.work_comment_btn)
    ImageButton work_comment_btn;

    @ViewInject(R.id.work_collect_btn)
    ImageButton work_collect_btn;

    @ViewInject(R.id.tv_number_2)
    TextView tv_number_2;

    @ViewInject(R.id.work_propert_layout)
    LinearLayout workPropertLayout;

    @ViewInject(R.id.image_backgroud)
    ImageView image_title;

    @ViewInject(R.id.ff_1)
    FrameLayout ff_1;

    @ViewInject(R.id.artist_icon_layout)
    LinearLayout artist_icon_layout;

    @ViewInject(R.id.tv_artists)
    TextView tv_artists;

    @ViewInject(R.id.image_art_1)
    CustomShapeImageView image_art_1;

    @ViewInject(R.id.image_art_2)
    CustomShapeImageView image_art_2;

    @ViewInject(R.id.image_art_3)
    CustomShapeImageView image_art_3;

    @ViewInject(R.id.ll_3)
    LinearLayout ll_3;

    @ViewInject(R.id.iv_2)
    ImageView iv_2;

    @ViewInject(R.id.llayout2)
    RelativeLayout llayout2;
    protected LinearLayout mLayoutMiddContent;
    protected ImageButton btnBack;

    @ViewInject(R.id.btn_inquiry_of_works)
    Button btn_inquiry_of_works;

    /**
     * Chunk size both for the buffered streams in GetLocalOrNetBitmap and for the read buffer in
     * copy.
     */
    private static final int IO_BUFFER_SIZE = 1024;

    private Activity myActivity;
    private Works works;
    private TextView tvTitle;
    @SuppressWarnings("unused")
    private boolean isVisible = false;
    private List<Artists> artistList;
    private BitmapUtils bitmapUtils;
    private int screenWidth;
    /**
     * Display height of the cover in pixels, computed in imageHandler so the image fills the
     * screen width at its own aspect ratio.
     */
    private int hh;
    /**
     * Source bitmap for the second blurred area; message 2 only uses it when it is non-null.
     */
    private Bitmap b_;
    /**
     * Set in onDetach so that blur results arriving later are not painted onto views of a detached
     * fragment.
     */
    private boolean isShow;
    private ImageLoader imageLoader;
    private int screenHeight;

    /**
     * True once the cover has been handled, either found locally or delivered by message 1;
     * setUserVisibleHint then shows no loading dialog.
     */
    private boolean isDialog;
    /**
     * Records that the page became visible before path was known, so initView shows the loading
     * dialog itself when it has to start a download.
     */
    private boolean isDialog2;
    /**
     * Local cache file for the cover image; it stays null until initView runs, which
     * setUserVisibleHint uses to tell whether the view has been built yet.
     */
    private String path;
    /**
     * Cover URL with any part after '#' removed and a fixed image-processing query appended;
     * imageHandler falls back to it when the cache file is absent.
     */
    String mUrl;

    /**
     * Page statistics are paired: onResume starts and onPause ends tracking under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WorkDetailFragment");//统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkDetailFragment");
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myActivity = getActivity();
        View view = inflater.inflate(R.layout.activity_work_detail, null);
        ViewUtils.inject(this, view);
        screenWidth = DeviceUtil.getScreenWidth(myActivity);
        screenHeight = DeviceUtil.getScreenHeight(myActivity);
        bitmapUtils = new BitmapUtils(myActivity);
        setContentView();
        return view;
    }

    protected void setContentView() {
        // The Works argument under the key "works" is required, and the code fails here without
        // it. The title is set only when a title view was supplied through setTvTitle and
        // isVisible is true.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(myActivity));
        works = (Works) getArguments().getSerializable("works");
        if (tvTitle != null  && isVisible) {
            tvTitle.setText(works.getNumber());
        }
        initView();
    }

    @OnClick({ R.id.ll_1, R.id.image_art_1, R.id.image_art_2, R.id.image_art_3, R.id.ff_1, R.id.work_collect_btn,
            R.id.work_comment_btn, R.id.work_share_btn })
    protected void clickEvent(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.image_art_3:
                if (artistList != null && artistList.size() > 2) {
                    intent = new Intent(myActivity, ArtistActivity.class);
                    intent.putExtra("Id", works.getArtists().get(2).getId());
                    startActivity(intent);
                }
                break;
            case R.id.ll_1:
                if (artistList != null && artistList.size() > 3) {
                    intent = new Intent(myActivity, ArtistListActivity.class);
                    intent.putExtra("list", (Serializable) artistList);
                    startActivity(intent);
                }
                break;
            case R.id.ff_1:
            case R.id.work_comment_btn:
                intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtra("Id", works.getId());
                intent.putExtra("type", "works");
                // The comment area and the comment button open the same screen for this work,
                // started for a result with request code 3002.
                startActivityForResult(intent, 3002);
                break;
            case R.id.image_art_1:
                if (artistList != null && artistList.size() > 0) {
                    intent = new Intent(myActivity, ArtistActivity.class);
                    intent.putExtra("Id", works.getArtists().get(0).getId());
                    startActivity(intent);
                }
                break;
            case R.id.image_art_2:
                if (artistList != null && artistList.size() > 1) {
                    intent = new Intent(myActivity, ArtistActivity.class);
                    intent.putExtra("Id", works.getArtists().get(1).getId());
                    startActivity(intent);
                }
                break;
            case R.id.work_collect_btn:
                // Collecting continues only when LoginViewUtil returns true. An already collected
                // work is un-collected, otherwise it is collected, and putCollectActivity picks
                // the HTTP verb from this flag.
                if (LoginViewUtil.isShowLoginView(getActivity(), "tv_add_group")) {
                    if ("true".equals(works.getIsCollected())) {
                        putCollectActivity(true);
                    } else {
                        putCollectActivity(false);
                    }
                }
                break;
            case R.id.work_share_btn:
                //分享
                StringBuffer sb = new StringBuffer();
                if (works.getArtists() != null && works.getArtists().size() > 0) {
                    for (int i = 0; i < works.getArtists().size(); i++) {
                        if (i == works.getArtists().size() - 1) {
                            sb.append(works.getArtists().get(i).getName());
                        } else {
                            sb.append(works.getArtists().get(i).getName() + "，");
                        }
                    }
                    if (!sb.toString().isEmpty()) {
                        sb.append("\n");
                    }
                    for (int i = 0; works.getProperties() != null && i < works.getProperties().size(); i++) {
                        if (i == 0) {
                            sb.append(works.getProperties().get(0).getValue());
                        }
                    }
                } else {
                    sb.append(" ");
                }
                Config.showShare(4, getActivity(), works.getCoverImage(), sb.toString(), works.getShareUrl(),
                        works.getName());
                break;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !isDialog) {
            if (path != null) {
                LogUtil.i("path isVisibleToUser>>" + path);
                ShowDialog.getInstance().showActivityAnimation(getActivity(), "");
            } else {
                isDialog2 = true;
            }
        }
    }

    @SuppressWarnings({ "deprecation", "unchecked" })
    @SuppressLint("NewApi")
    private void initView() {
        // The cover URL is cut at the first '#', so "a.jpg#x" becomes "a.jpg" before the resize
        // query is added.
        mUrl = works.getCoverImage().split("#")[0];
        mUrl = mUrl + "?imageMogr2/thumbnail/!640x200r|imageView2/1/w/640/h/700";
        if (!new File(Config.pathIamgeCahce).exists()) {
            new File(Config.pathIamgeCahce).mkdirs();
        }
        // Only the second assignment takes effect: path is built from Config.getPath of the full
        // cover string.
        path = Config.pathIamge + Config.getCachePath(works.getCoverImage());
        path = Config.pathIamge + Config.getPath(works.getCoverImage());
        LogUtil.i("path>>" + path);
        // A cached cover is laid out at once. Otherwise a download is started, and message 1 on
        // mHandler runs imageHandler when it arrives.
        if (new File(path).exists()) {// 本地
            isDialog = true;
            imageHandler(path);
        } else {
            if (isDialog2) {
                ShowDialog.getInstance().showActivityAnimation(getActivity(), "");
            }
            doanload(mUrl, path);
        }
        // The detail icon is hidden when the description is null or empty.
        tv_work_details.setText(works.getDescription());
        if (TextUtils.isEmpty(works.getDescription())) {
            iv_work_details.setVisibility(View.GONE);
        }
        tv_name.setText(works.getName());
        artistList = works.getArtists();
        // The artist name text is filled only for a single artist; with several artists only the
        // avatars are shown.
        if (artistList != null && artistList.size() == 1) {
            tv_artists.setText(artistList.get(0).getName());
        }

        // Avatars are shown in order, one per artist up to three, and the whole avatar row is
        // hidden when there are no artists.
        if (artistList != null && artistList.size() > 0) {
            llayout2.setVisibility(View.VISIBLE);
            bitmapUtils.display(image_art_1,
                    Config.cutFigure(artistList.get(0).getAvatarImage()));
            image_art_1.setUserType(3);
            image_art_1.setVisibility(View.VISIBLE);
            if (artistList.size() > 1) {
                bitmapUtils.display(image_art_2,
                        Config.cutFigure(artistList.get(1).getAvatarImage()));
                image_art_2.setVisibility(View.VISIBLE);
                image_art_2.setUserType(3);
            }
            if (artistList.size() > 2) {
                bitmapUtils.display(image_art_3,
                        Config.cutFigure(artistList.get(2).getAvatarImage()));
                image_art_3.setVisibility(View.VISIBLE);
                image_art_3.setUserType(3);
            }
            if (artistList.size() > 2) {
            }
        } else {
            llayout2.setVisibility(View.GONE);
        }
        // The collect flag is a string, so only exactly "true" counts as collected.
        if ("true".equals(works.getIsCollected())) {
            work_collect_btn.setImageResource(R.drawable.work_collected_3x);
        } else {
            work_collect_btn.setImageResource(R.drawable.ic_work_detail_c);
        }
        // The comment count arrives as a string and is parsed here; a null or non-numeric value
        // throws NumberFormatException, and a count of zero or less hides the badge.
        int commentCount = Integer.parseInt(works.getCommentCount());
        if (commentCount > 0) {
            tv_number_2.setVisibility(View.VISIBLE);
            tv_number_2.setText("" + works.getCommentCount());
        } else {
            tv_number_2.setVisibility(View.GONE);
        }
        String ns = "";
        // All property values are joined with ", ", so oil and canvas become "oil, canvas". With
        // null or empty properties the added TextView is empty.
        for (int i = 0; works.getProperties() != null && i < works.getProperties().size(); i++) {
            if (i == works.getProperties().size() - 1) {
                ns = ns + works.getProperties().get(i).getValue();
            } else {
                ns = ns + works.getProperties().get(i).getValue() + ", ";
            }
        }
        TextView tv = new TextView(myActivity);
        tv.setText(ns);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xffffffff);
        workPropertLayout.addView(tv);

        // Tapping the cover opens the picture viewer with every image of the work, or with an
        // empty list when there are none.
        image_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PictureViewActivity.class);
                ArrayList<String> urlList = new ArrayList<String>();
                if (works.getImages() != null) {
                    urlList.addAll(works.getImages());
                }
                intent.putStringArrayListExtra("Url", urlList);
                startActivity(intent);
            }
        });
    }

    /**
     * 底部处理
     */
    private void imageHandler(String path) {
        // Only the image bounds are decoded here, so the cover height can be scaled to the screen
        // width. For example, width 1080 and an 800x600 image give hh = 1080*600/800 = 810. With
        // height 1920 and density 3, the filler ll_10 gets 1920 - 810 - 540 = 570 pixels; it keeps
        // its layout height when the result is not above 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        hh = screenWidth * options.outHeight / options.outWidth;
        int viewH = (int) (screenHeight - hh - 180 * DeviceUtil.getDensity(getActivity()));
        if (viewH > 1) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ll_10.getLayoutParams();
            lp1.height = viewH;
            ll_10.setLayoutParams(lp1);
        }

        ViewGroup.LayoutParams lp = image_title.getLayoutParams();
        lp.width = screenWidth;
        lp.height = hh;
        image_title.setLayoutParams(lp);
        if (new File(path).exists()) {
            imageLoader.displayImage("file:///" + path, image_title);
        } else {
            imageLoader.displayImage(mUrl, image_title);
        }
        // The full bitmap is turned 180 degrees before blurring. Blur samples only its top-left
        // corner, so after the turn that corner comes from the bottom-right of the original cover.
        Bitmap bitmap1 = ImageUtilsSandy.getBitmapByPath(path);
        if (!isShow && null != bitmap1) {
            bitmap1 = rotateBitmap(180, bitmap1);
            blur(bitmap1, ll_2);
        }
    }

    /**
     * Messages arrive on the main thread. Message 1 means the cover file is ready and is ignored
     * once the fragment has no activity. Message 2 scales b_ to the size of ll_3, turns it and
     * blurs it into ll_9. Every message, including unknown ones, dismisses the loading dialog.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (getActivity() != null) {
                        isDialog = true;
                        imageHandler(path);
                    }
                    break;
                case 2:
                    if (b_ != null) {
                        b_ = zoomImage(b_, ll_3.getWidth(), ll_3.getHeight());
                        b_ = rotateBitmap(180, b_);
                        if (!isShow) {
                            blur(b_, ll_9);
                        }
                    }
                    break;

                default:
                    break;
            }
            ShowDialog.getInstance().dismiss();
        }

    };

    /**
     * The downloader gets both the handler and the target path, and imageHandler later reads the
     * cover back from that same path.
     */
    private void doanload(String myUrl, String path) {
        AsyncBitmapLoader.download(myUrl, mHandler, path);
    }

    @Override
    public void onClick(View v) {
        // Only the right header button is handled: it opens the exhibition given by the work's
        // latest activity id, and does nothing when no work is loaded.
        switch (v.getId()) {
            case R.id.base_activity_right:
                if (works != null) {
                    Intent intent = new Intent(myActivity, ExhibitionDetailActivity.class);
                    intent.putExtra("Id", works.getLatestActivityId());
                    startActivity(intent);
                }
                break;
        }

    }

    private Bitmap blur(Bitmap bkg, View view) {
        // The overlay is 350/8 by 160/8, that is 43 by 20 pixels, and the canvas is scaled down by
        // 8. So only the top-left 350x160 region of bkg is drawn into it, then blurred with radius
        // 20 and set as the view background.
        float scaleFactor = 8;
        float radius = 20;

        Bitmap overlay = Bitmap.createBitmap((int) (350 / scaleFactor), (int) (160 / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
        return overlay;
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks and then decodes it. An
     * IOException, including a malformed URL, is logged and gives null, and undecodable data also
     * gives null.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        BufferedOutputStream out = null;
        try {
            InputStream in = new BufferedInputStream(new URL(url).openStream(), IO_BUFFER_SIZE);

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            out.flush();

            final byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read each pass so the last
     * partial chunk is not padded.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * Width and height are scaled separately, so the aspect ratio is not kept. For example,
     * 200x100 to 400x50 uses factors 2 and 0.5.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Returns a new bitmap turned by the given degrees. A 180-degree turn keeps the width and
     * height, so later sizing is unchanged.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bm;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Marks the fragment as detached, so pending blur work in imageHandler and mHandler skips
        // painting.
        isShow = true;
    }

    private void putCollectActivity(boolean isCollect) {
        // Collecting sends PUT and un-collecting sends DELETE to the same work URL. Only status
        // 200 flips the local flag, swaps the icon, shows a toast and posts a User event on
        // EventBus. Other codes leave the state as it was, and failures go to the base handler
        // with the activity.
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        if (!isCollect) {
            client.put(FusionCode.collection_works + works.getId(),
                    myActivity,
                    new RequestParams(),
                    new ResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            super.onFailure(statusCode, error, content, myActivity);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            if (statusCode == 200) {
                                EventBus.getDefault().post(new User());
                                works.setIsCollected("true");
                                work_collect_btn.setImageResource(R.drawable.work_collected_3x);
                                Toast.makeText(myActivity, R.string.collection_success, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            client.delete2(FusionCode.collection_works + works.getId(),
                    myActivity,
                    new ResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Throwable error, String content) {
                            super.onFailure(statusCode, error, content, myActivity);
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            if (statusCode == 200) {
                                EventBus.getDefault().post(new User());
                                works.setIsCollected("false");
                                work_collect_btn.setImageResource(R.drawable.ic_work_detail_c);
                                Toast.makeText(myActivity, R.string.cancel_collection, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

}
