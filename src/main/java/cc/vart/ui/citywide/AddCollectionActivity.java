/*
 * Lets the user collect or uncollect an exhibition passed in through the intent, with an optional
 * reminder time, and can also post a feed with uploaded images and tags. init fills the exhibition
 * card and reminder row from the ExhibitionDetailBean extra, and onclick routes both the publish
 * and cancel buttons to putCollectActivity. That method chooses the server call from the bean's
 * isCollected string and flips the flag on success. For feeds, getImageTonke fetches one upload
 * token per selected bitmap and uploads every image at once through uploadImage. The last
 * successful upload triggers postComment, which sends the rewritten image keys, title, description
 * and tags.
 */
package cc.vart.ui.citywide;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.BitmapBean;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.tipic.Hottag;
import cc.vart.bean.common.UploadToken;
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.ui.user.BaseActivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.ui.view.tagview.Tag;
import cc.vart.utils.BitmapUtil;
import cc.vart.utils.DateTimePickDialogUtil;
import cc.vart.utils.DateUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCollectionActivity extends BaseActivity {

	@ViewInject(R.id.tv_publish)
	TextView tv_publish;
	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	@ViewInject(R.id.et_edit_tag)
	EditText et_edit_tag;

	@ViewInject(R.id.slide)
	SlideButton slide;

	/**
	 * Hot-tag endpoint that getCode fetches.
	 */
	private String hottagStr = "http://api.app.example/v413/hottags";
	private List<Hottag> hottags = new ArrayList<Hottag>();

	/**
	 * Holds one token per image in Bimp.tempSelectBitmap, matched by index; uploadImage later
	 * rewrites each key to carry the image size.
	 */
	private List<UploadToken> listUploadToken = new ArrayList<UploadToken>();
	/**
	 * isUploadToken is set once the token request succeeds and cleared when it fails; isPost is
	 * set just before postComment runs.
	 */
	private boolean isPost , isUploadToken;
	/**
	 * Counts successful uploads in the current batch; getImageTonke resets it to zero before
	 * starting the uploads.
	 */
	private int uploadedCount;
	/**
	 * getCode rebuilds mTags from the hot tags, while postComment takes its tags from myTags and
	 * refuses to post when myTags is empty.
	 */
	private List<Tag> mTags, myTags = new ArrayList<Tag>();
	/**
	 * Taken from the intent in bindViews and sent by postComment as "title" and "text".
	 */
	private String title, description;

	@ViewInject(R.id.item_title)
	TextView tv_item_title;
	@ViewInject(R.id.item_sponsor)
	TextView tv_item_sponsor;
	@ViewInject(R.id.item_distance)
	TextView tv_item_distance;// 距你多远
	@ViewInject(R.id.item_status)
	TextView tv_item_status;// 状态

	@ViewInject(R.id.item_img)
	ImageView iv_item_img;

	@ViewInject(R.id.tv_remind_time)
	TextView tv_remind_time;
	private ExhibitionDetailBean detailBean;
	
	@ViewInject(R.id.tv_cancel_collection)
	TextView tv_cancel_collection;

	/**
	 * The publish and cancel buttons run the same action; which request is sent depends only on
	 * the bean's current isCollected value.
	 */
	@OnClick({ 2131558538, 2131558539, 2131558540, 2131558548, 2131558546 })
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_publish:
			if (detailBean != null)
				putCollectActivity(detailBean.getIsCollected());
			break;
		case R.id.tv_remind_time:
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					context);
			dateTimePicKDialog.dateTimePicKDialog(tv_remind_time);
			break;
		case R.id.tv_cancel_collection:
			if (detailBean != null)
				putCollectActivity(detailBean.getIsCollected());
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_add_collection;
	}

	@Override
	protected void init() {
		// Without the "detailBean" extra the method returns early, so the card stays empty and the
		// click handlers skip the collect calls.
		detailBean = (ExhibitionDetailBean) getIntent().getSerializableExtra(
				"detailBean");
		if (detailBean == null)
			return;
		tv_item_title.setText(detailBean.getName());
		if (detailBean.getPavilions() != null
				&& detailBean.getPavilions().size() > 0) {
			tv_item_sponsor.setText(detailBean.getPavilions().get(0).getName());
		}

		// The status line shows the formatted start and end dates joined by a hyphen.
		String s_time = DateUtil.formatDate(detailBean.getStartDate());
		String e_time = DateUtil.formatDate(detailBean.getEndDate());
		String time = s_time + "-" + e_time;
		tv_item_status.setText(time);

		ImageLoaderUtil loaderUtil = new ImageLoaderUtil(context);
		loaderUtil.display(iv_item_img, detailBean.getCoverImage());

		// If a reminder is already stored, the toggle is switched on and the red icon is shown.
		// Otherwise the toggle is off, the icon is plain, and the time field is prefilled with
		// today's date in year-month-day form.
		if (!TextUtils.isEmpty(detailBean.getScheduleTime())) {
			tv_remind_time.setText(detailBean.getScheduleTime());
			slide.setToggleState(true);
			tv_remind_time.setCompoundDrawablesRelativeWithIntrinsicBounds(
					R.drawable.icon_remaind_red, 0, 0, 0);
		} else {
			slide.setToggleState(false);
			tv_remind_time.setCompoundDrawablesRelativeWithIntrinsicBounds(
					R.drawable.icon_remind, 0, 0, 0);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date nowDate = new Date();
			tv_remind_time.setText(sdf.format(nowDate));
		}

		// The cancel button is shown only when the flag is exactly the string "true".
		if ("true".equals(detailBean.getIsCollected())) {
			tv_cancel_collection.setVisibility(View.VISIBLE);
		} else
			tv_cancel_collection.setVisibility(View.GONE);
	}

	@Override
	protected void bindViews() {
		// These extras are used only when a feed is posted.
		title = getIntent().getStringExtra("title");
		description = getIntent().getStringExtra("description");
	}

	/** 收藏或取消收藏展览 */
	private void putCollectActivity(final String isCollect) {
		BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
		if ("false".equals(isCollect)) {
			JSONObject obj = new JSONObject();
			try {
				if (slide.getToggleState()) {
					if (!TextUtils.isEmpty(tv_remind_time.getText().toString())) {
						obj.put("scheduleTime",
								tv_remind_time.getText().toString());
						StringEntity entity = new StringEntity(obj.toString(),
								"UTF-8");
						httpClient
								.post(this,
										FusionCode.DELETE_COLLECT_ACTIVITY
												+ detailBean.getId(), entity,
										new ResponseHandler() {

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													String content,
													Throwable error) {
												// Unlike the PUT path, this failure handler also
												// closes the shared loading dialog.
												super.onFailure(statusCode,
														error, content, context);
												ShowDialog.getInstance()
														.dismiss();
											}

											@Override
											public void onSuccess(
													int statusCode,
													String content) {
												super.onSuccess(statusCode,
														content);
												if (statusCode == 200) {
													// This branch sets the local flag to "true", so
													// the next tap on publish or cancel takes the delete
													// path.
													detailBean
															.setIsCollected("true");
													Toast.makeText(
															context,
															R.string.collection_success,
															Toast.LENGTH_SHORT)
															.show();
													tv_cancel_collection.setVisibility(View.VISIBLE);
													tv_remind_time.setCompoundDrawablesRelativeWithIntrinsicBounds(
															R.drawable.icon_remaind_red,
															0, 0, 0);
													// Event code 101 is posted after every successful
													// collect or uncollect, so other listeners can
													// refresh.
													EventBus.getDefault().post(
															new ClickEventBean(
																	101));
												}
											}
										});
					} else {
						ToastUtil.showShortText(context, R.string.select_time);
					}
				} else {
					// This collect path stores no reminder and leaves the time icon as it is.
					httpClient.put(FusionCode.DELETE_COLLECT_ACTIVITY
							+ detailBean.getId(), context, new RequestParams(),
							new ResponseHandler() {

								@Override
								public void onFailure(int statusCode,
										Throwable error, String content) {
									super.onFailure(statusCode, error, content,
											context);
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									super.onSuccess(statusCode, content);
									if (statusCode == 200) {
										detailBean.setIsCollected("true");
										Toast.makeText(context,
												R.string.collection_success,
												Toast.LENGTH_SHORT).show();
										tv_cancel_collection.setVisibility(View.VISIBLE);
										EventBus.getDefault().post(
												new ClickEventBean(101));
									}
								}
							});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {// 取消收藏
			httpClient.delete2(FusionCode.DELETE_COLLECT_ACTIVITY
					+ detailBean.getId(), context,new ResponseHandler() {

				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content, context);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					if (statusCode == 200) {
						// After a successful uncollect the screen closes, so the flag written here
						// never affects this screen again.
						detailBean.setIsCollected("false");
						Toast.makeText(context, R.string.cancel_success,
								Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(
								new ClickEventBean(101));
						finish();
					}
				}
			});
		}
	}


	/**
	 * The token count requested equals the number of selected bitmaps. New tokens are appended to
	 * listUploadToken, and uploadImage reads them by position, so the list must hold only this
	 * batch, in the same order as the selection.
	 */
	public void getImageTonke() {
		BaseRequestHttpClient httpClient = new BaseRequestHttpClient(context);
		httpClient.get(FusionCode.GET_UPLOAD_TOKEN
				+ "204?count="
				+ Bimp.tempSelectBitmap.size(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				String s = new String(binaryData).toString();
				LogUtil.i("find_ hottags>>>" + s);
				listUploadToken.addAll(JsonUtil.convertJsonToList(s, UploadToken.class));
				isUploadToken = true;
				uploadedCount = 0;
				/** 上传图片时并发 */
				for(int i=0; i<Bimp.tempSelectBitmap.size(); i++)
					uploadImage(i);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
					Throwable error) {
				isUploadToken = false;
			}
		});
	}

	/**
	 * Compresses the image at index i and uploads its bytes with the key and token at the same
	 * index. On success the key becomes key#width|height; for example, key "k1" for an 800 by 600
	 * bitmap becomes "k1#800|600". Failed uploads return without counting, so postComment then
	 * never runs for that batch.
	 */
	private void uploadImage(final int i) {
		UploadManager uploadManager = new UploadManager();
		final BitmapBean bitmap = BitmapUtil.compressBitmap(Bimp.tempSelectBitmap.get(i).getImagePath());
		byte[] data = bitmap.getBytes();

		uploadManager.put(data, listUploadToken.get(i).getKey(), listUploadToken.get(i).getToken(), new UpCompletionHandler() {

				@Override
				public void complete(String key, ResponseInfo info,	JSONObject response) {
					if (!info.isOK())
						return;
					LogUtil.i(key + "上传成功" + i);
					listUploadToken.get(i);
					UploadToken temp = listUploadToken.get(i);
					temp.setKey(temp.getKey()+"#"+bitmap.getWidth() + "|" + bitmap.getHeight());
					listUploadToken.set(i, temp);
					// Each successful completion is counted, so postComment runs only once every
					// selected image has finished uploading.
					uploadedCount++;
					if(uploadedCount == Bimp.tempSelectBitmap.size()){
						isPost = true;
						postComment();
					}
				}
			}, null);

	}

	private void postComment() {
		BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
		JSONObject obj = new JSONObject();
		StringEntity entity = null;
		JSONArray img = new JSONArray();
		JSONArray tag = new JSONArray();
		// With no tags chosen, only a toast is shown and nothing is sent.
		if (myTags.size() < 1) {
			ToastUtil.showShortText(context, R.string.least_one_tag);
		} else {
			try {
				// The image array keeps the token order, which is the order in which the images
				// were selected.
				for (int i = 0; i < listUploadToken.size(); i++) {
					img.put(i, listUploadToken.get(i).getKey());
				}
				for (int i = 0; i < myTags.size(); i++) {
					tag.put(i, myTags.get(i).getTitle());
				}

				obj.put("text", description);
				obj.put("title", title);
				// The "images" field is left out when no tokens are held, while "tags" is always
				// sent.
				if (listUploadToken != null && listUploadToken.size() > 0) {
					obj.put("images", img);
				}
				obj.put("tags", tag);
				entity = new StringEntity(obj.toString(), "UTF-8");
				LogUtil.i("json.toString " + obj.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			String url = "http://api.app.example/v413/feeds";
			// On success the loading dialog is closed, an event of type 3001 is posted, and the
			// screen closes.
			httpClient.post(this, url, entity, new ResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String content, Throwable error) {
					super.onFailure(statusCode, error, content, context);
					ShowDialog.getInstance().dismiss();

				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					ShowDialog.getInstance().dismiss();
					ToastUtil.showShortText(context, R.string.publish_success);
					ClickEventBean ceb = new ClickEventBean();
					ceb.setType(3001);
					EventBus.getDefault().post(ceb);
					finish();
				}
			});
		}
	}

	/**
	 * Compares titles exactly, so tags that differ only in case count as different.
	 */
	private boolean tagIsExist(String tag) {
		for (Tag tag2 : myTags) {
			if (tag2.getTitle().equals(tag))
				return true;
		}
		return false;
	}

	/**
	 * Shows the loading dialog, then replaces hottags with the parsed response. Each hot tag
	 * becomes a checked Tag in a newly created mTags list. The dialog is dismissed on both success
	 * and failure; after a failure, mTags keeps its previous value.
	 */
	public void getCode() {
		ShowDialog.getInstance()
				.showActivityAnimation(context, "");
		BaseRequestHttpClient httpClient = new BaseRequestHttpClient(context);
		httpClient.get(hottagStr, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				String s = new String(binaryData).toString();
				LogUtil.i("find_ hottags>>>" + s);
				hottags.clear();
				hottags.addAll(JsonUtil
						.convertJsonToList(s, Hottag.class));
				LogUtil.i("find_ hottags size>>>" + hottags.size());
				mTags = new ArrayList<Tag>();

				if (hottags != null && hottags.size() > 0) {
					for (Hottag tag : hottags) {
						Tag tempTag = new Tag();
						tempTag.setChecked(true);
						tempTag.setTitle(tag.getName());
						mTags.add(tempTag);
					}
				}
				ShowDialog.getInstance().dismiss();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				ShowDialog.getInstance().dismiss();
			}
		});
	}

}
