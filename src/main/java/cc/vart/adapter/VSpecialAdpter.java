/*
 * Binds special-topic beans to cards showing a cover, counts, a rating, an optional strip of work
 * thumbnails, up to four quick-entry links and an optional banner. Tapping a thumbnail reloads the
 * user into mUser, which the member-prompt dialog's handler reads afterwards. Users without a
 * member card see that prompt, while members open the work detail screen with the whole work list
 * of that card. getWorks fetches a recommendation's works from the server and opens the same
 * detail screen at a given index. Quick entries open the special detail screen with a type code
 * from 1 to 4.
 */
package cc.vart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.VSpecialBean;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.fragment.VBuyVipMemberTipDialogFragment;
import cc.vart.ui.special.VSpecialDetailActivity;
import cc.vart.ui.view.LetterSpacingTextView;
import cc.vart.ui.view.ShapeImageView;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.willy.ratingbar.BaseRatingBar;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VSpecialAdpter extends BaseQuickAdapter<VSpecialBean, BaseViewHolder> {


  /**
   * Fixed pixel height of every work thumbnail, also used to scale thumbnail widths.
   */
  private int ss=0;

  public VSpecialAdpter(float screenWidth) {
    super(R.layout.v_fragment_special);
    // Computed as screenWidth*140 and truncated to int. For example, passing 3.0 gives 420.
    ss=(int)(screenWidth*140);
  }

  @Override
  protected void convert(BaseViewHolder helper, final VSpecialBean item) {
    ImageView ivIV = helper.getView(R.id.iv);
    ImageUtils.setImage(mContext, Config.cutFigure(item.getCoverImage(), 200, 200), ivIV);
    helper.setText(R.id.tvDescription,item.getBrief()==null?"":item.getBrief());
    helper.setText(R.id.tvName,""+item.getName());
    helper.setText(R.id.tvAttention,item.getVisitCount()+"");
    helper.setText(R.id.tvLike,""+item.getCollectCount());
    helper.setText(R.id.tvCommentCount,""+item.getCommentCount());
    TextView tv_score=helper.getView(R.id.tv_score);
    BaseRatingBar rb_grade=helper.getView(R.id.rb_grade);
    LinearLayout llWork = helper.getView(R.id.llWork);
    HorizontalScrollView llHsv = helper.getView(R.id.llHsv);
    int itemPos = 0;
    if (item.getWorks() != null && item.getWorks().size() > 0) {
        // Used later as an index into getData() when a thumbnail is tapped. It takes the layout
        // position as one ahead of the data index, so layout position 3 maps to data item 2.
        itemPos = helper.getLayoutPosition() - 1;
        llHsv.setVisibility(View.VISIBLE);
        // Clears thumbnails left in a recycled row before inflating one view per work, so earlier
        // images do not pile up.
        llWork.removeAllViews();
        View view = null;
        ShapeImageView shapeImageView = null;
        for (int i = 0; i < item.getWorks().size(); i++) {
          view =
              LayoutInflater.from(mContext).inflate(R.layout.activity_main_work_item, null);
          shapeImageView = (ShapeImageView) view.findViewById(R.id.image1);
          // Each thumbnail receives its own index within the work list and the card's data index.
          setWorkImage(shapeImageView, item.getWorks().get(i), i,itemPos);
            llWork.addView(view);
        }
    }else{
      llHsv.setVisibility(View.GONE);
    }
    rb_grade.setVisibility(View.VISIBLE);
    tv_score.setVisibility(View.VISIBLE);
    rb_grade.setRating(item.getScore());
    tv_score.setText(item.getScore()+"");
    TextView tvNo=helper.getView(R.id.tvNo);
    if(TextUtils.isEmpty(item.getNo())){
      tvNo.setVisibility(View.GONE);
    }else {
      tvNo.setVisibility(View.VISIBLE);
      tvNo.setText(item.getNo());
    }

    TextView tvViewpoint=helper.getView(R.id.tvViewpoint);
    TextView tvActivityLine=helper.getView(R.id.tvActivityLine);
    TextView tvArtist=helper.getView(R.id.tvArtist);
    TextView tvSleepxhibition=helper.getView(R.id.tvSleepxhibition);

    LetterSpacingTextView lstv = helper.getView(R.id.lstv);
    LinearLayout llBottom = helper.getView(R.id.llBottom);
    boolean isGone=true;//底部入口全部隐藏时隐藏整个底部
    // The type codes 1 to 4 identify which entry was tapped and are passed to the detail screen.
    // Any entry with a positive count keeps the bottom bar visible.
    if(item.getCompositionsCount()>0){
      tvViewpoint.setVisibility(View.VISIBLE);
      tvViewpoint.setOnClickListener(new SpecialOnClick(item, 1));
      isGone=false;
    }else{
      tvViewpoint.setVisibility(View.GONE);
    }
    if(item.getOnlineActivitiesCount()>0){
      tvActivityLine.setVisibility(View.VISIBLE);
      tvActivityLine.setOnClickListener(new SpecialOnClick(item, 2));
      isGone=false;
    }else{
      tvActivityLine.setVisibility(View.GONE);
    }
    if(item.getActivitiesCount()>0){
      tvArtist.setVisibility(View.VISIBLE);
      tvArtist.setOnClickListener(new SpecialOnClick(item, 3));
      isGone=false;
    }else{
      tvArtist.setVisibility(View.GONE);
    }
    if(item.getActivitiesBeforeSleepCount()>0){
      tvSleepxhibition.setVisibility(View.VISIBLE);
      tvSleepxhibition.setOnClickListener(new SpecialOnClick(item, 4));
      isGone=false;
    }else{
      tvSleepxhibition.setVisibility(View.GONE);
    }
    if(isGone){
      llBottom.setVisibility(View.GONE);
    }else{
      llBottom.setVisibility(View.VISIBLE);
      lstv.setText(R.string.quick_look);
    }


    View item_v2cv2 = helper.getView(R.id.cv2);
    ImageView iv1 = helper.getView(R.id.ivTitle1);
    if (item.getBanner() != null) {
      item_v2cv2.setVisibility(View.VISIBLE);
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv1.getLayoutParams();
      // The cast requires a FrameLayout parent. The banner height is 150/750 of the screen width,
      // so 1080 gives 216.
      lp.height = (DeviceUtil.getScreenWidth(mContext) * 150) / 750;
      iv1.setLayoutParams(lp);
      // The requested image size works out to 640x160, since (640*160)/640 = 160.
      ImageUtils.setImage(mContext, item.getBanner().getImage(), iv1, 640, (640 * 160) / 640);
      iv1.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The banner fields are read when tapped, not when bound.
          VBannerHelp.jumpPage(mContext, item.getBanner().getType(), item.getBanner().getId(), item.getBanner().getUrl(),item.getBanner().getImage());
        }
      });
    } else {
      item_v2cv2.setVisibility(View.GONE);
    }
  }

  private void setWorkImage(ShapeImageView v, final Works wor, final int pos, final int pos2) {
    String imgUrl = wor.getImage();
    // The URL is expected to contain '#' followed by "width|height"; without '#' no size is read.
    String imgwh = imgUrl.indexOf('#') >= 0 ? imgUrl.split("#", -1)[1] : null;
    int w = 0;
    int h = 0;
    if (imgwh != null) {
      String[] whs = imgwh.split("[|]");
      // Height is parsed before width. For "#800|600", w=800 and h=600. A missing second part or
      // non-numeric text lands in the catch and sets w to 0. If h was never set, the square
      // fallback below applies.
      if (whs != null && whs.length > 0) {
        try {
          h = Integer.parseInt(whs[1]);
          w = Integer.parseInt(whs[0]);
        } catch (Exception e) {
          w = 0;
        }
      }
    }
    // Scales width to the fixed height, e.g. 800x600 source with ss 420 gives 800*420/600 = 560. A
    // height of 0 falls back to a square thumbnail.
    w = h > 0 ? (w * ss) / h : ss;
    ViewGroup.LayoutParams lp = v.getLayoutParams();
    lp.width = w;
    lp.height=ss;
    v.setLayoutParams(lp);
    // Requests an image cropped to exactly the displayed size.
    imgUrl = Config.cutFigure(imgUrl, w, ss);
    ImageUtils.setImage(mContext, imgUrl, v);
    v.setTag(R.id.tag_first, Integer.valueOf(pos));
    v.setTag(R.id.tag_second, Integer.valueOf(wor.getId()));
    v.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The member check and detail screen are reached only when UserUtils.isShowLoginView
        // returns true.
        if (UserUtils.isShowLoginView(mContext)) {
          // Stored in the field so the dialog handler in tipUser can read this user's member
          // product.
          mUser = UserUtils.getUserInfo(mContext);
          if (!mUser.getHasMemberCard()) {
            tipUser();
          } else {
            Intent intent = new Intent(mContext, WorkDetailFragmentActivity.class);
            intent.putExtra("position", pos);
            intent.putExtra("works", wor);
            Bundle bundle = new Bundle();
            // pos2 picks the card's data item so the detail screen receives that card's full work
            // list. pos selects the starting work.
            bundle.putSerializable("workList", (Serializable) getData().get(pos2).getWorks());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
          }
        }
      }
    });
  }

  /**
   * User loaded by the latest thumbnail tap; it stays null until a tap reaches that point.
   */
  private User mUser;

  /**
   * 提示用户购买会员
   */
  private void tipUser() {
    // A new dialog is created on each call. Showing it requires mContext to be an
    // AppCompatActivity.
    VBuyVipMemberTipDialogFragment vBuyVipMemberTipDialogFragment = new VBuyVipMemberTipDialogFragment();
    vBuyVipMemberTipDialogFragment.setArguments(new Bundle());
    vBuyVipMemberTipDialogFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "ex");
    vBuyVipMemberTipDialogFragment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switch (view.getId()) {
          // Only the open-membership button is handled. It opens the member product page with the
          // product id as a string, and only when the user, member program and product all exist.
          case R.id.tvOpenVipMembership:
            if (mUser != null) {
              if (mUser.getMemberProgramProduct() != null) {
                if (mUser.getMemberProgramProduct().getProduct() != null) {
                  mContext.startActivity(
                      new Intent(mContext, VMemberProductActivity.class).putExtra("Id",
                          mUser.getMemberProgramProduct().getProduct().getId() + ""));
                }
              }
            }
            break;
        }
      }
    });
  }
  /**
   * Shows a loading animation and sends a GET to recommendations/{nid}/works. On success it parses
   * the JSON into Works and opens the detail screen at position, passing the whole list as
   * "workList".
   */
  public void getWorks(String nid, final int position) {
    ShowDialog.getInstance().showActivityAnimation(mContext);
    final RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(mContext);
    requestDataHttpUtils.setUrlHttpMethod(
        "recommendations/" + nid + "/works", HttpMethod.GET);
    requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
      public void onSuccess(String result) {
        final List<Works> volist = JsonUtil.convertJsonToList(result, Works.class);
        // A null list, or one without an entry at position, stops here.
        if (volist == null || volist.size() <= position) return;
        Intent intent = new Intent(mContext,WorkDetailFragmentActivity.class);
        intent.putExtra("works",volist.get(position));
        intent.putExtra("position",position);
        Bundle b = new Bundle();
        b.putSerializable("workList",(Serializable) volist);
        intent.putExtras(b);
        mContext.startActivity(intent);


      }

      public void onError(String ex, int errorCode) {

      }
    });
  }

  /**
   * Click listener holding a special and its entry type code. A click opens the special detail
   * screen with extras "type" and "id".
   */
  class SpecialOnClick implements View.OnClickListener {

    VSpecialBean item;
    int type;

    public SpecialOnClick(VSpecialBean item,int type){
      this.item=item;
      this.type=type;
    }

    @Override public void onClick(View v) {
      ((Activity)mContext).startActivity(new Intent(mContext,VSpecialDetailActivity.class) .putExtra("type",type).putExtra("id",item.getId()));

    }
  }

}
