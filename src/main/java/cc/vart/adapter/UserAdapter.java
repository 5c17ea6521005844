/*
 * Binds User rows through CommonAdapter.convert, showing the alias, the avatar and a role-based
 * head shape. A "(n)" count is shown only when type is I_FOLLOWER or I_COLLECTION. type starts at
 * 0 until setType is called, so the count stays hidden by default.
 */
package cc.vart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import com.meg7.widget.CustomShapeImageView;

import java.util.List;

/**
 * 用户列表：粉丝、好友；type 222（我的关注）和 666（我的收藏）时每行是一类，后面显示数量
 */
public class UserAdapter extends CommonAdapter<User> {
    private int type;

    public UserAdapter(Context context, List<User> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    /**
     * Changes only how later binds render; the caller must refresh the list for rows already on
     * screen.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, User user, int position) {
        holder.setText(R.id.title, user.getAlias());
        CustomShapeImageView icon = holder.getView(R.id.activity_follow_items_icon);
        ImageUtils.setImage(mContext, Config.cutFigure(user.getAvatarImage()), icon);
        icon.setUserType(user.getRole());
        TextView num = holder.getView(R.id.num);
        if (type == Config.PublicListClassType.I_FOLLOWER || type == Config.PublicListClassType.I_COLLECTION) {
            // 数量借用 unreadNotifications 传进来
            num.setVisibility(View.VISIBLE);
            // The count comes from unreadNotifications, so a value of 5 shows "(5)".
            num.setText("(" + user.getUnreadNotifications() + ")");
        } else {
            num.setVisibility(View.GONE);
        }
    }
}
