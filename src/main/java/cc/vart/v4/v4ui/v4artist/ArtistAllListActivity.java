/*
 * Shows two lists of artists, a "hot" list and a full list sorted by pinyin with a touchable
 * letter bar on the right, and switches between them with two tab labels. The hot list is fetched
 * when the screen starts; the full list is fetched only the first time its tab is opened while it
 * is empty. Each full-list artist gets sort keys from getCharacterPinYin before the list is sorted
 * by MyComparator, and the letter bar jumps the list using the adapter's section lookup. The fetch
 * methods fill listHot and listAll in place and then notify the adapters that wrap those same
 * lists. Tapping a row in either list opens the detail screen with that artist's id.
 */
package cc.vart.v4.v4ui.v4artist;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.View.lettersort.MyLetterSortView;
import cc.vart.v4.v4adapter.ArtistAllListAdapter;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_all_artist_list)
public class ArtistAllListActivity extends V4AppCompatBaseAcivity
{

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.tv_next)
    TextView tv_next;
    @ViewInject(R.id.listHot)
    ListView lvHot;
    @ViewInject(R.id.llAll)
    LinearLayout llAll;
    @ViewInject(R.id.listAll)
    ListView lvAll;
    @ViewInject(R.id.right_letter)
    MyLetterSortView right_letter;
    @ViewInject(R.id.tv_mid_letter)
    TextView tv_mid_letter;
    /**
     * Both adapters wrap listHot and listAll directly, so the fetch callbacks change these lists
     * in place and then call notifyDataSetChanged rather than building new adapters.
     */
    private CommonAdapter<Artists> hotListActivity;
    private List<Artists> listHot = new ArrayList<>();
    private List<Artists> listAll = new ArrayList<>();
    private ArtistAllListAdapter allListActivity;
    /**
     * 汉字转换成汉语拼音
     */
    private String[] pinyin;
    /**
     * Built in bindViews with tones turned off, so each reading is letters only and can be
     * compared as a sort key; until then it stays null.
     */
    private HanyuPinyinOutputFormat format = null;

    /**
     * onResume and onPause pair up with the same page name so the analytics page timing starts and
     * ends on this screen.
     */
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
        MobclickAgent.onPageStart("ArtistAllListActivity");
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ArtistAllListActivity");
    }

    @Event({
            R.id.iv_back,
            R.id.iv_next,
            R.id.tv_edit,
            R.id.tv_next
    })
    private void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // The "more" button opens the generic list screen, choosing the hot endpoint when
                // the hot list is the one currently showing and the full endpoint otherwise.
                if (lvHot.getVisibility() == View.VISIBLE)
                {
                    startActivity(new Intent(this, ArtistListActivity.class).putExtra("method", "artistList/hot"));
                } else
                {
                    startActivity(new Intent(this, ArtistListActivity.class).putExtra("method", "artistList"));
                }
                break;
            case R.id.tv_edit:
                right_letter.setVisibility(View.GONE);
                lvAll.setVisibility(View.GONE);
                lvHot.setVisibility(View.VISIBLE);
                llAll.setVisibility(View.GONE);
                tv_edit.setTextColor(getResColor(R.color.white));
                tv_next.setTextColor(getResColor(R.color.c_b4cff0));
                // The hot list is fetched again only while it is empty, so switching tabs back and
                // forth does not repeat the request; a failed or empty response leaves it empty,
                // so the next tap tries again.
                if (listHot.size() == 0)
                {
                    getHotArtists();
                }

                lvAll.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_next:
                // The full tab also shows the letter bar and its container; its data is loaded
                // lazily here the first time, not in init.
                right_letter.setVisibility(View.VISIBLE);
                lvHot.setVisibility(View.GONE);
                lvAll.setVisibility(View.VISIBLE);
                llAll.setVisibility(View.VISIBLE);
                tv_edit.setTextColor(getResColor(R.color.c_b4cff0));
                tv_next.setTextColor(getResColor(R.color.white));
                if (listAll.size() == 0)
                {
                    getAllArtists();
                }
                break;
        }
    }

    @Override
    public void init()
    {
        right_letter.setVisibility(View.GONE);
        hotListActivity = new CommonAdapter<Artists>(this, listHot, R.layout.list_art_listview_item)
        {
            @Override
            public void convert(ViewHolder helper, Artists item, int postion)
            {
                ImageView ivArt = helper.getView(R.id.image_art);
                ImageUtils.setImage(context, item.avatarImage, ivArt);
                helper.setText(R.id.tvSpaceName, item.getName());
                // Builds the subtitle from birth date and place: both present gives "date  place"
                // with two spaces between, one present gives just that one, neither gives an empty
                // string.
                if (item.birthDate == null && item.birthPlace != null)
                {
                    helper.setText(R.id.tv_type, item.birthPlace);
                } else if (item.birthDate != null && item.birthPlace == null)
                {
                    helper.setText(R.id.tv_type, item.birthDate);
                } else if (item.birthDate != null && item.birthPlace != null)
                {
                    helper.setText(R.id.tv_type, item.birthDate + "  " + item.birthPlace);
                } else
                {
                    helper.setText(R.id.tv_type, "");
                }
            }
        };
        allListActivity = new ArtistAllListAdapter(listAll, this);
        lvHot.setAdapter(hotListActivity);
        lvAll.setAdapter(allListActivity);
        right_letter.setTextView(tv_mid_letter);
        // Only the hot list is requested at start-up; the full list waits for its tab.
        getHotArtists();
        lvHot.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(context, VArtistDetailActivity.class);
                // The row position is used directly as the index into the list that backs the
                // adapter.
                intent.putExtra("Id", listHot.get(position).getId());
                startActivity(intent);
            }
        });
        lvAll.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent(context, VArtistDetailActivity.class);
                intent.putExtra("Id", listAll.get(position).getId());
                startActivity(intent);
            }
        });
        // 设置右侧触摸监听
        right_letter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener()
        {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // The first char of the touched letter is turned into a list position by the
                // adapter; -1 means it found no row for that letter, and the list is left where it
                // is.
                int position = allListActivity.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    lvAll.setSelection(position);
                }
            }
        });
    }

    @Override
    public void bindViews()
    {
        format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    private void getHotArtists()
    {
        // The loading animation is shown here with the helper's dialog flag set to false, and it
        // is dismissed in both onSuccess and onError.
        ShowDialog.getInstance().showActivityAnimation(this);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("artistList/hot", HttpMethod.GET);
        requestDataHttpUtils.setIsShowDialog(false);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult()
        {
            @Override
            public void onSuccess(String result)
            {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result.trim(), PublicBean.class);
                List<Artists> artistsList = JsonUtil.convertJsonToList(publicBean.getList(), Artists.class);
                if (ArtistAllListActivity.this.listIsNotEmpyt(artistsList))
                {
                    // Results are appended rather than replacing the list, which is fine because
                    // this method is only reached while listHot is empty or at start-up.
                    listHot.addAll(artistsList);
                    hotListActivity.notifyDataSetChanged();
                }
                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onError(String result, int isNetError)
            {
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    private void getAllArtists()
    {
        ShowDialog.getInstance().showActivityAnimation(this);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("artistList", HttpMethod.GET);
        requestDataHttpUtils.setIsShowDialog(false);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult()
        {
            @Override
            public void onSuccess(String result)
            {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result.trim(), PublicBean.class);
                List<Artists> artistsList = JsonUtil.convertJsonToList(publicBean.getList(), Artists.class);
                if (ArtistAllListActivity.this.listIsNotEmpyt(artistsList))
                {
                    // The list is cleared and rebuilt so that every item gets its keys from
                    // getCharacterPinYin before the sort; the sort relies on those keys being set.
                    listAll.clear();
                    for (int i = 0; i < artistsList.size(); i++)
                    {
                        Artists artists = getCharacterPinYin(artistsList.get(i));
                        LogUtil.i("artists>>" + artists);
                        listAll.add(artists);
                    }
                    // Sorting must happen before notifyDataSetChanged, so that the adapter's
                    // letter lookup sees the final order.
                    Collections.sort(listAll, new MyComparator());
                    allListActivity.notifyDataSetChanged();
                }
                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onError(String result, int isNetError)
            {
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    class MyComparator implements Comparator<Artists>
    {

        @Override
        public int compare(Artists o1, Artists o2)
        {
            // Compares the full keys as plain strings, so "A" sorts before "ZHANG". The "{" key
            // (char 123) sorts after any upper-case key, since "Z" is char 90, so names with no
            // letter key go to the end. Collections.sort is stable, so equal keys keep their
            // server order.
            return o1.getAllFristPY().compareTo(o2.getAllFristPY());
        }
    }

    /**
     * Sets two keys from the first char of the trimmed name. For a Chinese char, the full key is
     * its first reading in upper case, toneless, and the short key is that reading's first letter.
     * For an ASCII letter, both keys are that letter in upper case. Anything else gets "{" as the
     * full key and "#" as the short key. An empty, blank or missing name goes to the "#" group.
     */
    public Artists getCharacterPinYin(Artists artists)
    {
        // A null name is treated as empty, so it takes the same "#" path as a blank one.
        String name = artists.getName() == null ? "" : artists.getName().trim();
        if (name.length() == 0)
        {
            artists.setAllFristPY("{");
            artists.setFirstPY("#");
            return artists;
        }
        char c = name.charAt(0);

        try
        {
            // The array holds every reading of the char; for a char with no reading the result is
            // null, and the code falls through to the letter check below.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e)
        {
            e.printStackTrace();
        }

        // 如果发生转换
        if (pinyin != null && pinyin.length > 0)
        {
            // A char with several readings is keyed by the first one only, and the short key is
            // the first letter of that upper-case reading.
            artists.setAllFristPY(pinyin[0].toUpperCase());
            artists.setFirstPY(artists.getAllFristPY().charAt(0) + "");
        } else
        {
            // Char codes 65 to 122 take this branch and are upper-cased for both keys; for example
            // 'a' (97) gives "A" and "A".
            if (c > 64 && c < 123)
            {
                artists.setAllFristPY(String.valueOf(c).toUpperCase());
                artists.setFirstPY(String.valueOf(c).toUpperCase());
            } else
            {
                artists.setAllFristPY("{");
                artists.setFirstPY("#");
            }
        }
        return artists;
    }
}
