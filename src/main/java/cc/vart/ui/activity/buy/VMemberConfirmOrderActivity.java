/*
 * Confirms the order for one member product: it shows the product, freight, an optional gift, the
 * delivery address, a coupon and a coin deduction, then posts the order and opens the order detail
 * screen on success. A coupon list is fetched at start into couponList. A chosen Coupon or
 * AddressBean arrives through the EventBus onEvent handlers, which update the views and the shared
 * fields. arithTicket recomputes the payable total and the coin amount userVartCoin whenever the
 * coupon or the coin toggle changes. submitOrder sends that stored userVartCoin without
 * recomputing it, after checking the gift and address choices made in the gift dialog.
 */
package cc.vart.ui.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.VMemberOrderDetailBean;
import cc.vart.bean.user.MemberProduct;
import cc.vart.bean.user.User;
import cc.vart.ui.view.OnToggleStateChangeListener;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.VMemberGiftSelectDialogFragment;
import cc.vart.ui.view.SlideButton;
import cc.vart.utils.ArithUtils;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4ui.mall.CouponListActivity;
import cc.vart.v4.v4ui.user.AddressManageActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单页面
 */
@ContentView(R.layout.v_act_member_confirm_order)
public class VMemberConfirmOrderActivity extends V4AppCompatBaseAcivity {
	@ViewInject(R.id.tvPreferentialActivitiesPrice)
	TextView tvPreferentialActivitiesPrice;
	@ViewInject(R.id.tv_activity_price)
	TextView tv_activity_price;
	@ViewInject(R.id.tv_activity_name)
	TextView tv_activity_name;
	@ViewInject(R.id.tv_address_name)
	TextView tv_address_name;
	@ViewInject(R.id.tv_address_detail)
	TextView tv_address_detail;
	@ViewInject(R.id.tv_total)
	TextView tv_total;
	@ViewInject(R.id.tv_activity_original_price)
	TextView tv_activity_original_price;
	@ViewInject(R.id.tv_coupons)
	TextView tv_coupons;
	@ViewInject(R.id.iv_ticket)
	ImageView iv_ticket;
	@ViewInject(R.id.ll_address)
	LinearLayout ll_address;
	@ViewInject(R.id.vAddress)
	View vAddress;
	@ViewInject(R.id.ll_coupons)
	LinearLayout ll_coupons;
	@ViewInject(R.id.sbVartCoin)
	SlideButton sbVartCoin;

	@ViewInject(R.id.tvomplimentaryName)
	TextView tvomplimentaryName;
	@ViewInject(R.id.llPreferentialPrice)
	LinearLayout llPreferentialPrice;

	@ViewInject(R.id.llFreight)
	LinearLayout llFreight;
	@ViewInject(R.id.tvFreight)
	TextView tvFreight;

	@ViewInject(R.id.llPublicItemDiscounts)
	LinearLayout llPublicItemDiscounts;
	@ViewInject(R.id.llCoupons)
	LinearLayout llCoupons;
	@ViewInject(R.id.tvCoupons)
	TextView tvCoupons;

	@ViewInject(R.id.llPublicItemVartCoin)
	LinearLayout llPublicItemVartCoin;
	@ViewInject(R.id.tvBalance)
	TextView tvBalance;

	@ViewInject(R.id.llVartCoinDeduction)
	LinearLayout llVartCoinDeduction;
	@ViewInject(R.id.tvVartCoinDeduction)
	TextView tvVartCoinDeduction;

	@ViewInject(R.id.tvAvailableVartCoin)
	TextView tvAvailableVartCoin;

	@ViewInject(R.id.tvGoodsTotal)
	TextView tvGoodsTotal;

	/**
	 * Delivery address, set only by onEvent(AddressBean); it stays null until the user picks one,
	 * and submitOrder then sends shopAddressId 0.
	 */
	private AddressBean addressBean;
	private int type;
	/**
	 * Last coupon received through onEvent(Coupon); null means no coupon was chosen, so the
	 * no-argument arithTicket treats the case as a card and subtracts cardPrice, which is still 0.
	 */
	private Coupon coupon;

