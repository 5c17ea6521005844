/*
 * Shows the signed-in user's profile as rows built from a string array and sends each row tap to
 * an editor screen or to a camera/album picker. Alias, gender and signature edits come back
 * through onActivityResult and only change the shown TextViews. An image pick runs a fixed chain:
 * startUploadUserImage opens a progress dialog, getUploadToken fetches a Qiniu token, uploadImage
 * sends the compressed bytes to Qiniu, and putUserTitleImage reports the stored key and updates
 * the cached user. uploadType (201 avatar, 203 the index-4 image) and type (1 camera, 2 album) are
 * set before that chain and choose its endpoint and image source, and each handled outcome
 * dismisses the shared showDialog.
 */
package cc.vart.ui.user.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.common.UploadToken;
import cc.vart.bean.common.Url;
import cc.vart.bean.user.User;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.BitmapUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.photo.activity.AlbumActivity;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.FileUtils;
import cc.vart.utils.photo.util.ImageItem;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/** 编辑我的资料 */
public class MyInfoEditActivity extends BaseActivity {

	/**
	 * Request codes for the picture flow; the text and gender editors use the literals 986, 987
	 * and 10001 instead.
	 */
	private static final int CROP_IMAGE = 3;
	private static final int TAKE_IMAGE = 2;
	private static final int TAKE_PICTURE = 1;

	private LinearLayout mLayout;
	private Button mExit;

	private String[] title;
	private User user;
	/**
	 * Holds only the avatar view from row 0, which putUserTitleImage reads back as element 0 to
	 * show the new avatar.
	 */
	private List<CustomShapeImageView> imageList;
	private String[] gender;
	/**
	 * Index into the gender array; it is sent to GenderActivity and replaced by the index that
	 * activity returns.
	 */
	private int genderInt = 0;
	private TextView sex, name, note;

	private PopupWindow pop = null;
	private LinearLayout ll_popup;

	/**
	 * 201 for the avatar row, 203 for row 4; it is appended to the token URL and picks the
	 * endpoint in putUserTitleImage.
	 */
	private int uploadType;

	@Override
	protected boolean isLogin() {
		return true;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}
	@Override
    public void onResume() {
		super.onResume();
    	// Umeng session and page tracking are paired here and in onPause under the same page name,
    	// so page durations are measured from resume to pause.
    	MobclickAgent.onResume(this);
    	MobclickAgent.onPageStart("MyInfoEditActivity");
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    	MobclickAgent.onPageEnd("MyInfoEditActivity");
    }

	@Override
	protected void setContentView() {
		// The list is created before initdata runs, because initdata adds the avatar view to it.
		imageList = new ArrayList<CustomShapeImageView>();
		setContentView(R.layout.activity_my_edit);
	}

	@Override
	protected void setRightContent() {
	}

	@Override
	protected void initview() {
		user = MyApplication.getUser_2();
		mLayout = (LinearLayout) findViewById(R.id.activity_set_layout);
		mExit = (Button) findViewById(R.id.login_exit);
		tvTitle.setText(getResources().getString(R.string.my_edit_info));
	}

