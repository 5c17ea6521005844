/*
 * Shows every artist from one unpaged request as a list sorted by the pinyin of each name's first
 * character, with a side letter bar that jumps to a letter group. A refresh sets page to 1 and
 * calls getData, whose response is parsed on the UI thread through a post to the RecyclerView.
 * Each Artists entry gets its sort key and section letter from getCharacterPinYin, then listAll is
 * sorted with MyComparator and setData hands it to the adapter. Load-more is ended as soon as it
 * is asked for, and tapping a row opens the artist detail screen.
 */
package cc.vart.ui.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.VAllAristAdpter;
import cc.vart.bean.artist.Artists;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.View.lettersort.MyLetterSortView;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_fragment_all_arist)
public class VAllArtistFragment extends VBaseFragment {

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    private VAllAristAdpter mAdapter;

    @ViewInject(R.id.right_letter)
    MyLetterSortView right_letter;

    /**
     * Holds the parsed and sorted artists; it is cleared and refilled only when a response yields
     * a non-empty list, so an empty or unparsable response leaves the previous artists in place.
     */
    private List<Artists> listAll = new ArrayList<>();

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
    }

    @Override
    public void bindViews() {
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Scales 12 by the screen density into pixels, so a density of 3 gives a text size of 36.
        right_letter.setTextSize((int) (12 * DeviceUtil.getDensity(context)));
        right_letter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
            public void onTouchingLetterChanged(final String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row carries that letter, and the list then stays where
                // it is.
                if (position != -1) {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });

        // Read by getCharacterPinYin while responses are parsed; without tone marks a reading
        // comes back as bare letters such as zhang rather than zhang1.
        format = new HanyuPinyinOutputFormat();
        //设置声调格式：
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private void initAdapter() {
        mAdapter = new VAllAristAdpter();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, VArtistDetailActivity.class);
                // The id is sent as a string under the key Id.
                intent.putExtra("Id", String.valueOf(mAdapter.getData().get(position).getId()));
                startActivity(intent);
            }
        });
    }

    public void getData() {
        // The artistList endpoint takes no page parameter, unlike the paged lists elsewhere.
        requestDataHttpUtils.setUrlHttpMethod("artistList",HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int code) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(final String content) {
                // Posting to the RecyclerView runs the parsing and the changes to listAll and the
                // adapter on the UI thread.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        PublicBean publicBean = JsonUtil.convertJsonToObject(
                                new String(content.trim()), PublicBean.class
                        );
                        // When the bean is null or the list is empty the rebuild is skipped, yet
                        // setData below still runs with the previous listAll.
                        if (publicBean != null){
                            List<Artists> list = JsonUtil.convertJsonToList(publicBean.getList(), Artists.class);
                            if(listIsNotEmpyt(list)){
                                listAll.clear();
                                for (int i = 0; i < list.size(); i++) {
                                    Artists artists = list.get(i);
                                    artists = getCharacterPinYin(artists);
                                    LogUtil.i("artists>>" + artists.toString());
                                    listAll.add(artists);
                                }
                                // After sorting, keys LI, WANG and ZHANG come in that order, and
                                // entries with the key { end up last.
                                Collections.sort(listAll,new MyComparator());
                            }
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The endpoint takes no page number, so the full list arrives in one
                        // response and load-more has nothing further to fetch.
                        setData(page == 1, listAll);
                    }
                });
            }
        });
    }

    /**
     * Orders by the full upper-case pinyin key with String.compareTo; the { key of the # group has
     * code 123, above every upper-case letter, so that group sorts after all letter groups.
     */
    class MyComparator implements java.util.Comparator<Artists> {
        @Override
        public int compare(Artists first, Artists second) {
            return first.getAllFristPY().compareTo(second.getAllFristPY());
        }
    }

    private void refresh() {
        // Resetting page makes setData treat the result as a refresh and replace the adapter data.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        // The whole list arrives in one response, so each load-more request is answered by ending
        // load-more at once.
        mAdapter.loadMoreEnd();
    }

    /**
     * Replaces the adapter data on refresh and appends otherwise, and increments page on every
     * call; a null or empty list ends load-more, any other list marks the load-more step complete.
     */
    private void setData(boolean isRefresh, List list) {
        page++;
        final int size = list == null ? 0 : list.size();
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VAllArtistFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VAllArtistFragment");
    }

    /**
     * Sets the sort key (full pinyin of the first character, upper-cased) and the one-letter
     * section used by the side index; an empty, blank or missing name goes to the "#" group.
     */
    public Artists getCharacterPinYin(Artists characters) {
        // A null name is treated like an empty one, and surrounding spaces are trimmed before the
        // first character is taken.
        String name = characters.getName() == null ? "" : characters.getName().trim();
        if (name.length() == 0) {
            // The { key places nameless entries after all letter groups when sorted.
            characters.setAllFristPY("{");
            characters.setFirstPY("#");
            return characters;
        }
        // 汉字转换成拼音
        char first = name.charAt(0);
        try {
            // Only the first character is converted; pinyin4j returns null for a character that
            // has no Chinese reading, which sends it to the branch below.
            pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(first, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        if(pinyin != null && pinyin.length >0){
            // For a character with several readings only the first is used; a first reading of
            // zhang gives the key ZHANG and the section Z.
            String py = pinyin[0];
            characters.setAllFristPY( py.toUpperCase());//都变成大写
            characters.setFirstPY((characters.getAllFristPY().charAt(0)) + "");//分组
        } else{   //如果首字母不是汉字
            char c = first;
            // Codes 65 through 122 run from A to z; such a character becomes its own upper-cased
            // key and section, so b gives B.
            if(c>64 && c<123){    //判断是否为字母
                characters.setAllFristPY( String.valueOf(first).toUpperCase());
                characters.setFirstPY(String.valueOf(first).toUpperCase()); //分组
            }else{     //不是字母是其他字符
                characters.setAllFristPY("{");
                characters.setFirstPY("#");   //给它们开一个组
            }
        }
        return  characters;
    }

    /**
     * Scratch field written by getCharacterPinYin for each converted name.
     */
    private String[] pinyin;
    private HanyuPinyinOutputFormat format = null;

}