	@ViewInject(R.id.tvPreferentialActivities)
	TextView tvPreferentialActivities;
	@ViewInject(R.id.tvPreferentialrice)
	TextView tvPreferentialrice;
	@ViewInject(R.id.tvTips)
	TextView tvTips;

	private MemberProduct memberProduct;

	private User user;

	/**
	 * Coin amount to deduct, as set by the last arithTicket run; it is 0 whenever the toggle is
	 * off and is sent as vartCoin in the order.
	 */
	private double userVartCoin;


	/**
	 * Read from the intent extras; it is added to the order body only when true.
	 */
	private boolean isExchange;

	@Override
	public void init() {
		user = UserUtils.getUserInfo(context);
		requestDataHttpUtils = new RequestDataHttpUtils(this);
		// Registration lets the onEvent(Coupon) and onEvent(AddressBean) handlers receive posted
		// objects; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		memberProduct= (MemberProduct) getIntent().getSerializableExtra("MemberProduct");
		isExchange = getIntent().getBooleanExtra("isExchange",false);
		// The first load only fills couponList and shows the count of available coupons; it does
		// not open the coupon list.
		getPreferentialCardMembers(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void bindViews() {
		if (addressBean != null) {
			tv_address_name.setText(R.string.select_address);
			tv_address_detail.setVisibility(View.GONE);
		}
		tv_activity_original_price.setVisibility(View.GONE);
		tv_activity_name.setText(memberProduct.getName());
		tv_activity_price.setText("\uffe5" + memberProduct.getMemberPrice());
		ImageUtils.setImage(context, Config.cutFigure(memberProduct.getCoverImage(), 200, 200), iv_ticket);
		new HeadViewUtils(context).setTitle(R.string.confirm_order);

		tvTips.setText(memberProduct.getPrompt());
		tv_address_name.setText(R.string.select_address);
		// Stored from the intent; no other method here reads it.
		type = getIntent().getIntExtra("type", 0);

		// With no gift products, the gift row and its divider are hidden; clicking it would
		// otherwise only show a toast.
		if (memberProduct.getShopProducts() == null) {
			findViewById(R.id.llComplimentaryName).setVisibility(View.GONE);
			findViewById(R.id.vComplimentaryName).setVisibility(View.GONE);
		}

		llPreferentialPrice.setVisibility(View.GONE);
		llCoupons.setVisibility(View.GONE);

		// A freight of zero or less hides the freight row; arithTicket still adds the raw freight
		// to the total.
		if (memberProduct.getFreight() > 0) {
			llFreight.setVisibility(View.VISIBLE);
			tvFreight.setText("+\uffe5" + memberProduct.getFreight());
		} else {
			llFreight.setVisibility(View.GONE);
		}

		tvGoodsTotal.setText("\uffe5" + memberProduct.getMemberPrice());

		// The coin switch is offered only when the member has a positive balance; each toggle
		// stores the state and recomputes the total.
		if(user != null && user.getMember() != null && user.getMember().getVartCoin() > 0){
			llPublicItemVartCoin.setVisibility(View.VISIBLE);
			sbVartCoin.setOnToggleStateChangeListener(new OnToggleStateChangeListener() {
				@Override
				public void onToggleStateChange(boolean on) {
					isOpenUserVartCoin = on;
					arithTicket();
				}
			});

			String balance = String.format(getString(R.string.vart_coin_balance),"" + user.getMember().getVartCoin());
			tvBalance.setText(balance);
		}else {
			llPublicItemVartCoin.setVisibility(View.GONE);
		}
		// Computes the first total, with no coupon and the coin toggle off, so userVartCoin starts
		// at 0.
		arithTicket();
	}




	/**
	 * Receives a Coupon posted on the EventBus, stores its cardPrice and shows the deduction row
	 * only when the price is positive.
	 */
	public void onEvent(Coupon coupon) {
		if (coupon != null) {
			cardPrice = coupon.getCardPrice();
			this.coupon = coupon;
			String deduction = String.format(getString(R.string.deduction),"" + cardPrice);
			tv_coupons.setText(deduction);
			if(cardPrice > 0){
				llCoupons.setVisibility(View.VISIBLE);
				tvCoupons.setText("-\uffe5" + cardPrice);
			}else {
				llCoupons.setVisibility(View.GONE);
			}

			// A coupon without a card code is recomputed with isCard false, so its cardPrice is
			// not subtracted from the total even though the deduction row may show it.
			if (TextUtils.isEmpty(coupon.getCardCode())) {
				arithTicket(false);
			} else {
				arithTicket();
			}
		}
	}

	private void arithTicket() {
		// No coupon, or a coupon with a card code, counts as a card: cardPrice is subtracted.
		arithTicket(coupon == null || !TextUtils.isEmpty(coupon.getCardCode()));
	}


	/**
	 * Coin switch state; arithTicket zeroes userVartCoin while it is false.
	 */
	private boolean isOpenUserVartCoin = false;
	/**
	 * 计算结果
	 */
	private void arithTicket(boolean isCard) {
		// With ticketNumber fixed at 1, price 99, freight 10 and coupon 20 give 99 - 20 + 10 = 89
		// as userFinalPrice.
		double productReal = ArithUtils.mul(ticketNumber, memberProduct.getMemberPrice());
        if(isCard)
			productReal = ArithUtils.sub(productReal, cardPrice);
		double userFinalPrice = ArithUtils.add(productReal, memberProduct.getFreight());  //物品实际购买价格

		// The coin use is capped at the balance: for 89 due and a balance of 50, userVartCoin is
		// 50 and the total is ¥39.0.
		if(user != null && user.getMember() != null && userFinalPrice > user.getMember().getVartCoin()){
			String availableText = String.format(getString(R.string.available_for_use),
					String.valueOf(user.getMember().getVartCoin()),
					String.valueOf(user.getMember().getVartCoin()));
			userVartCoin = user.getMember().getVartCoin();
			tvAvailableVartCoin.setText(availableText);
		}else {
			String availableText = String.format(getString(R.string.available_for_use),
					String.valueOf(userFinalPrice),
					String.valueOf(userFinalPrice));
			// Here the balance covers the whole price, so the coin amount equals the price: for 89
			// due and a balance of 200, userVartCoin is 89 and the total is ¥0.0.
			userVartCoin = Math.max(userFinalPrice, 0);
			tvAvailableVartCoin.setText(availableText);
		}
		// The cap above is still shown as available even when the switch is off; only the
		// deduction is dropped.
		if(!isOpenUserVartCoin)
			userVartCoin = 0;

		if(userVartCoin > 0){
			llVartCoinDeduction.setVisibility(View.VISIBLE);
			tvVartCoinDeduction.setText("-\uffe5" + userVartCoin);
		}else {
			llVartCoinDeduction.setVisibility(View.GONE);
		}


		// Rounded to two decimals. It can go below zero when the coupon amount is larger than
		// price plus freight; coin is then 0, as the cap never goes below zero.
		double actualPrice = ArithUtils.round(ArithUtils.sub(userFinalPrice, userVartCoin), 2);

		// A negative total is shown as "0.00" without the currency sign. Only the display is
		// clamped; userVartCoin is never below zero.
		if(actualPrice < 0)
			tv_total.setText("0.00");
		else
			tv_total.setText("\uffe5" + String.valueOf(actualPrice));

	}



	/**
	 * Gift dialog, created once on first use and reused afterwards, so its earlier selection state
	 * survives reopening.
	 */
	private VMemberGiftSelectDialogFragment vm;

	/**
	 * Gift spec and product ids; both must be above zero for submitOrder to treat a gift as
	 * chosen.
	 */
	private int shopProductSpecId;
	private int shopProductId; //赠品id
	private boolean isTicketProduct;
	private boolean isTicket;
	/**
	 * Quantity multiplier in arithTicket; nothing here changes it, and the order body always sends
	 * quantity 1.
	 */
	private int ticketNumber = 1;
	/**
	 * Non-expired coupons from the last fetch; the entry matching the current coupon's id is
	 * marked as selected.
	 */
	private List<Coupon> couponList = new ArrayList<>();
	/**
	 * Amount of the current coupon; it stays 0 until a coupon event arrives.
	 */
	private double cardPrice;



	/**
	 * Click handler bound through the xUtils Event annotation; ids with no case, such as the back
	 * button, reach default and do nothing here.
	 */
	@Event(value = {R.id.iv_back, 2131296712, R.id.btn_submit_order, R.id.ll_address, R.id.ll_coupons, R.id.llComplimentaryName})
	private void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_submit_order:
				submitOrder();
				break;

			case R.id.llComplimentaryName:
				if (memberProduct.getShopProducts() != null) {
					selectShopProduct();
				} else {
					ToastUtil.showLongText(context, R.string.not_complimentary);
				}
				break;
			case R.id.ll_address:
				intent = new Intent(context, AddressManageActivity.class);
				// Passes the current address, which may be null, so the address screen can
				// preselect it.
				intent.putExtra("AddressBean", addressBean);
				startActivity(intent);
				break;
			case R.id.ll_coupons:
				// When couponList passes Utils.listIsValid, the list is fetched again with isFrist
				// false, so the coupon screen opens with fresh data; otherwise it opens at once
				// with the current list.
				if (Utils.listIsValid(couponList)) {
				  getPreferentialCardMembers(false);
				} else {
					goCouponListSelectActiivty();
				}
				break;
			default:
				break;
		}
	}

