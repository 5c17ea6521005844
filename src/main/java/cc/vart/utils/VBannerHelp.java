/*
 * Turns a banner's numeric type into a screen launch and returns a short Chinese label for the
 * screen it chose. The bean overload unpacks the type, id, url and image and delegates to the
 * switch, which builds an Intent with the extras that screen reads and starts it once at the end.
 * Type 10, and any type not in 1 to 19, start nothing and return an empty string. Type 8 starts
 * its screen directly, and only when the login check allows it.
 */
package cc.vart.utils;

import android.content.Context;
import android.content.Intent;

import cc.vart.R;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.ui.pavilion.ExhibitionListActivity;
import cc.vart.ui.special.VSpecialDetailActivity;
import cc.vart.v4.v4ui.V4MyVartCoinActivity;
import cc.vart.v4.v4ui.VRListActivity;
import cc.vart.v4.v4ui.goods.GoodsDetailActivity;
import cc.vart.v4.v4ui.mall.BuyTicketAllListAllctivity;
import cc.vart.v4.v4ui.mall.NewActivityDetailActivity;
import cc.vart.v4.v4ui.mall.PhysicalCommodityActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.UserUtils;

public class VBannerHelp {

    /**
     * The bean must be non-null, because its getters are called straight away.
     */
    public static String jumpPage(Context context, VTopImageBean vo) {
        return jumpPage(context, vo.getType(), vo.getId(), vo.getUrl(), vo.getImage());
    }

    // 跳转类型
    // 1网页 WebUrl 跳转到网页，那就传入网页地址，缩略图必须有 id不传
    // 2展览 id 跳转到展览详情页 id 传展览的id 缩略图可传可不传
    // 3阅读 id 跳转到推荐对应id的页面 id传阅读id 缩略图可传可不传
    // 4 睡前 id 不需要传 到睡前听展列表页
	public static String jumpPage(Context context, int type, int id,
			String url, String thumbnail) {
        // Stays empty when no case sets a label: for type 15, for type 8 when the login check
        // fails, and for unknown types.
        String res = "";

        // Stays null for type 8 and for unmatched types, so the start at the end is skipped for
        // them.
        Intent intent = null;
		switch (type) {
		case 1:
			intent = new Intent(context, VHtmlActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("image", thumbnail);
            res = "网页";
			break;
		case 2:
			intent = new Intent(context, ExhibitionDetailActivity.class);
			// The id goes out as a String under "Id", but types 5, 9 and 14 put an int under the
			// same key, so each target screen must read the type it is given.
			intent.putExtra("Id", id+"");
            res = "展览";
			break;
		case 3:
			intent = new Intent(context, RecommendSetActivity.class);
			intent.putExtra("Id", id+"");
            res = "阅读";
			break;
		case 4:
			intent = new Intent(context, ExhibitionListActivity.class);
			// A list request with activityType -1 and a title taken from resources, with no id.
			intent.putExtra("activityType", -1);
			intent.putExtra("TITLE", context.getString(R.string.sleep_exhibition_2));
            res = "所有睡前听展";
			break;
        case 5:
            intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("Id", id);
            res = "话题";
            break;
            case 6:
        intent = new Intent(context, BuyTicketAllListAllctivity.class);
        res = "购票列表";
        break;
            case 7:
        intent = new Intent(context, VRListActivity.class);
        res = "VR列表";
        break;
            case 8:
        // 需要登录，由此直接启动页面
        if (UserUtils.isShowLoginView(context, "iv_back")) {
            // Started here rather than through intent, so intent stays null and the screen is not
            // started a second time at the end.
            context.startActivity(new Intent(context, V4MyVartCoinActivity.class));
            res = "我的积分";
        }
        break;
            case 9:
        intent = new Intent(context, NewActivityDetailActivity.class);
        intent.putExtra("Id", id);
        res = "活动";
        break;
            case 11:
        intent = new Intent(context, PhysicalCommodityActivity.class)
                .putExtra("Id", id + "");
        res = "实体商品购票";
        break;
            case 12:
        intent = new Intent(context, GoodsDetailActivity.class)
                .putExtra("id", id);
        res = "积分兑换";
        break;
            case 13:
        intent = new Intent(context, VMemberProductActivity.class)
                .putExtra("Id", id + "");
        res = "跳转到会员商品详情";
        break;
            case 14:
        intent = new Intent(context, SpaceDetailActivity.class)
                .putExtra("Id", id);
        res = "跳转到场馆详情";
        break;
            case 15:
        intent = new Intent(context,
                VSpecialDetailActivity.class)
                .putExtra("type", type)
                .putExtra("id", id);
        break;

        // 跳转‘场馆’‘艺术家’‘观点’‘活动’列表
            case 16:
        // Types 16 to 19 all open the same list screen and differ only in the type string and the
        // title resource.
        intent = new Intent(context, DynamicActivity.class)
                .putExtra("type", "v_ic_menu_changguan")
                .putExtra("title", context.getString(R.string.space));
        res = "场馆列表";
        break;
            case 17:
        intent = new Intent(context, DynamicActivity.class)
                .putExtra("type", "v_ic_menu_yishujia")
                .putExtra("title", context.getString(R.string.artist));
        res = "艺术家列表";
        break;
            case 18:
        intent = new Intent(context, DynamicActivity.class)
                .putExtra("type", "v_ic_menu_yuedu")
                .putExtra("title", context.getString(R.string.viewpoint));
        res = "观点列表";
        break;
            case 19:
        intent = new Intent(context, DynamicActivity.class)
                .putExtra("type", "v_ic_menu_huodong")
                .putExtra("title", context.getString(R.string.activities));
        res = "活动列表";
        break;
        }
		// Every case that builds an Intent is started here, after its extras are set.
		if (intent != null) {
			context.startActivity(intent);
		}
        return res;
	}
}
