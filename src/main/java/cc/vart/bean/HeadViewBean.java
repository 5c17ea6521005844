/*
 * Groups the header widgets of a hall or user page so that xUtils can fill each @ViewInject field
 * with the view that has the given resource id. The fields are package-private and stay null until
 * an xUtils inject call binds this object to an inflated layout or activity. That call must
 * therefore come before any field is read.
 */
package cc.vart.bean;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.R;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeImageView;

public class HeadViewBean {


	/**
	 * 展馆关注数量
	 */
	@ViewInject(R.id.tv_follow_number)
	TextView tv_follow_number;

	/**
	 * 返回按钮
	 */
	@ViewInject(R.id.back_btn)
	ImageButton back_btn;

	/**
	 * 展馆顶部背景
	 */
	@ViewInject(R.id.activity_user_bar)
	ImageView activity_user_bar;

	/**
	 * 用户头像
	 */
	@ViewInject(R.id.image_user)
	CustomShapeImageView image_user;
	/**
	 * 用户昵称
	 */
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	/**
	 * 用户描述
	 */
	@ViewInject(R.id.tv_location)
	TextView tv_location;
	/**
	 * 签名
	 */
	@ViewInject(R.id.tv_signature)
	TextView tv_signature;

	@ViewInject(R.id.btn_wx)
	TextView btn_wx;


	@ViewInject(R.id.image_back)
	ImageView image_back;

	/**
	 * 关注按钮
	 */
	@ViewInject(R.id.btn_follow)
	TextView btn_follow;
	/**
	 * 动态
	 */
	@ViewInject(R.id.rb_ta_dynamic)
	RadioButton rb_ta_dynamic;
	/**
	 * 收藏
	 */
	@ViewInject(R.id.rb_ta_collted)
	RadioButton rb_ta_collted;

	@ViewInject(R.id.activity_user_rg)
	RadioGroup activity_user_rg ;

}
