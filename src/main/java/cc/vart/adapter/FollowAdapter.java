/*
 * Shows the users the viewer follows, each row being a raw JSONObject from the API. A row shows
 * the alias, the avatar, and a head shape chosen by role. addList appends and removeAll clears,
 * and both refresh the list themselves.
 */
package cc.vart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;

import com.meg7.widget.CustomShapeImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的用户，每行是接口返回的一个用户 JSONObject
 */
public class FollowAdapter extends BaseAdapter {
    /**
     * Owned by the adapter. addList does not remove duplicates, so adding the same page twice
     * shows every user twice.
     */
    private List<JSONObject> mList = new ArrayList<JSONObject>();

    public void addList(List<JSONObject> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // The parent's context is used because the adapter holds no Context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_follow_items, parent, false);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.title);
            mViewHolder.headIcon = (CustomShapeImageView) convertView.findViewById(R.id.activity_follow_items_icon);
            mViewHolder.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        JSONObject user = mList.get(position);
        mViewHolder.name.setText(JsonUtil.getString(user, "alias"));
        // The count view is always hidden here, whatever a recycled row showed.
        mViewHolder.num.setVisibility(View.GONE);
        ImageUtils.setImage(parent.getContext(), Config.cutFigure(JsonUtil.getString(user, "avatarImage")), mViewHolder.headIcon);
        // The numeric "role" field decides how CustomShapeImageView draws the head icon.
        mViewHolder.headIcon.setUserType(JsonUtil.getInt(user, "role"));
        return convertView;
    }

    class ViewHolder {
        TextView name;
        CustomShapeImageView headIcon;
        TextView num;
    }
}