	@Override
	protected void initdata() {
		title = getResources().getStringArray(R.array.set_info_edit);
		try {
			// A gender that is missing or not numeric falls back to 0; for example "1" gives
			// genderInt 1 and the row shows gender[1].
			genderInt = Integer.parseInt(user.getGender());
		} catch (Exception e) {
			genderInt = 0;
		}
		gender = getResources().getStringArray(R.array.set_gender);
		// One row per title entry; the row index is both its tag and the switch key that decides
		// its content and its click action.
		for (int i = 0; i < title.length; i++) {
			View view = getLayoutInflater().inflate(
					R.layout.activity_set_items_2, null);
			view.setTag(i);
			mLayout.addView(view);
			TextView t = (TextView) view.findViewById(R.id.title);
			t.setTag(i);
			TextView text = (TextView) view.findViewById(R.id.text);
			CustomShapeImageView image = (CustomShapeImageView) view
					.findViewById(R.id.headicon);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			t.setText(title[i]);
			switch (i) {
			case 0:
				imageList.add(image);
				ImageLoader.getInstance().displayImage(
						Config.cutFigure(user.getAvatarImage()), image);
				image.setUserType(user.getRole());
				break;
			case 1:
				name = text;
				text.setText(user.getAlias());
				break;
			case 2:
				sex = text;
				text.setText(gender[genderInt]);
				break;
			case 3:
				note = text;
				text.setText(user.getSignature());
				break;
			}
			// Copied to a final local so the anonymous listener can capture the loop value.
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					switch (index) {
					case 0:
						uploadType = 201;
						// The shared selection is emptied before picking, so the upload code's
						// get(0) reads only the image chosen now.
						Bimp.tempSelectBitmap.clear();
						initPopupwindowSetBackground();
						ll_popup.startAnimation(AnimationUtils.loadAnimation(
								MyInfoEditActivity.this,
								R.anim.activity_translate_in));
						pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						break;
					case 1:// 用户名
						intent = new Intent(getActiity(), EditActivity.class);
						intent.putExtra("edit_title", title[index]);
						startActivityForResult(intent, 987);
						break;
					case 2:// 性别
						intent = new Intent(getActiity(), GenderActivity.class);
						intent.putExtra("gender", genderInt);
						startActivityForResult(intent, 10001);
						break;
					case 3:// 个人简介编辑
						intent = new Intent(getActiity(), EditActivity.class);
						intent.putExtra("edit_high", EditActivity.EDIT_TEXT_HIGH);
						intent.putExtra("edit_title", title[index]);
						startActivityForResult(intent, 986);
						break;
					case 4:
						uploadType = 203;
						Bimp.tempSelectBitmap.clear();
						initPopupwindowSetBackground();
						ll_popup.startAnimation(AnimationUtils.loadAnimation(
								MyInfoEditActivity.this,
								R.anim.activity_translate_in));
						pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						break;
					}
				}
			});
		}
	}

	/** 请求的结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is tested first: an editor or gender reply is handled by those branches
		// and never reaches the picture branches below.
		if (EditActivity.CALL_BACK_CODE == resultCode) {
			switch (requestCode) {
			case 986:
				// Request code 986 came from the signature row and 987 from the alias row; only
				// the displayed text changes here.
				note.setText(data.getStringExtra("edit_message"));
				break;
			case 987:
				name.setText(data.getStringExtra("edit_message"));
				break;
			}
		} else if (GenderActivity.RESULT_GENDER == resultCode) {
			genderInt = data.getIntExtra("gender", 0);
			sex.setText(gender[genderInt]);
		} else if (TAKE_IMAGE == requestCode) {// 相册
			if (Bimp.tempSelectBitmap != null
					&& Bimp.tempSelectBitmap.size() != 0) {
				startUploadUserImage();
				if(uploadType == 1){
				}
				
			}
		} else if (TAKE_PICTURE == requestCode && resultCode == RESULT_OK) {// 照相机
			File file = new File(FILE_PATH);
			// 制定图片的uri 路径
			Uri uri = Uri.fromFile(file);
			uri.getPath();
			startUploadUserImage();
		} else if (CROP_IMAGE == requestCode) {// 照相的时候裁剪
			// Cropped data arrives as a bitmap extra; it is saved under a millisecond timestamp
			// and replaces the first selected item, which must already exist, before upload
			// starts.
			if (data != null) {
				String fileName = String.valueOf(System.currentTimeMillis());
				Bitmap bmap = data.getParcelableExtra("data");
				FileUtils.saveBitmap(bmap, fileName);
				ImageItem takePhoto = Bimp.tempSelectBitmap.get(0);
				takePhoto.setBitmap(bmap);
				takePhoto.setImagePath(FileUtils.SDPATH + fileName);
				Bimp.tempSelectBitmap.remove(0);
				Bimp.tempSelectBitmap.add(takePhoto);
				startUploadUserImage();
			}
		}
	}

	/** 点击事件 */
	public void onClick(View v) {

	}

	private void initPopupwindowSetBackground() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with focusable and outside-touchable, a
		// touch outside or the back key can dismiss the popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// The full-screen parent and the cancel button both just close the popup and stop its
		// slide-in animation.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photo1();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyInfoEditActivity.this,
						AlbumActivity.class);
				intent.putExtra("type", 2);
				// type is set to 2 before the album opens, so uploadImage later reads from the
				// shared selection instead of FILE_PATH.
				type = 2;
				startActivityForResult(intent, TAKE_IMAGE);
				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);

				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	public void photo1() {
		type = 1;

		// FILE_PATH first names the cache directory so it can be created, then the head.png file
		// the camera writes into.
		FILE_PATH = Config.pathIamgeCahce;
		if (!new File(FILE_PATH).exists()) {
			new File(FILE_PATH).mkdirs();
		}
		FILE_PATH = Config.pathIamgeCahce + "/head.png";
		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		File file = new File(FILE_PATH);
		// Any earlier head.png is removed, so the file uploadImage later checks for and reads is
		// the one this capture writes.
		if (file.exists()) {
			file.delete();
		}
		Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, TAKE_PICTURE);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private UploadToken uploadToken;
	private int type;
	private Dialog showDialog;
	String FILE_PATH;

	/**
	 * The type argument is appended to the token URL, so avatar and index-4 uploads ask for
	 * separate tokens; on a 200 reply the parsed token is stored before uploadImage runs.
	 */
	private void getUploadToken(int type) {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(this, FusionCode.GET_UPLOAD_TOKEN + type, null,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content,
								MyInfoEditActivity.this);
						showDialog.dismiss();

					};

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (statusCode == 200) {
							JsonUtils<UploadToken> jsonUtils = new JsonUtils<UploadToken>();
							uploadToken = jsonUtils.getJsonObject(content,
									UploadToken.class);
							uploadImage();
						} else {
							showDialog.dismiss();
						}

					}
				});
	}

	private void uploadImage() {
		UploadManager uploadManager = new UploadManager();
		byte[] data;
		// Camera uploads read FILE_PATH and stop with a network-error toast if the file is
		// missing; album and crop uploads read the first selected item's path.
		if (1 == type) {
			if (!new File(FILE_PATH).exists()) {
				ToastUtil.showLongText(context, R.string.network_error);
				showDialog.dismiss();
				return;
			}
			data = BitmapUtil.compressBitmap(FILE_PATH).getBytes();
		} else {
			data = BitmapUtil.compressBitmap(
					Bimp.tempSelectBitmap.get(0).getImagePath()).getBytes();
		}

		// The completion handler continues to the profile update only when the upload succeeded.
		uploadManager.put(data, uploadToken.getKey(), uploadToken.getToken(),
				new UpCompletionHandler() {
					public void complete(String key, ResponseInfo info,
							JSONObject res) {
						if (info == null || !info.isOK()) {
							ToastUtil.showLongText(context, R.string.network_error);
							showDialog.dismiss();
							return;
						}
						putUserTitleImage();
					}

				}, null);
	}

	/**
	 * Sends the Qiniu key as a JSON body {"key": ...} with PUT to the avatar or title-image
	 * endpoint; the server replies with the image URL that is then written into the cached user.
	 */
	private void putUserTitleImage() {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		String url;
		if (uploadType == 201) {
			url = FusionCode.USER_AVATAR;
		} else {
			url = FusionCode.USER_TITLE_IMAGE;
		}

		JSONObject json = new JSONObject();
		StringEntity entity = null;
		try {
			json.put("key", uploadToken.getKey());
			entity = new StringEntity(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.put(url, this, entity, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				super.onFailure(statusCode, error, content, MyInfoEditActivity.this);
				showDialog.dismiss();

			};

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if (statusCode == 200) {
					JsonUtils<Url> jsonUtils = new JsonUtils<Url>();
					Url url = jsonUtils.getJsonObject(content, Url.class);
					User u = MyApplication.getUser_2();
					// Only an avatar change refreshes a visible view; a title-image change just
					// updates the cached user.
					if (uploadType == 201) {
						u.setAvatarImage(url.getUrl());
						ImageLoader
								.getInstance()
								.displayImage(
										Config.cutFigure(user.getAvatarImage()),
										imageList.get(0));
					} else {
						u.setTitleImage(url.getUrl());
					}

					Toast.makeText(MyInfoEditActivity.this,
							R.string.edit_success, Toast.LENGTH_SHORT).show();
					// The progress dialog is closed here on success; other outcomes close it in
					// their own branches.
					showDialog.dismiss();
					Bimp.tempSelectBitmap.clear();
					// The user's info is fetched again after a successful change, and the
					// selection is cleared first so a later pick starts empty.
					Config.getUserInfo(MyInfoEditActivity.this);
				} else {
					showDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Opens the progress dialog and starts the token request; each later failure or success path
	 * closes this dialog.
	 */
	private void startUploadUserImage() {
		showDialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_progress_dialog_anim, null);
		showDialog.setCanceledOnTouchOutside(false);
		showDialog.show();
		// The custom view is set after show(), so it replaces the content the AlertDialog installs
		// when it is first created.
		showDialog.setContentView(view);
		WindowManager.LayoutParams params = showDialog.getWindow().getAttributes();
		// Window size in pixels, 300 wide by 200 high, fixed whatever the screen density.
		params.width = 300;
		params.height = 200;
		showDialog.getWindow().setAttributes(params);
		getUploadToken(uploadType);
	}
}
