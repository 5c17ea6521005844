/*
 * Shows the cached user profile as a list of rows and saves the edits back to the server. initdata
 * builds one row per entry of the set_info_edit string array, and the row index decides both the
 * value shown and what a tap opens: the input box screen, the gender screen, a wheel picker, the
 * address picker or the image popup. Edits are kept in fields (genderInt, job, province, city,
 * district) and in the row TextViews. putUser reads them back into a JSON PUT to "users". Image
 * uploads finish in the base class, which calls callback or defaultCallback; those send the key to
 * an endpoint chosen by uploadType.
 */
package cc.vart.ui.user.info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.UploadToken;
import cc.vart.bean.common.Url;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.VImageBaseActivitiy;
import cc.vart.utils.AddressSelectUtil;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.v4.v4bean.Job;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * xUtils injects the layout and the ViewInject fields, and routes the Event clicks to clickEvent.
 */
@ContentView(R.layout.activity_my_edit)
public class VMyInfoEditActivity extends VImageBaseActivitiy {
    @ViewInject(R.id.activity_set_layout)
    LinearLayout mLayout;

    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    @ViewInject(R.id.tv_next)
    TextView tv_next;

    @ViewInject(R.id.tv_edit)
    TextView tvTitle;

    /**
     * Holds the avatar view from row 5; putUserTitleImage reads element 0, so it is only filled
     * when the title array has more than five entries.
     */
    private List<CustomShapeImageView> imageList;
    private User user;

    private String[] gender;
    /**
     * Index into the gender array, taken from user.getGender() or from the gender screen's result.
     */
    private int genderInt = 0;
    private TextView tvSex, tvNote, tvBirthday, tvName;
    private String birthday;
    private String[] title;
    private String job;
    /**
     * Start as empty strings and are overwritten only by non-empty member values, so with no
     * location row 4 shows two spaces rather than "null" words.
     */
    private String province = "", city = "", district = "";