	private void goCouponListSelectActiivty() {
		Intent intent = new Intent(context, CouponListActivity.class);
		intent.putExtra("id",memberProduct.getId());
		// The member price is passed as the minimum price used to filter coupons.
		intent.putExtra("minUseCouponPrice",memberProduct.getMemberPrice());
		intent.putExtra("couponList",(Serializable)couponList);
		startActivity(intent);
    }

	private void selectShopProduct() {
		if (vm == null) {
			Bundle b = new Bundle();
			b.putSerializable("ShopProducts", (Serializable) memberProduct.getShopProducts());
			vm = new VMemberGiftSelectDialogFragment();
			vm.setArguments(b);
			vm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog's button tag is a Boolean: true means no gift, which clears both
					// ids so submitOrder sends no gift fields.
					Boolean flag = (Boolean) view.getTag();
					tvomplimentaryName.setVisibility(View.VISIBLE);
					if (flag) {
						shopProductSpecId = 0;
						shopProductId = 0;
						tvomplimentaryName.setText(R.string.not_need_giveaway);
					} else {
						shopProductId = vm.getShopProductId();
						shopProductSpecId = vm.getShopProductSpecId();
						isTicketProduct = vm.getIsTicketProduct();
						tvomplimentaryName.setText(vm.getSpecifications());
						isTicket = vm.isTicket();
						// Only a non-ticket gift needs shipping, so the address row shows for
						// non-ticket gifts and hides for ticket gifts.
						if (!isTicket) {
							ll_address.setVisibility(View.VISIBLE);
							vAddress.setVisibility(View.VISIBLE);
						} else {
							ll_address.setVisibility(View.GONE);
							vAddress.setVisibility(View.GONE);
						}
					}
				}
			});
		}
		// The dialog is shown only when not already added, so a repeated click does not add the
		// same fragment twice.
		if (!vm.isAdded())
			vm.show(getSupportFragmentManager(), "VMemberGiftSelectDialogFragment");
	}

	/**
	 * Receives an AddressBean posted on the EventBus, keeps it for submitOrder and shows the name,
	 * phone and joined address.
	 */
	public void onEvent(AddressBean addressBean) {
		if (addressBean != null) {
			this.addressBean = addressBean;
			tv_address_name.setText(this.addressBean.getReceiveName() + "      " + this.addressBean.getReceivePhone());
			tv_address_detail.setVisibility(View.VISIBLE);
			tv_address_detail.setText(this.addressBean.getProvince() + this.addressBean.getCity() + this.addressBean.getCounty() + this.addressBean.getAddress());
		}
	}

	private void getPreferentialCardMembers(boolean isFrist) {
		ShowDialog.getInstance().showActivityAnimation(context);
		// Replaces the helper created in init, so submitOrder later uses this instance.
		requestDataHttpUtils = new RequestDataHttpUtils(context);

		// Asks for coupons of the current member that can be used for this product.
		requestDataHttpUtils.setUrlHttpMethod("preferentialCardMembers/" + UserUtils.getUserInfo(context).getMemberId() + "/" + memberProduct.getId() + "?canUse=true", HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onError(String error, int errorCode) {
				ToastUtil.showLongText(context, error);
			}

			@Override
			public void onSuccess(String json) {
				// Clearing first keeps a refetch from duplicating entries.
				couponList.clear();
				List<Coupon> list = JsonUtil.convertJsonToList(json, Coupon.class);
				if (listIsNotEmpyt(list)) {
						for (int i = 0; i < list.size(); i++) {
							Coupon c = list.get(i);
							// Entries that are null or whose isExpire string equals "true" are
							// dropped.
							if (c != null && !"true".equals(c.getIsExpire())) {
								if (coupon != null && c.getId() == coupon.getId()) {
									c.setSelect(true);
									list.set(i, c);
								}
								couponList.add(c);
							}
						}
						// A refetch from a click opens the coupon screen; the first load only
						// shows the count of the fetched list in the coupon row.
						if (!isFrist)
							goCouponListSelectActiivty();
						else
							tv_coupons.setText(list.size() + context.getString(R.string.a_available));
				}
			}
		});
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// With a gift chosen, an address is required unless the gift is a ticket.
		if (shopProductId > 0 && shopProductSpecId > 0) {
			if (addressBean == null && !isTicket) {
				ToastUtil.showLongText(context, R.string.select_address);
				return;
			}
		} else {
			if (memberProduct.getShopProducts() != null) {
				// If the product offers gifts and none is chosen, the order is blocked until the
				// user has picked one or explicitly chosen no gift in the dialog.
				if (vm == null || (vm != null && !vm.isSelectNotNeedGiveaway())) {
					selectShopProduct();
					return;
				}
			}
		}


		ShowDialog.getInstance().showActivityAnimation(context);

		JSONObject json = new JSONObject();
		try {
			json.put("productId", memberProduct.getId());
			// Sends the coin amount from the last arithTicket, not a fresh calculation.
			json.put("vartCoin", userVartCoin);
			json.put("quantity", 1);
			json.put("channel", "3");
			if (isTicketProduct)
				json.put("isTicketProduct", true);
			if (shopProductId > 0 && shopProductSpecId > 0) {
				json.put("shopProductId", shopProductId);
				json.put("shopProductSpecId", shopProductSpecId);
				// A ticket gift may have no address, so 0 is sent in its place.
				if (addressBean != null)
					json.put("shopAddressId", addressBean.getId());
				else
					json.put("shopAddressId", 0);

			}
			// Coupon fields are sent only for a coupon with a card code, which matches the isCard
			// case in the total.
			if (coupon != null && !TextUtils.isEmpty(coupon.getCardCode())) {
				json.put("preferentialId", coupon.getCardID());
				json.put("cardCode", coupon.getCardCode());
			}
			if(isExchange){
				json.put("isExchange",isExchange);
			}
			LogUtil.i("json.toString " + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestDataHttpUtils.setUrlHttpMethod("orders", HttpMethod.POST);
		requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onError(String error, int errorCode) {
				ToastUtil.showLongText(context, error);
			}

			@Override
			public void onSuccess(String result) {
				VMemberOrderDetailBean order = JsonUtil.convertJsonToObject(result, VMemberOrderDetailBean.class);
				// Success needs a non-empty order number; anything else shows a failure toast and
				// keeps this screen open.
				if (order != null && !TextUtils.isEmpty(order.getOrderNo())) {
					Intent intent = new Intent(context, VMemberOrdersDetailActivity.class);
					// The order id is passed as a string under the key orderNo, and this screen
					// finishes so Back does not return to it.
					intent.putExtra("orderNo", order.getId() + "");
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showLongText(context, "订单提交失败！");
				}
			}
		});
	}


}
