/*
 * Binds each Activitie into a list row that shows a title image, the activity name, its pavilion
 * name and three counts. The image view's height is set from the screen width before the image
 * loads, so the picture keeps one aspect ratio on every device.
 */
package cc.vart.adapter.user;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.select.Activitie;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VCitssAdapter extends BaseQuickAdapter<Activitie,BaseViewHolder> {

    private Activity mActivity;


    public VCitssAdapter(Activity act) {
        super(R.layout.v_space_head_item_activites);
        mActivity=act;
    }



    @Override
    protected void convert(BaseViewHolder helper, Activitie item) {

        ImageView ivTitle = (ImageView) helper.getView(R.id.ivTitle);
        FrameLayout.LayoutParams ivpa= (FrameLayout.LayoutParams) ivTitle.getLayoutParams();
        // The height keeps a 1280:780 ratio to the screen width; on a 1080-pixel-wide screen,
        // 780*1080/1280 = 658 pixels. Multiplying before dividing keeps integer division from
        // losing precision.
        ivpa.height=(780* DeviceUtil.getScreenWidth(mActivity)/1280);
        ivTitle.setLayoutParams(ivpa);
        // The 640 by 390 size passed to the loader is the same 1280:780 ratio halved.
        ImageUtils.setImage(mContext,item.getTitleImage(),ivTitle,640,390);



        TextView textView=helper.getView(R.id.main_list_tv_title);
        TextView tvPavilionName=helper.getView(R.id.tvPavilionName);
        TextView tvStatusText=(TextView)helper.getView(R.id.tvStatusText);
        TextView tv_exhibition_attention=(TextView)helper.getView(R.id.main_list_tv_attention);
        TextView tv_exhibition_collect=(TextView)helper.getView(R.id.main_list_tv_collect);
        TextView tv_exhibition_comment=(TextView)helper.getView(R.id.main_list_tv_comment);
        textView.setText(item.getName());
        // Pavilion may be null; the name view is then cleared so a recycled row shows no old text.
        if(item.getPavilion()!=null){
            tvPavilionName.setText(item.getPavilion().getName());
        }else{
            tvPavilionName.setText("");
        }
        // Each count is joined to an empty string so setText receives text; a bare int would be
        // read as a string resource id.
        tv_exhibition_attention.setText(item.getLikes()+"");
        tv_exhibition_collect.setText(item.getCollectCount()+"");
        tv_exhibition_comment.setText(item.getCommentCount()+"");



    }

}
