/*
 * Lists Fragments entries in sections for a pinned-header list. Each row shows the fragment's
 * number between dashes and a grid of its works, and the first row of each section also shows that
 * section's header. The caller passes two parallel lists: mFriendsSections holds the section
 * titles and mFriendsPositions holds the first row index of each section. getSectionForPosition
 * binary-searches mFriendsPositions, so those indexes must be ascending. getPinnedHeaderState uses
 * both lists to tell a PinnedHeaderListView whether to hide, show or push up its header, and
 * onScroll passes the first visible row to that list.
 */
package cc.vart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.work.Fragments;
import cc.vart.bean.work.Works;
import cc.vart.ui.view.PinnedHeaderListView;
import cc.vart.ui.view.Utility;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 分区作品列表适配器
 */
public class ColleagueListAdapter extends BaseAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    /**
     * Row for which getPinnedHeaderState reports the header as hidden; -1 means no such row.
     */
    private int mLocationPosition = -1;

    private LayoutInflater inflater;

    private List<String> mFriendsSections;
    private List<Integer> mFriendsPositions;

    private Context context;
    private List<Fragments> colleagueList;

    public ColleagueListAdapter(Context context, List<Fragments> colleagueList, List<String> mFriendsSections, List<Integer> mFriendsPositions, PopupWindow mWindow) {
        inflater = LayoutInflater.from(context);
        this.mFriendsSections = mFriendsSections;
        this.mFriendsPositions = mFriendsPositions;
        this.context = context;
        this.colleagueList = colleagueList;
    }

    @Override
    public int getCount() {

        return colleagueList.size();


    }

    @Override
    public Object getItem(int position) {
        return colleagueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // xUtils fills the ViewHolder fields from their @ViewInject ids; mHeaderParent is then
            // also looked up directly.
            convertView = inflater.inflate(R.layout.item_works, null);

            x.view().inject(mHolder, convertView);
            mHolder.mHeaderParent = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        Fragments fragments = colleagueList.get(position);
        List<Works> workss = fragments.getWorks();
        // The fragment's audio and number are copied onto each of its works before the grid
        // adapter receives them, so every work bean carries them.
        for (int i = 0; i < workss.size(); i++) {
            Works works = workss.get(i);
            works.setAudio(fragments.getAudio());
            works.setNumber(fragments.getNumber());
        }
        // A new grid adapter is made on every bind and also receives the whole colleagueList. The
        // grid's height is then set from its children so the whole grid fits inside the list row.
        ImageGridAdapter2 adapter = new ImageGridAdapter2(context, workss, colleagueList);
        mHolder.gv_courses.setAdapter(adapter);
        adapter.setText(fragments.getText());
        Utility.setGridViewHeightBasedOnChildren(mHolder.gv_courses);

        // For example, number 3 shows as "-3-".
        mHolder.tv_number.setText("-" + fragments.getNumber() + "-");

        //如果位置等于该分类首次出现的位置
        int section = getSectionForPosition(position);
        // With section starts [0, 4, 7], row 4 is section 1 and getPositionForSection(1) is 4, so
        // its header shows; row 5 is also section 1 but is not its start, so its header is hidden.
        if (getPositionForSection(section) == position) {
            //那么显示该分类标签并设置内容
            mHolder.mHeaderParent.setVisibility(View.VISIBLE);
            mHolder.friends_item_header_text.setText(mFriendsSections.get(section));
        } else {
            //否则隐藏标签
            mHolder.mHeaderParent.setVisibility(View.GONE);
        }

        //一切就绪后返回View
        return convertView;
    }


    /**
     * View初始绑定
     */
    class ViewHolder {
        @ViewInject(R.id.friends_item_header_parent)
        LinearLayout mHeaderParent;
        @ViewInject(R.id.friends_item_header_text)
        TextView friends_item_header_text;
        @ViewInject(R.id.tv_number)
        TextView tv_number;
        @ViewInject(R.id.gv_courses)
        GridView gv_courses;
    }

    /**
     * 重写onScroll
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView gets the first visible row to reposition its header.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * 重写onScrollStateChanged
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 实现PinnedHeaderAdapter的getPinnedHeaderState()方法
     * 返回 0 隐藏，1 显示，2 被下一分区顶起
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0) {
            return 0;
        }

        if (mLocationPosition != -1 && mLocationPosition == position) {
            return 0;
        }

        mLocationPosition = -1;

        //获取指定position之前的位置的分类位置
        int section = getSectionForPosition(position);
        //获取下一个分类的首次出现的位置
        int nextSectionPosition = getPositionForSection(section + 1);
        // With section starts [0, 4, 7], row 3 lies just before the start of section 1, so it
        // returns 2 and the header is pushed up. For row 8, section 3 does not exist, so
        // nextSectionPosition is -1 and the result is 1.
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }



    /**
     * 实现PinnedHeaderAdapter的configurePinnedHeader()方法
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }


    @Override
    public Object[] getSections() {
        // The index of each title is its section number, matching the same index in
        // mFriendsPositions.
        return mFriendsSections.toArray();
    }

    /**
     * 获取指定分区首次出现的position
     */
    @Override
    public int getPositionForSection(int section) {
        // This also catches section + 1 past the last section when getPinnedHeaderState asks for
        // the next one.
        if (section < 0 || section >= mFriendsSections.size()) {
            return -1;
        }
        //此处返回的就是该分区在list集合中第一次出现的下标位置
        return mFriendsPositions.get(section);
    }

    /**
     * 用于分区标题显示时判断当前item是哪一个分区的
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        //返回当前position的下标属于哪一个区段
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), Integer.valueOf(position));
        return index >= 0 ? index : -index - 2;
    }

}
