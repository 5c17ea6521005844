/*
 * Binds a mixed home feed in a RecyclerView. Each Recommendation row carries a numeric type that
 * picks one of the layouts registered in the constructor, and convert fills that layout from the
 * matching nested bean. A tap on a title row's more link goes through enterMorePage, which either
 * posts an EventBus event or starts a list screen. Artwork rows build a strip of thumbnails with
 * setWorkImage; a thumbnail tap calls getWorks, which fetches the full set and opens the detail
 * screen, and the follow button calls getFollow, which toggles the follow state on the server and
 * then in the bound data. A WaysSeen listener set from outside receives the row date when a title
 * row's day box is tapped.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.select.Activitie;
import cc.vart.bean.select.Composition;
import cc.vart.bean.select.Feed;
import cc.vart.bean.select.Recommendation;
import cc.vart.bean.select.Wor;
import cc.vart.bean.select.Work_;
import cc.vart.bean.work.Works;
import cc.vart.ui.pavilion.ExhibitionListActivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.newbean.SpecialTopicsBean;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.V4Banner;
import cc.vart.v4.v4ui.VCompositionActivity;
import cc.vart.v4.v4ui.WatchPathActivity;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
*@tip 新版首页
*/
public class VHomeAdapter extends BaseMultiItemQuickAdapter<Recommendation,BaseViewHolder> {
    /**
     * Fixed pixel height for every artwork thumbnail, 140 density-independent units; at density
     * 3.0 it is 420 px. setWorkImage derives each thumbnail's width from this height.
     */
    private int  itemHeight;
    public VHomeAdapter(Context context, List data) {
        super(data);
        // The context must be an Activity because it is cast for DeviceUtil.getDensity; any other
        // Context throws here.
        itemHeight = (int) (DeviceUtil.getDensity((Activity) context) * 140);
        // Maps each row type code to its layout; a row whose type has no mapping here has no
        // layout to inflate. Types 10 and 18 share one layout, and convert fills it from different
        // beans.
        addItemType(13, R.layout.v_item_fragment_home_title);
        addItemType(11, R.layout.v_item_fragment_home_week_data);
        addItemType(1, R.layout.v_item_fragment_home_work);
        addItemType(7, R.layout.v_item_fragment_home_banner);
        addItemType(8, R.layout.v_item_fragment_home_activity);
        addItemType(2, R.layout.v_item_fragment_home_exhibition);
        addItemType(5, R.layout.v_item_fragment_home_activities_sleep);
        addItemType(3, R.layout.v_item_fragment_home_composition);
        addItemType(4, R.layout.v_item_fragment_home_feed);
        addItemType(9, R.layout.v_item_fragment_home_merchandise);
        addItemType(10, R.layout.v_item_fragment_home_monographic_study);
        addItemType(6, R.layout.v_item_fragment_home_ways_of_seen);
        addItemType(12, R.layout.v_item_fragment_home_line);
        addItemType(18, R.layout.v_item_fragment_home_monographic_study);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Recommendation item) {
        // Holders are recycled per type, so each branch must set every view whose state varies by
        // row; a value a branch leaves unset keeps what the previous row of that type put there.
        switch (helper.getItemViewType()) {

            //标题
            case 13:
                if (item.getTypeName() != null) {
                    helper.setText(R.id.tvTypeName, item.getTypeName());
                    TextView tvMove = helper.getView(R.id.tvMove);
                    // The title type is stored on the view tag, and the listener reads it back at
                    // click time and hands it to enterMorePage.
                    tvMove.setTag(R.id.tag_first, item.getTitleType());
                    tvMove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer titleType = (Integer) v.getTag(R.id.tag_first);
                            enterMorePage(titleType);
                        }
                    });
                    View flDay = helper.getView(R.id.flDay);
                    flDay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The day box only reports this row's date string to the outside
                            // listener, and does nothing if setWaysSeen was never called.
                            if (waysSeen != null) {
                                waysSeen.back(item.getDate());
                            }
                        }
                    });
                    // Rows whose title text equals the path_watch string show the day box instead
                    // of the more link. The day is the third dot-separated part of the date's
                    // first space-separated token, so a date shaped Y.M.D plus a second token
                    // shows D.
                    if (mContext.getString(R.string.path_watch).equals(item.getTypeName())) {
                        flDay.setVisibility(View.VISIBLE);
                        tvMove.setVisibility(View.GONE);
                        String[] pathDate = item.getDate().split(" ");
                        if (pathDate != null && pathDate.length > 0) {
                            String[] pathDays = pathDate[0].split("\\.");
                            // With fewer than three parts a blank space is written, so a recycled
                            // row does not keep an old day.
                            if (pathDays != null && pathDays.length > 2) {
                                helper.setText(R.id.tvDay, pathDays[2]); //几号
                            } else {
                                helper.setText(R.id.tvDay, " ");
                            }
                        } else {
                            helper.setText(R.id.tvDay, " ");
                        }
                    } else {
                        flDay.setVisibility(View.GONE);
                        tvMove.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //头  日
            case 11:
                TextView tvDate = helper.getView(R.id.tv_date);
                TextView tv_week = helper.getView(R.id.tvWeek);
                tvDate.setVisibility(View.VISIBLE);
                // The date is split on a space: the first token is the dotted day, the second is
                // the weekday text.
                String date[] = item.getDate().split(" ");
                if (date != null && date.length > 1) {
                    // Adapter position is reduced by one before the check, so the row at adapter
                    // position 1 gets the recommendations label and later rows show their weekday
                    // token.
                    int position = helper.getAdapterPosition();
                    position--;
                    if (position == 0) //第一
                    {
                        tv_week.setText(R.string.recommendations);
                    } else {
                        tv_week.setText(date[1]); //星期
                    }
                    String mydate = date[0];
                    String[] days = mydate.split("\\.");
                    // Exactly three dotted parts become month plus 月 and day plus 日; any other
                    // shape shows the raw first token.
                    if (days != null && days.length == 3) {
                        tvDate.setText(days[1] + "月" + days[2] + "日"); //几号
                    } else {
                        tvDate.setText(mydate);
                    }
                }
                break;
            //作品
            case 1:
                final Work_ work = item.getWork();
                if (work.getArtist() != null) {
                    helper.setText(R.id.tvArtistName, work.getArtist().getName());
                    ImageView ivAuthorHeadPortrait = helper.getView(R.id.ivAuthorHeadPortrait);
                    ImageUtils.setImage(mContext, work.getArtist().getAvatarImage(), ivAuthorHeadPortrait, 200, 200);
                    helper.setText(R.id.tvArtistAddress, work.getArtist().getBirthPlace());
                    // The artist id stored on the avatar is passed as the Id extra to
                    // VArtistDetailActivity.
                    ivAuthorHeadPortrait.setTag(R.id.tag_first, work.getArtist().getId());
                    ivAuthorHeadPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String id = (String) v.getTag(R.id.tag_first);
                            //进入艺术家主页
                            Intent intentArtist = new Intent(mContext, VArtistDetailActivity.class);
                            intentArtist.putExtra("Id", id);
                            mContext.startActivity(intentArtist);
                        }
                    });
                }
                TextView tvFollow = helper.getView(R.id.tvFollow);
                // The label mirrors isCollected; getFollow flips that flag after a successful
                // request and rebinds.
                if(work.getIsCollected())
                {
                    tvFollow.setText(R.string.yes_follow);
                }else {
                    tvFollow.setText(R.string.follow);
                }
                // Layout position is stored, and the click subtracts one to get the index into
                // getData(). Position 0 is ignored, so the code expects one row ahead of the data
                // list, the same offset case 11 applies.
                tvFollow.setTag(helper.getLayoutPosition());
                tvFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer position = (Integer) v.getTag();
                        if(position > 0) {
                            getFollow(position - 1);
                        }
                    }
                });

                LinearLayout llWork = helper.getView(R.id.llWork);
                // Clearing first is required because the holder is reused; without it every rebind
                // would append another full set of thumbnails.
                llWork.removeAllViews();
                for (int i = 0; i < work.getList().size(); i++) {
                    LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                    View itemView = layoutInflater.inflate(R.layout.activity_main_work_item, null);
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.image1);
                    // The loop index i is the thumbnail index, and getWorks later uses it to pick
                    // the same entry from the list it fetches; the row id becomes the artworkId
                    // string.
                    setWorkImage(imageView, work.getList().get(i), i, item.getId() + "",work);
                    llWork.addView(itemView);
                }
                break;
            //画展
            case 2:
                // Exhibition row. The image height follows screen width at a 780:1280 ratio, so
                // 1080 px wide gives 1080*780/1280 = 658 px after integer division.
                Activitie activitie = item.getActivitie();
                helper.setText(R.id.tvTitle, activitie.getName());
                helper.setText(R.id.tvCount, DateUtil.formatDate(activitie.getStartDate()) + "~" + DateUtil.formatDate(activitie.getEndDate()));
                ImageUtils.setImage(mContext, activitie.getTitleImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);
                ImageView ivImage = helper.getView(R.id.ivImage);
                // This image's parent is a FrameLayout, unlike the LinearLayout parents of the
                // other types; the cast must match the parent in the layout XML or it throws.
                FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) ivImage.getLayoutParams();
                layoutParams.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                ivImage.setLayoutParams(layoutParams);
                if (activitie.getPavilion() != null) {
                    ImageUtils.setImage(mContext, activitie.getPavilion().getLogoImage(), (ImageView) helper.getView(R.id.ivAuthorHeadPortrait), 200, 200);
                    helper.setText(R.id.tvContent, activitie.getPavilion().getName());
                } else {
                    helper.setText(R.id.tvContent, "");
                }
                //是否是VR展览
                helper.setGone(R.id.iv360, activitie.getHasVR());
                //是否有票
                helper.setGone(R.id.ivPiao, activitie.getHasTicket());
                //是否有有声导览
                helper.setGone(R.id.ivYinPin, activitie.getHasAudio());
                TextView tvVip2 = helper.getView(R.id.tvVip);
                // Badge by activity type: 1 shows VIP when payment is needed and the free_trial
                // string otherwise, 4 shows the charge_voice string, 3 shows VIP, and any other
                // type hides it. Each branch sets visibility because the view is recycled.
                if (activitie.getActivityType() == 1) {//1限免
                    if (activitie.getNeedToPay()) {//true 需要订票,false 不需要订票
                        tvVip2.setText("VIP");
                    } else { //VIP免费
                        tvVip2.setText(R.string.free_trial);
                    }
                    tvVip2.setVisibility(View.VISIBLE);
                } else if (activitie.getActivityType() == 4) {//4有声导览
                    tvVip2.setVisibility(View.VISIBLE);
                    tvVip2.setText(R.string.charge_voice);
                } else if (activitie.getActivityType() == 3){ //3为VIP活动
                    tvVip2.setVisibility(View.VISIBLE);
                    tvVip2.setText("VIP");
                }else {
                    tvVip2.setVisibility(View.GONE);
                }
                // The background is applied for every type, the hidden case included.
                tvVip2.setBackgroundResource(R.drawable.shape_left_c_bg_f5a623);

                break;
            //展览(日暮途远 积极等待)
            case 5:
                // Same image sizing and venue handling as case 2, without dates, feature icons or
                // badge, and with a LinearLayout parent.
                Activitie activitie2 = item.getActivitie();
                helper.setText(R.id.tvTitle, activitie2.getName());
                ImageUtils.setImage(mContext, activitie2.getTitleImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);
                ImageView actimg = (ImageView) helper.getView(R.id.ivImage);
                LinearLayout.LayoutParams actparams = (LinearLayout.LayoutParams) actimg.getLayoutParams();
                actparams.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                actimg.setLayoutParams(actparams);
                if (activitie2.getPavilion() != null) {
                    ImageUtils.setImage(mContext, activitie2.getPavilion().getLogoImage(), (ImageView) helper.getView(R.id.ivAuthorHeadPortrait), 200, 200);
                    helper.setText(R.id.tvContent, activitie2.getPavilion().getName());
                } else {
                    helper.setText(R.id.tvContent, "");
                }
                break;
            //Banner
            case 7:
                V4Banner banner = item.getBanner();
                ImageView ivImage2 = helper.getView(R.id.ivBanner);
                // The banner image is requested at 750 by 300; its view size stays as the layout
                // defines it.
                ImageUtils.setImage(mContext, banner.getImage(), ivImage2, 750, 300);
                break;
            //展览
            case 8:
                // Ticket row shows its name, venue name and a start-end range joined by a hyphen.
                Ticket ticket = item.getActivityProducts();
                helper.setText(R.id.tvTitle, ticket.getName());
                helper.setText(R.id.tvContent, ticket.getPavilion().getName());
                helper.setText(R.id.tvOpenTime, DateUtil.formatDate(ticket.getStartDate())+"-"+DateUtil.formatDate(ticket.getEndDate()));
                ImageUtils.setImage(mContext, ticket.getTitleImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);
                ImageView ivActivity = helper.getView(R.id.ivImage);
                LinearLayout.LayoutParams ivActivityParams= (LinearLayout.LayoutParams) ivActivity.getLayoutParams();
                ivActivityParams.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                ivActivity.setLayoutParams(ivActivityParams);
                break;
            //积分商城
            case 9:
                Goods goods = item.getGoods();
                helper.setText(R.id.tvTitle, goods.getName());
                // The price label is the counterparty score followed by the localized vart_coin
                // suffix.
                helper.setText(R.id.tvAuthorName, goods.getCounterpartyScore()+ mContext.getString(R.string.vart_coin));
                ImageUtils.setImage(mContext, goods.getTitleImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);
                ImageView ivMall = helper.getView(R.id.ivImage);
                LinearLayout.LayoutParams ivMallParams= (LinearLayout.LayoutParams) ivMall.getLayoutParams();
                ivMallParams.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                ivMall.setLayoutParams(ivMallParams);
                break;
            //专题
            case 10:
                SpecialTopicsBean specialTopicsBean = item.getSpecialTopicsBean();
                helper.setText(R.id.tvTitle, specialTopicsBean.getName());
                helper.setText(R.id.tvContent, specialTopicsBean.getDescription());
                ImageUtils.setImage(mContext, specialTopicsBean.getTitleImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);
                ImageView ivSpecialTopics = helper.getView(R.id.ivImage);
                LinearLayout.LayoutParams ivSpecialTopicsParams= (LinearLayout.LayoutParams) ivSpecialTopics.getLayoutParams();
                ivSpecialTopicsParams.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                ivSpecialTopics.setLayoutParams(ivSpecialTopicsParams);

                break;

            //浏览路径
            case 6:
                // Path row sizes the cover before loading it; the author's name goes to
                // tvAuthorName here, while case 3 puts it in tvContent.
                final Composition comp = item.getComposition();
                helper.setText(R.id.tvTitle, comp.getName());
                ImageView ivWays = helper.getView(R.id.ivImage);
                LinearLayout.LayoutParams ivWaysParams= (LinearLayout.LayoutParams) ivWays.getLayoutParams();
                ivWaysParams.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                ivWays.setLayoutParams(ivWaysParams);
                ImageUtils.setImage(mContext, comp.getTitleImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);
                if (comp.getAuthor() != null) {
                    ImageUtils.setImage(mContext, comp.getAuthor().getAvatarImage(), (ImageView) helper.getView(R.id.ivAuthorHeadPortrait), 200, 200);
                    helper.setText(R.id.tvAuthorName, comp.getAuthor().getName());
                }
                break;

            //合集
            case 3:
                final Composition comp2 = item.getComposition();
                helper.setText(R.id.tvTitle, comp2.getName());
                ImageView ivWays2 = helper.getView(R.id.ivImage);
                LinearLayout.LayoutParams ivWaysParams2= (LinearLayout.LayoutParams) ivWays2.getLayoutParams();
                ivWaysParams2.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                ivWays2.setLayoutParams(ivWaysParams2);
                ImageUtils.setImage(mContext, comp2.getTitleImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);
                if(comp2.getAuthor()!=null) {
                    ImageUtils.setImage(mContext, comp2.getAuthor().getAvatarImage(), (ImageView) helper.getView(R.id.ivAuthorHeadPortrait), 200, 200);
                    helper.setText(R.id.tvContent, comp2.getAuthor().getName());
                }
                break;

            //Feed
            case 4:
                Feed feed = item.getFeed();
                helper.setText(R.id.tvTitle, feed.getTitle());

                // The participants text fills the secondary line.
                helper.setText(R.id.tvContent, feed.getParticipants());
                ImageUtils.setImage(mContext, feed.getImage(), (ImageView) helper.getView(R.id.ivImage), 640, 390);

                ImageView ivFeed = helper.getView(R.id.ivImage);
                LinearLayout.LayoutParams ivFeedParams= (LinearLayout.LayoutParams) ivFeed.getLayoutParams();
                ivFeedParams.height = DeviceUtil.getScreenWidth(mContext) * 780 / 1280;
                ivFeed.setLayoutParams(ivFeedParams);
                break;
            //类似广场(空间)
            case 18:
                // Space row reuses the type 10 layout and fills the title and secondary text with
                // the venue's name and address.
                SpaceHallBean space = item.getPavilion();
                helper.setText(R.id.tvTitle, space.getName());
                helper.setText(R.id.tvContent, space.getAddress());
                ImageView ivImageSpace = helper.getView(R.id.ivImage);
                ImageUtils.setImage(mContext, space.getTitleImage(), ivImageSpace, 640, 390);
                LinearLayout.LayoutParams ivImageSpaceParams= (LinearLayout.LayoutParams) ivImageSpace.getLayoutParams();
                ivImageSpaceParams.height= DeviceUtil.getScreenWidth(mContext) * 780/1280;
                ivImageSpace.setLayoutParams(ivImageSpaceParams);
                break;
        }
    }

    /**
     * Routes a title row's more tap by title type: 2, 8, 1, 18, 10 and 4 only post an EventBus
     * event for a subscriber elsewhere, 9 goes through UserUtils.isShowLoginView, and 5, 3 and 6
     * build an Intent. Any other type does nothing.
     */
    private void enterMorePage(int titleType) {
        Intent intent=null;
        switch (titleType)
        {
            //画展
            case 2:
                //刷新画展
                EventBus.getDefault().post(new EventBusType(EventBusType.S_EXHIBITION));
                break;
            //vr展览
            case 8:
                //刷新VR展览
                EventBus.getDefault().post(new EventBusType(EventBusType.S_ACITIVITY));
                break;
            //作品
            case 1:
                //刷新作品
                EventBus.getDefault().post(new EventBusType(EventBusType.S_ARTIST));
                break;
            //活动
            case 5:
                intent = new Intent(mContext, ExhibitionListActivity.class);
                // Opens the exhibition list with activityType -1 and the sleep_exhibition_2 title
                // string.
                intent.putExtra("activityType", -1);
                intent.putExtra("TITLE",mContext.getString(R.string.sleep_exhibition_2));
                break;
            //类似广场
            case 18:
                EventBus.getDefault().post(new EventBusType(EventBusType.S_PAVILION));
                break;
            //专题
            case 10:
                EventBus.getDefault().post(new EventBusType(EventBusType.S_SPECIAL));
                break;
            //feed
            case 4:
                EventBus.getDefault().post(new EventBusType(EventBusType.S_FEED));
                break;
                //积分商城
            case 9:
                UserUtils.isShowLoginView(mContext, "iv_back");
                break;
                //合集
            case 3:
                intent = new Intent(mContext, VCompositionActivity.class);
                break;
            //浏览路径
            case 6:
                intent = new Intent(mContext, WatchPathActivity.class);
                break;
        }
        // Only the cases that built an Intent start an activity.
        if(intent!=null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Sizes one thumbnail to the fixed itemHeight and a width scaled by the image's own aspect
     * ratio, loads a cropped URL for that size, and wires the tap to getWorks.
     */
    private void setWorkImage(ImageView imageView, Wor l, int position, String artworkId, final Work_ work) {
        String imag = l.getImage();
        // The image string holds its size after a # as width|height; for example a#800|600 gives
        // width 800 and height 600.
        String im[] = imag.split("#");
        int pic_width = 0;
        int pic_height = 0;
        String str_info = im[1];
        if (str_info != null) {
            // 尺寸信息格式: 宽|高
            String info[] = str_info.split("[|]");
            if (info != null && info.length > 0) {
                // Each number is parsed on its own, and a failed parse leaves it at 0.
                try {
                    pic_height = Integer.parseInt(info[1]);
                } catch (Exception e) {
                }
                try {
                    pic_width = Integer.parseInt(info[0]);
                } catch (Exception e) {
                }
            }
        }
        int imagHeight = itemHeight;
        // Width keeps the aspect ratio at the fixed height: with 800|600 and itemHeight 420,
        // 800*420/600 = 560 px.
        int imahW = pic_width * imagHeight / pic_height;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imahW;
        layoutParams.height = imagHeight;
        imageView.setLayoutParams(layoutParams);
        // Config.cutFigure receives the full image string and the computed size.
        String imagUrl= Config.cutFigure(imag,imahW, imagHeight);
        ImageUtils.setImage(mContext, imagUrl, imageView);
        // Index and row id travel on tags, and the listener reads them back at tap time;
        // tag_second is turned into a String with toString.
        imageView.setTag(R.id.tag_first, position);
        imageView.setTag(R.id.tag_second, artworkId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_first);
                String artworkId=v.getTag(R.id.tag_second).toString();
                getWorks(artworkId,position,work);
            }
        });
    }

    /**
     * Fetches every work of the recommendation and opens WorkDetailFragmentActivity at the tapped
     * index, with the whole list in a Bundle. position must be a valid index in the fetched list.
     */
    public void getWorks(String artworkId,final int position,final Work_ work) {
        ShowDialog.getInstance().showActivityAnimation(mContext);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(mContext);
        requestDataHttpUtils.setUrlHttpMethod("recommendations/"+ artworkId +"/works", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                List<Works> works = JsonUtil.convertJsonToList(result,Works.class);
                // A null parse result returns without opening anything.
                if (works == null) return;
                // Each fetched work gets a new one-item artists list holding this row's artist, so
                // the detail screen has the artist attached.
                for(int i=0;i<works.size();i++){
                    List listartist=new ArrayList();
                    listartist.add(work.getArtist());
                    works.get(i).setArtists(listartist);
                }
                Intent intent = new Intent(mContext, WorkDetailFragmentActivity.class);
                // The selected work goes in as works and the full list as workList, both as
                // Serializable.
                intent.putExtra("works", (Serializable) works.get(position));
                intent.putExtra("position", position);
                Bundle bundle = new Bundle();
                List<Works> alls = works;
                bundle.putSerializable("workList",  (Serializable)alls);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            // A failed request opens nothing.
            @Override
            public void onError(String result, int code) {
            }
        });
    }
    //关注
    private void getFollow(final int position) {
        // Follow toggle for the artwork row at data index position: DELETE on follow/artists/{id}
        // when the artist is already followed, PUT otherwise.
        ShowDialog.getInstance().showActivityAnimation(mContext);
        String artistId=getData().get(position).getWork().getArtist().getId();
        String url = "follow/artists/"+artistId;
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(mContext);
        if(getData().get(position).getWork().getIsCollected()) {
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
        }else{
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
        }
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            // On success the local isCollected flag is flipped to match the server, and the whole
            // list is refreshed so case 1 rebinds the label.
            @Override
            public void onSuccess(String result) {
                ///---关注成功---
                getData().get(position).getWork().setIsCollected(!getData().get(position).getWork().getIsCollected());
                notifyDataSetChanged();
            }

            @Override
            public void onError(String result, int code) {
            }
        });
    }

    /**
     * Optional listener for day box taps in title rows; it stays null until setWaysSeen is called.
     */
    private WaysSeen waysSeen;

    public void setWaysSeen(WaysSeen waysSeen) {
        this.waysSeen = waysSeen;
    }

    /**
     * Receives the tapped title row's raw date string.
     */
    public interface WaysSeen{
        void back(String time);
    }
}
