/*
 * Binds ticket list rows of three view types from MainDtailBean items. Default and member rows
 * share one layout: convert fills the score, the member price, a sale price range folded from the
 * item's ticket products, the dates and the venue. It then decides from memberPrice and product
 * stock whether the purchase button offers a purchase or shows sold out. Seckill rows instead show
 * a counterparty price, a struck-through original price, a sale progress bar and a countdown,
 * choosing not-started, running or finished by comparing the current time with the sale window.
 * Clicks open an exhibition detail, member product or seckill screen, passing an id under the
 * extra "Id".
 */
package cc.vart.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.pavilion.Pavilions;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.activity.VSecKillActivity;
import cc.vart.ui.view.SaleProgressView;
import cc.vart.ui.view.countdown.CountdownView;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.TicketProduct;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.video.PublicUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.willy.ratingbar.BaseRatingBar;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 赏展票适配器
 */
public class VTicketListAdpter extends BaseMultiItemQuickAdapter<MainDtailBean, BaseViewHolder> {

    /**
     * T_DEFAULT and T_MEMBER share one layout and differ in convert only by the purchase label;
     * T_SECKILL has its own layout.
     */
    public VTicketListAdpter(List<MainDtailBean> data) {
        super(data);
        addItemType(MainDtailBean.T_DEFAULT, R.layout.v4_item_ticket_all_list2);
        addItemType(MainDtailBean.T_MEMBER, R.layout.v4_item_ticket_all_list2);
        addItemType(MainDtailBean.T_SECKILL, R.layout.v4_item_seckill);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MainDtailBean item) {
        // The name and cover apply to all three types; the cover is requested cropped to 216 by
        // 300 through Config.cutFigure.
        helper.setText(R.id.tvName, item.getName());
        ImageView iv = (ImageView) helper.getView(R.id.ivCoverImage2);
        ImageUtils.setImage(mContext, Config.cutFigure(item.getCoverImage2(), 216, 300), iv);
        if (helper.getItemViewType() == MainDtailBean.T_DEFAULT || helper.getItemViewType() == MainDtailBean.T_MEMBER) {
            BaseRatingBar ratingBar = helper.getView(R.id.rb_grade);
            // A score above 0 shows the rating bar with the score text beside it; a score of 0 or
            // less hides both, so the flag passed to setGone follows the bar's visibility.
            if (item.getScore() > 0) {
                helper.setGone(R.id.tvScore, true);
                ratingBar.setRating(item.getScore());
                ratingBar.setVisibility(View.VISIBLE);
                helper.setText(R.id.tvScore, String.valueOf(item.getScore()));
            } else {
                helper.setGone(R.id.tvScore, false);
                ratingBar.setVisibility(View.GONE);
            }
            if (item.getIsDisplayMemberPrice()) {
                helper.setGone(R.id.tvCommonMemberPrice, true);
                // Differing min and max member prices give a range after the vip_price label, such
                // as ¥20 - ¥50; equal prices give a single value.
                if (item.getMinMemberPrice() != item.getMaxMemberPrice()) {
                    helper.setText(R.id.tvCommonMemberPrice, mContext.getString(R.string.vip_price) + "¥" + item.getMinMemberPrice() + " - ¥" + item.getMaxMemberPrice());
                } else {
                    helper.setText(R.id.tvCommonMemberPrice, mContext.getString(R.string.vip_price) + "¥" + item.getMinMemberPrice());
                }
            } else {
                helper.setGone(R.id.tvCommonMemberPrice, false);
            }
            boolean isHas = false;//是否有票
            // A memberPrice of 0 marks an exhibition ticket. Any other value takes the private
            // gallery branch, which counts as having stock whatever products exist.
            if (item.getMemberPrice() == 0) {
                if (item.getTicketProducts() != null && item.getTicketProducts().size() > 0) {
                    // Both ends start from the first product's start price, then take each
                    // product's lowest start and highest end. With products priced 50–80 and
                    // 30–60, start becomes 30 and end 80, shown as a range; a single 40–40 product
                    // shows one price.
                    double start = item.getTicketProducts().get(0).getStartPrice();
                    double end = start;
                    //计算售价区间
                    for (int i = 0; i < item.getTicketProducts().size(); i++) {
                        if (item.getTicketProducts().get(i).getEndPrice() > end) {
                            end = item.getTicketProducts().get(i).getEndPrice();
                        }
                        if (item.getTicketProducts().get(i).getStartPrice() < start) {
                            start = item.getTicketProducts().get(i).getStartPrice();
                        }
                    }
                    if (start != end) {
                        helper.setText(R.id.tvActivityPrice, "¥" + PublicUtils.doubleToString(start) + "-" + PublicUtils.doubleToString(end));
                    } else {
                        helper.setText(R.id.tvActivityPrice, "¥" + PublicUtils.doubleToString(start));
                    }
                }
                // Comparing from the literal handles null: a null isLongTerm counts as not
                // long-term and shows the date range.
                if ("true".equals(item.getIsLongTerm())) {
                    helper.setText(R.id.tvDate, item.getStatusText());
                } else {
                    helper.setText(R.id.tvDate, DateUtil.formatDate(item.getStartDate()) + " ~ " + DateUtil.formatDate(item.getEndDate()));
                }
                // Exhibition rows need a non-empty pavilion list; an empty or null list throws
                // here.
                helper.setText(R.id.tvPavilionName, item.getPavilions().get(0).getName());
            } else {//私人美术馆
                isHas=true;
                helper.setText(R.id.tvDate, mContext.getString(R.string.annual));
                helper.setText(R.id.tvPavilionName, mContext.getString(R.string.vart_my_private_gallery));
                helper.setText(R.id.tvActivityPrice, "¥" + PublicUtils.doubleToString(item.getMemberPrice()));
            }

            TextView tvPurchase = helper.getView(R.id.tvPurchase);
            // Any product with stock above 0 marks the row as available. A null or empty product
            // list leaves isHas as set above, so exhibition rows without products show as sold
            // out.
            if (item.getTicketProducts() != null && item.getTicketProducts().size() > 0) {
                for (int i = 0; i < item.getTicketProducts().size(); i++) {
                    if (item.getTicketProducts().get(i).getStock() > 0) {
                        isHas = true;
                    }
                }
            }
            if (!isHas) {   //没票了
                tvPurchase.setText(R.string.has_been_sold_out);
                tvPurchase.setTextColor(mContext.getResources().getColor(R.color.white));
                tvPurchase.setBackgroundResource(R.drawable.shape_c_bg_b3c3ca);
            } else {
                // Both available branches use the same background and white text; only the label
                // differs between member and default rows.
                if (helper.getItemViewType() == MainDtailBean.T_MEMBER) {
                    tvPurchase.setBackgroundResource(R.drawable.shape_c_bg_405e79);
                    tvPurchase.setText(R.string.purchase);
                } else {
                    tvPurchase.setText(R.string.buy_ticket);
                    tvPurchase.setBackgroundResource(R.drawable.shape_c_bg_405e79);
                }
                tvPurchase.setTextColor(mContext.getResources().getColor(R.color.white));
                tvPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check runs at click time against the bound item: exhibition rows
                        // open the detail screen with isBuyTicket set, and membership rows open
                        // the member product screen.
                        if (item.getMemberPrice() == 0) {
                            mContext.startActivity(new Intent(mContext, ExhibitionDetailActivity.class).putExtra("Id",item.getId()).putExtra("isBuyTicket",true));
                        } else {
                            mContext.startActivity(new Intent(mContext, VMemberProductActivity.class).putExtra("Id", item.getId()));
                        }
                    }
                });
            }

            // Tapping the row body opens the same target as the button, but exhibition rows get no
            // isBuyTicket extra.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getMemberPrice() == 0) {
                        mContext.startActivity(new Intent(mContext, ExhibitionDetailActivity.class).putExtra("Id", item.getId()));
                    } else {
                        mContext.startActivity(new Intent(mContext, VMemberProductActivity.class).putExtra("Id", item.getId()));
                    }
                }
            });
        } else if (helper.getItemViewType() == MainDtailBean.T_SECKILL) {//秒杀
            helper.setText(R.id.tvCounterpartyPrice, "¥" + item.getSecKill().getCounterpartyPrice());
            TextView tvOriginalPrice = helper.getView(R.id.tvOriginalPrice);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中间画一条横线
            tvOriginalPrice.setText("¥" + item.getSecKill().getOriginalPrice());
            final TextView tvPurchase = helper.getView(R.id.tvPurchase);
            TextView tvFormStartEnd = helper.getView(R.id.tvFormStartEnd);
            CountdownView countdownView = helper.getView(R.id.countdownView);
            // The dates are formatted and then parsed back with the pattern yyyy-MM-dd HH:mm:ss,
            // so formatDate3 has to produce that pattern. Otherwise the ParseException skips all
            // of the state setup below and only the stack trace is printed.
            String start = DateUtil.formatDate3(item.getSecKill().getSecKillStartDate());
            String end = DateUtil.formatDate3(item.getSecKill().getSecKillEndDate());
            SaleProgressView spv = helper.getView(R.id.spv);
            spv.setTotalAndCurrentCount(item.getSecKill().getTotalStock(), item.getSecKill().getSoldCount());
            try {
                Date startDate = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", start);
                Date endDate = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", end);
                long startTime = startDate.getTime();
                long endTime = endDate.getTime();
                // These are the seconds until start and until end, truncated by integer division;
                // a start 90.5 seconds away gives 90.
                final long startLastTime = (startTime - System.currentTimeMillis()) / 1000;
                final long endLastTime = (endTime - System.currentTimeMillis()) / 1000;
                if (startLastTime > 0) {//还未开始
                    spv.setStauts(1);
                    tvPurchase.setBackgroundResource(R.drawable.shape_c_bg_405e79);
                    // The int cast holds remaining times up to about 68 years of seconds, and the
                    // adapter position is passed as a string alongside the time.
                    countdownView.setCountdownTime((int) startLastTime, helper.getAdapterPosition() + "");
                    tvFormStartEnd.setText(R.string.from_start);
                    countdownView.setVisibility(View.VISIBLE);
                    tvPurchase.setText(R.string.purchase);
                } else if (endLastTime > 0) {//进行中
                    spv.setStauts(2);
                    countdownView.setCountdownTime((int) endLastTime, helper.getAdapterPosition() + "");
                    tvFormStartEnd.setText(R.string.from_end);
                    countdownView.setVisibility(View.VISIBLE);
                    // Buying stays open only while total stock is positive and exceeds the sold
                    // count; 100 in total with 100 sold shows sold out.
                    if (item.getSecKill().getTotalStock() > 0 && item.getSecKill().getTotalStock() > item.getSecKill().getSoldCount()) {
                        tvPurchase.setBackgroundResource(R.drawable.shape_c_bg_405e79);
                        tvPurchase.setText(R.string.purchase);
                    } else {
                        tvPurchase.setText(R.string.has_been_sold_out);
                        tvPurchase.setBackgroundResource(R.drawable.shape_c_bg_b3c3ca);
                    }
                } else {//已结束
                    // Reached when both differences are 0 or less: the countdown is hidden and the
                    // button reads finished.
                    tvFormStartEnd.setText(R.string.finished);
                    countdownView.setVisibility(View.GONE);
                    spv.setStauts(3);
                    tvPurchase.setText(R.string.finished);
                    tvPurchase.setBackgroundResource(R.drawable.shape_c_bg_b3c3ca);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Seckill rows open the seckill screen with the seckill's own id rather than the item
            // id.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, VSecKillActivity.class).putExtra("Id", item.getSecKill().getId()));
                }
            });
        }
    }
}