    @Event({R.id.iv_back, R.id.tv_next})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回上一层
                finish();
                break;
            case R.id.tv_next:
                putUser();
                break;
        }
    }

    @Override
    public void init() {
        // Bimp.max is a static shared value, so setting it here also affects any later screen that
        // reads it.
        Bimp.max = 1;
        user = UserUtils.getUserInfo(context);
        tvTitle.setText(getString(R.string.my_edit_info));
        imageList = new ArrayList<>();
        iv_next.setVisibility(View.GONE);
        tv_next.setText(R.string.save);
        tv_next.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindViews() {
        // Replaces the user loaded in init with the cached copy, which is what initdata and
        // putUser actually use.
        user = UserUtils.getCacheUserInfo(this);
        initdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VMyInfoEditActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VMyInfoEditActivity");
    }

    private void initdata() {
        title = getResources().getStringArray(R.array.set_info_edit);
        try {
            // A null or non-numeric gender falls back to 0, the first entry of set_gender.
            genderInt = Integer.parseInt(user.getGender());
        } catch (Exception e) {
            genderInt = 0;
        }
        if (user.getMember() != null) {
            birthday = user.getMember().getBirthday();
            job = user.getMember().getJob();
            if (!TextUtils.isEmpty(user.getMember().getProvince())) {
                province = user.getMember().getProvince();
            }
            if (!TextUtils.isEmpty(user.getMember().getCity())) {
                city = user.getMember().getCity();
            }
            if (!TextUtils.isEmpty(user.getMember().getDistrict())) {
                district = user.getMember().getDistrict();
            }
        }

        gender = getResources().getStringArray(R.array.set_gender);
        // Clearing first keeps rows from doubling if initdata runs again.
        mLayout.removeAllViews();

        CustomShapeImageView headIcon;
        for (int i = 0; i < title.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.activity_set_items_2, null);
            view.setTag(i);
            mLayout.addView(view);
            // An extra activity_set_items_3 view follows row 4, so a child's position in mLayout
            // no longer matches the row index; the view tag keeps the real index.
            if (i == 4) {
                View view1 = getLayoutInflater().inflate(R.layout.activity_set_items_3, null);
                mLayout.addView(view1);
            }
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setTag(i);
            final TextView text = (TextView) view.findViewById(R.id.tvRightText);
            headIcon = (CustomShapeImageView) view.findViewById(R.id.headicon);
            headIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

            textView.setText(title[i]);
            switch (i) {
                case 0://昵称
                    tvName = text;
                    text.setText(user.getAlias());
                    break;
                case 1://性别
                    tvSex = text;
                    // genderInt must be a valid index; for example a stored gender of "1" shows
                    // the second string of set_gender.
                    text.setText(gender[genderInt]);
                    break;
                case 2://生日
                    tvBirthday = text;
                    // The formatted date shown here is what putUser later reads back and sends as
                    // Birthday.
                    text.setText(user.getMember() == null ? "" : DateUtil.formatDate(user.getMember().getBirthday()));
                    break;
                // The job row keeps no TextView reference; the job field is updated only by the
                // wheel picker.
                case 3:
                    text.setText(user.getMember() == null ? "" : user.getMember().getJob());
                    break;
                case 4:
                    text.setText(province + " " + city + " " + district);
                    break;
                // Row 6 has no display branch; it only opens the image popup in the click handler.
                case 5:
                    imageList.add(headIcon);
                    ImageLoader.getInstance().displayImage(Config.cutFigure(user.getAvatarImage()), headIcon);
                    headIcon.setUserType(user.getRole());
                    break;
                case 7:
                    text.setText(user.getSignature());
                    tvNote = text;
                    break;

            }
            // Copied into a final local so the anonymous listener can tell which row was tapped.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (index) {
                        case 0:
                            Intent inten = new Intent(context, VInputBoxActivity.class);
                            inten.putExtra("edit_title", title[index]);
                            // Request codes 987 (alias), 10001 (gender) and 986 (signature) are
                            // matched again in onActivityResult.
                            startActivityForResult(inten, 987);
                            break;
                        case 1:
                            Intent intent = new Intent(context, GenderActivity.class);
                            intent.putExtra("gender", genderInt);
                            startActivityForResult(intent, 10001);
                            break;
                        case 2:
                            // The birthday picker only changes the row text; the birthday field is
                            // filled from that text at save time.
                            Config.alertBrBottomWheelOption(VMyInfoEditActivity.this, new Config.OnWheelViewClickb() {
                                @Override
                                public void onClick(View view, String option) {
                                    text.setText(option);
                                }
                            });
                            break;
                        case 3:
                            Config.alertBottomWheelOption(VMyInfoEditActivity.this, new Config.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, Job option) {
                                    text.setText(option.getName());
                                    job = option.getName();
                                }
                            });
                            break;
                        case 4:
                            new AddressSelectUtil(VMyInfoEditActivity.this, new AddressSelectUtil.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, Job option, Job option1, Job option2) {
                                    // The three picked names are joined with spaces for display
                                    // and also kept separately for the member part of the save
                                    // body.
                                    text.setText(option.getName() + " " + option1.getName() + " " + option2.getName());
                                    province = option.getName();
                                    city = option1.getName();
                                    district = option2.getName();
                                }
                            });
                            break;
                        case 5:
                            // uploadType is read later in putUserTitleImage: 201 sends to
                            // users/avatar, 203 to users/title-image.
                            uploadType = 201;
                            // Emptied before opening the popup so an earlier selection is not
                            // carried into this upload.
                            Bimp.tempSelectBitmap.clear();
                            initPopupwindowSetBackground();
                            ll_popup.startAnimation(AnimationUtils.loadAnimation(VMyInfoEditActivity.this, R.anim.activity_translate_in));
                            pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;
                        case 6:
                            uploadType = 203;
                            Bimp.tempSelectBitmap.clear();
                            initPopupwindowSetBackground();
                            ll_popup.startAnimation(AnimationUtils.loadAnimation(VMyInfoEditActivity.this, R.anim.activity_translate_in));
                            pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            break;
                        case 7:
                            Intent inte = new Intent(context, VInputBoxActivity.class);
                            inte.putExtra("edit_high", VInputBoxActivity.EDIT_TEXT_HIGH);
                            inte.putExtra("edit_title", title[index]);
                            startActivityForResult(inte, 986);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gender is handled on both branches, under CALL_BACK_CODE with request code 10001 and
        // under RESULT_GENDER regardless of request code; either way the value must index into
        // gender.
        if (VInputBoxActivity.CALL_BACK_CODE == resultCode) {
            switch (requestCode) {
                case 986:
                    String message = data.getStringExtra("edit_message");
                    tvNote.setText(message);
                    break;
                case 987:
                    String message1 = data.getStringExtra("edit_message");
                    tvName.setText(message1);
                    break;
                case 10001:
                    genderInt = data.getIntExtra("gender", 0);
                    tvSex.setText(gender[genderInt]);
            }
        } else if (GenderActivity.RESULT_GENDER == resultCode) {
            genderInt = data.getIntExtra("gender", 0);
            tvSex.setText(gender[genderInt]);
        }
    }

    private void putUser() {
        // Birthday comes from the row text, so an untouched row sends the formatted date from
        // initdata.
        birthday = tvBirthday.getText().toString();
        ShowDialog.getInstance().showActivityAnimation(this, "");
        JSONObject object = new JSONObject();
        try {
            object.put("id", user.getId());
            object.put("avatarImage", user.getAvatarImage());
            object.put("gender", genderInt);
            // Empty signature and alias are left out of the body rather than sent as empty
            // strings.
            if (!TextUtils.isEmpty(tvNote.getText().toString()))
                object.put("signature", tvNote.getText().toString());
            if (!TextUtils.isEmpty(tvName.getText().toString()))
                object.put("alias", tvName.getText().toString());
            // Location, job and birthday go in a nested "member" object; note the capitalised keys
            // "Job" and "Birthday".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("district", district);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("Job", job);
            jsonObject.put("Birthday", birthday);
            object.put("member", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (requestDataHttpUtils == null)
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        // This request's own dialog is turned off because the loading animation above is already
        // showing; it is dismissed when the request fails or after the refreshed user info comes back.
        requestDataHttpUtils.setIsShowDialog(false);
        requestDataHttpUtils.setUrlHttpMethod("users", HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int httpCode) {
                ShowDialog.getInstance().dismiss();
                ToastUtil.showLongText(context, msg);
            }

            @Override
            public void onSuccess(String content) {
                // The stored user info is refreshed before the loading animation is dismissed and
                // the screen closes, so the next screen reads the new values.
                UserUtils.updataUsersInfo(context, new UserUtils.UserInfoBack() {
                    @Override
                    public void onBack(User user) {
                        ShowDialog.getInstance().dismiss();
                        ToastUtil.showLongText(context, R.string.edit_success);
                        finish();
                    }
                });
            }
        });
    }

    private void putUserTitleImage(UploadToken uploadToken) {
        // Stays empty when uploadType is neither 201 nor 203.
        String method = "";
        if (uploadType == 201) {
            method = "users/avatar";
        } else if (uploadType == 203) {
            method = "users/title-image";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null token sends an empty key; defaultCallback relies on this path.
            if (uploadToken != null) jsonObject.put("key", uploadToken.getKey());
            else jsonObject.put("key", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new local instance is used here, keeping the default dialog setting rather than the
        // one putUser turned off on the field.
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(method, HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int httpCode) {

            }

            @Override
            public void onSuccess(String content) {
                // The server answers with the stored image URL; for the avatar it is also shown in
                // the row, for the title image it is only set on user.
                Url url = new JsonUtils<Url>().getJsonObject(content, Url.class);
                if (uploadType == 201) {
                    user.setAvatarImage(url.getUrl());
                    ImageUtils.setImage(context, Config.cutFigure(user.getAvatarImage()), (ImageView) imageList.get(0));
                } else {
                    user.setTitleImage(url.getUrl());
                }
                ToastUtil.showLongText(context, R.string.edit_success);
                // Refreshes the stored user info after the image change.
                UserUtils.updataUsersInfo(context);
            }
        });
    }

    @Override
    public void callback(List<UploadToken> list) {
        // Only the first token of a non-empty list is used.
        if (listIsNotEmpyt(list))
            putUserTitleImage(list.get(0));
    }

    @Override
    protected void defaultCallback() {
        super.defaultCallback();
        putUserTitleImage(null);
    }
}
