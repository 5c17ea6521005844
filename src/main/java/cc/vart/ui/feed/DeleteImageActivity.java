/*
 * Shows one selected item from the shared Bimp.tempSelectBitmap list full size, as a video or as
 * an image, and lets the user delete it. Delete removes the entry at position from that shared
 * list and returns result code 1 so the caller can refresh. Back closes the screen without
 * changes.
 */
package cc.vart.ui.feed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;

import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;

import org.xutils.x;

public class DeleteImageActivity extends AppCompatActivity {
	private ImageView iv_iamge;
	private JCVideoPlayerStandard jc_video;
	private String keyVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_detele_image);

		iv_iamge = (ImageView) findViewById(R.id.iv_iamge);
		jc_video = (JCVideoPlayerStandard) findViewById(R.id.jc_video);
		init();
		findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bimp.tempSelectBitmap.remove(position);
						setResult(1);
						finish();
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("DeleteImageActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("DeleteImageActivity");
		// Stops any playing video when the screen leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	int position;

	public void init() {
		keyVideo = getIntent().getStringExtra("keyVideo");
		// Video mode is used when keyVideo names an existing file or a web address. Its thumbnail
		// is the first selected item. position stays 0 in this mode, so delete removes the first
		// entry.
		if (!TextUtils.isEmpty(keyVideo)
				&& (new File(keyVideo).exists() || keyVideo.startsWith("http"))) {
			jc_video.setVisibility(View.VISIBLE);
			jc_video.setUp(keyVideo,
					JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
			x.image().bind(jc_video.thumbImageView,
					Bimp.tempSelectBitmap.get(0).getImagePath());
		} else {
			// The item to show and delete; 0 if the caller passed none.
			position = getIntent().getIntExtra("position", 0);
			ImageItem imageItem = Bimp.tempSelectBitmap.get(position);

			Bitmap bitmap = imageItem.getBitmap();
			  final  int screeWidth=DeviceUtil.getScreenWidth(this);
			if (bitmap != null) {
				iv_iamge.setImageBitmap(bitmap);
				int width = bitmap.getWidth();
				// Height is scaled to the screen width with the aspect ratio kept. For example, a
				// 1000×500 bitmap on a 1080-wide screen gives 1080 × 500 / 1000 = 540. Multiplying
				// before dividing keeps integer precision.
				int h = screeWidth * bitmap.getHeight() / width;
				ViewGroup.LayoutParams params = iv_iamge.getLayoutParams();
				params.height=h;
				iv_iamge.setLayoutParams(params);
			} else {
				 
				// With no bitmap held in memory, the image is loaded from its path instead.
				ImageUtils.setImage(this, imageItem.getImagePath(),
						iv_iamge);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The video player handles back first, for example to leave full screen. Only if it does
		// not is the activity closed.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}
}
