/*
 * Lets the user create a new shipping address, or edit and delete an existing one, and returns
 * RESULT_OK to the caller once the server accepts the change. init reads the "flag" extra to pick
 * add or edit mode. Edit mode fills the form and the stored region ids from an AddressBean extra.
 * The area picker and the radio group write into shared fields (names, ids, type), which
 * addAddress later packs into JSON. Saving runs getData's checks first, then sends a POST for a
 * new address or a PUT when editId is positive; deleting sends DELETE on shopAddress/editId.
 */
package cc.vart.v4.v4ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.AddressSelectUtil;
import cc.vart.utils.DeleteDialog;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.StringVerifyUtil;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.Job;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 地址增加页面
 */
@ContentView(R.layout.activity_adress_add)
public class AdressAddActivity extends V4AppCompatBaseAcivity {

	@ViewInject(R.id.tv_edit)
	TextView tv_title;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_phone)
	private EditText et_phone;
	@ViewInject(R.id.et_detail_address)
	private EditText et_detail_address;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_next)
	private TextView tv_next;

	@ViewInject(R.id.iv_next)
	private ImageView iv_next;

	@ViewInject(R.id.btn_0)
	private RadioButton btn_0;// 收货类型：1

	@ViewInject(R.id.btn_1)
	private RadioButton btn_1;// 收货类型：0

	@ViewInject(R.id.rg_type)
	private RadioGroup rg_type;

	/**
	 * The caller sets this mode through the "flag" extra, and init compares it with
	 * AddressManageActivity.ADD_ADDRESS and MOD_ADDRESS. Any other value leaves the title
	 * unchanged and the form empty.
	 */
	private int flag = 0;// 513：新增地址，514：编辑地址
	private String province = "";
	private String city = "";
	private String county = "";
	private String contact;
	private String mobile;
	private String address;
	private AddressBean addressBean;

	/**
	 * Server id of the address being edited. It stays 0 for a new address, which makes addAddress
	 * use POST and makes deleteAddress return without sending a request.
	 */
	private int editId = 0;

	private int provinceId;

	private int cityId;

	private int countyId;

	/**
	 * Sent as addressType: 1 when btn_0 is checked, 0 when btn_1 is checked. It stays -1 while
	 * neither is chosen, and then the key is left out of the JSON.
	 */
	private int type = -1;

	@Override
	public void init() {
		flag = getIntent().getIntExtra("flag", 0);

		switch (flag) {
		case AddressManageActivity.ADD_ADDRESS:

			iv_next.setVisibility(View.INVISIBLE);
			tv_title.setText(getText(R.string.add_new_address));
			break;
		case AddressManageActivity.MOD_ADDRESS:

			// Only edit mode shows iv_next, as a delete icon; tapping it opens the DeleteDialog in
			// onXClick.
			iv_next.setVisibility(View.VISIBLE);
			iv_next.setImageResource(R.drawable.btn_pic_delete);
			tv_title.setText(getText(R.string.edit_address));

			setEdit();
			break;

		default:
			break;
		}

	}

	@Override
	public void bindViews() {
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i) {
				case R.id.btn_0:
					type = 1;
					break;
				case R.id.btn_1:
					type = 0;
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * 设置编辑状态
	 */
	private void setEdit() {
		// Reads the AddressBean passed as the "address_bean" extra. Without it the form stays
		// empty and editId stays 0, so saving creates a new address.
		addressBean = (AddressBean) getIntent().getExtras().get(
				"address_bean");
		if (addressBean == null) {
			return;
		}
		et_name.setText(addressBean.getReceiveName());
		et_phone.setText(addressBean.getReceivePhone());
		et_detail_address.setText(addressBean.getAddress());
		// Province, city and county are joined without separators here, while the area picker
		// joins them with spaces.
		tv_area.setText(addressBean.getProvince() + addressBean.getCity()
				+ addressBean.getCounty());

		// An addressType other than 0 or 1 checks neither button and leaves type at -1.
		if (addressBean.getAddressType() != null) {
			if (addressBean.getAddressType() == 1) {
				btn_0.setChecked(true);
				type = 1;
			} else if (addressBean.getAddressType() == 0) {
				btn_1.setChecked(true);
				type = 0;
			}
		}

		editId = addressBean.getId();

		// Keeping the stored names and ids means a save without reopening the picker sends the
		// same region back.
		province = addressBean.getProvince();
		provinceId = addressBean.getProvinceId();
		city = addressBean.getCity();
		cityId = addressBean.getCityId();
		county = addressBean.getCounty();
		countyId = addressBean.getCountyId();
	}

	@Event(value = { R.id.iv_back, R.id.btn_save, R.id.iv_next, R.id.tv_area })
	private void onXClick(View view) {

		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_save:
			save();// 点击保存
			break;
		case R.id.iv_next:

			// Confirming the dialog runs deleteAddress, which does nothing while editId is 0.
			new DeleteDialog(context, new DeleteDialog.OnDeleteListener() {
				@Override
				public void delete() throws DbException {
					deleteAddress();
				}
			}).show();
			break;
		case R.id.tv_area:
			// The picker callback overwrites all six region fields together, so the names and ids
			// sent on save come from one selection.
			new AddressSelectUtil(this,
					new AddressSelectUtil.OnWheelViewClick() {
						@Override
						public void onClick(View view, Job province,
								Job city, Job county) {
							AdressAddActivity.this.province = province.getName();
							provinceId = province.getId();
							AdressAddActivity.this.city = city.getName();
							cityId = city.getId();
							AdressAddActivity.this.county = county.getName();
							countyId = county.getId();

							tv_area.setText(AdressAddActivity.this.province
									+ " " + AdressAddActivity.this.city + " "
									+ AdressAddActivity.this.county);

						}
					});
			break;
		default:
			break;
		}
	}

	private void save() {
		// A validation failure returns before any loading dialog or request; getData shows a toast
		// for the field that failed.
		if (!getData()) {
			return;
		}
		addAddress();

	}

	/**
	 * 获取展示信息，并验证信息
	 * 
	 * @return 信息是否有效
	 */
	private boolean getData() {

		// 联系人
		contact = et_name.getText().toString().trim();
		// Checks run in this order: name, phone, detailed address, then area text. Each failure
		// returns false before the later checks.
		if (contact.isEmpty()) {
			ToastUtil.showShortText(context, getText(R.string.tips_input_contact));
			return false;
		}
		// 手机号码
		mobile = et_phone.getText().toString().trim();
		// The trimmed phone number must pass StringVerifyUtil.isPhoneNo.
		if (!StringVerifyUtil.isPhoneNo(mobile)) {
			ToastUtil.showShortText(context, getText(R.string.input_phonenumber_error));
			return false;
		}

		// 所在地区
		if (province == null) {
			ToastUtil.showShortText(context, getText(R.string.tips_input_region));
		}

		// 详细地址
		address = et_detail_address.getText().toString().trim();
		if (address.isEmpty()) {
			ToastUtil.showShortText(context,
					getText(R.string.tips_input_full_address));
			return false;
		}

		// tv_area is written only by setEdit and the picker in this class, so empty text means no
		// region has been set.
		if (TextUtils.isEmpty(tv_area.getText())) {
			ToastUtil.showShortText(context, getText(R.string.tips_input_region));
			return false;
		}

		// Success shows the loading animation before returning true.
		ShowDialog.getInstance().showActivityAnimation(context);
		return true;
	}

	/**
	 * 创建或修改地址
	 */
	private void addAddress() {
		ShowDialog.getInstance().showActivityAnimation(this, "");
		JSONObject jsonObject = new JSONObject();
		// Each save stores a fresh RequestDataHttpUtils in the inherited requestDataHttpUtils
		// field.
		requestDataHttpUtils = new RequestDataHttpUtils(this);

		// jsonData is assigned only after every field has been put into jsonObject.
		String jsonData = "";
		try {
			// For a new address the id is sent as 0.
			jsonObject.put("id", editId);
			jsonObject.put("provinceId", provinceId);
			jsonObject.put("cityId", cityId);
			jsonObject.put("tenantId", 1);
			jsonObject.put("countyId", countyId);
			jsonObject.put("province", province);
			jsonObject.put("city", city);
			jsonObject.put("county", county);
			jsonObject.put("address", address);
			jsonObject.put("receiveName", contact);
			jsonObject.put("receivePhone", mobile);
			User user = UserUtils.getUserInfo(this);
			if (user != null) {
				// memberId is included only when UserUtils returns a user.
				jsonObject.put("memberId", user.getMemberId());
			}
			jsonObject.put("isDefault", false);
			if (type > -1) {
				jsonObject.put("addressType", type);
			}

			jsonData = jsonObject.toString();

			// A positive editId means the address already exists on the server, so it is updated
			// with PUT; otherwise it is created with POST on the same path.
			if (editId > 0) {
				requestDataHttpUtils.setUrlHttpMethod("shopAddress",
						HttpMethod.PUT);
			} else {
				requestDataHttpUtils.setUrlHttpMethod("shopAddress",
						HttpMethod.POST);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		ShowDialog.getInstance().showActivityAnimation(this, "");
		requestDataHttpUtils.publicRequestDataHttp(jsonData,
				new RequestDataHttpUtils.SuccessErrorResult() {
					@Override
					public void onSuccess(String returnString) {
						ToastUtil.showLongText(context, R.string.update_ok);
						Intent data = new Intent();
						// The empty result Intent only signals RESULT_OK to the activity that
						// started this screen for a result.
						setResult(Activity.RESULT_OK, data);
						finish();
					}

					@Override
					public void onError(String returnError, int errorCode) {
					}
				});
	}

	/**
	 * 删除 该地址
	 */
	private void deleteAddress() {
		// With editId at 0, as in add mode, there is nothing on the server to delete.
		if (editId == 0) {
			return;
		}
		ShowDialog.getInstance().showActivityAnimation(this, "");

		RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(
				this);
		// The id goes in the path, with no body: for example, editId 42 requests DELETE on
		// shopAddress/42.
		requestDataHttpUtils.setUrlHttpMethod("shopAddress/" + editId,
				HttpMethod.DELETE);
		requestDataHttpUtils
				.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
					@Override
					public void onSuccess(String returnString) {
						ToastUtil.showLongText(context, R.string.detele_success);
						Intent data = new Intent();
						setResult(Activity.RESULT_OK, data);
						finish();
					}

					@Override
					public void onError(String returnError, int errorCode) {
					}
				});
	}

}
