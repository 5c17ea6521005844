/*
 * Renders timeline entries into list rows, each with the author's avatar, alias and role, a label
 * for the entry type, a body chosen by that type, the date, the like count and any replies.
 * getView first hides every optional section and empties the image grid, and the switch on getType
 * then reveals only the parts that type uses, so recycled rows start blank. The like count view
 * keeps its row position in its tag and routes taps to this adapter's onClick, which calls doLike.
 * doLike sends a PUT to like or a DELETE to unlike and, on success, updates the entry and the
 * view.
 */
package cc.vart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.common.Replies;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.work.Works;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils2;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private List<DynamicBean> mlist;
    private BitmapUtils bitmapUtils;
    /**
     * Loaded from R.array.replies_type and indexed by entry type minus one, so type 1 reads
     * element 0 and the array needs an entry for every type that can arrive.
     */
    private String[] mStrArrayType;

    public DynamicAdapter(Context context, List<DynamicBean> list) {
        mContext = context;
        mlist = list;
        mStrArrayType = context.getResources().getStringArray(R.array.replies_type);

        bitmapUtils = new BitmapUtils(mContext);
        // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, which halves
        // bitmap memory at the cost of transparency.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; the other methods index mlist directly.
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic, null);
            holder.name = (TextView) convertView.findViewById(R.id.user_user_name);

            holder.datetime = (TextView) convertView.findViewById(R.id.c_t_tv_date);
            holder.goodNum = (TextView) convertView.findViewById(R.id.c_t_tv_like_good);
            holder.HeadIcon = (CustomShapeImageView) convertView.findViewById(R.id.user_csiv_head);

            holder.content = (TextView) convertView.findViewById(R.id.dynameic_tv_content);

            holder.discuss = (TextView) convertView.findViewById(R.id.user_dynameic_discuss);

            holder.room = (RelativeLayout) convertView.findViewById(R.id.s_a_rl);
            holder.roomIcon = (ImageView) convertView.findViewById(R.id.s_a_csiv_image);
            holder.roomName = (TextView) convertView.findViewById(R.id.s_a_tv_name);
            holder.roomNum = (TextView) convertView.findViewById(R.id.s_a_tv_content);

            holder.work = (RelativeLayout) convertView.findViewById(R.id.w_rl);
            holder.workIcon = (ImageView) convertView.findViewById(R.id.w_iv_image);
            holder.workName = (TextView) convertView.findViewById(R.id.w_tv_name);
            holder.workMessage = (TextView) convertView.findViewById(R.id.w_tv_message);

            holder.exhibit = (RelativeLayout) convertView.findViewById(R.id.e_rl);
            holder.exhibitIcon = (ImageView) convertView.findViewById(R.id.e_iv_image);
            holder.exhibitName = (TextView) convertView.findViewById(R.id.e_tv_name);
            holder.exhibitMessage = (TextView) convertView.findViewById(R.id.e_tv_message);
            holder.exhibitTime = (TextView) convertView.findViewById(R.id.e_tv_time);

            holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.ll_state);

            holder.repliesLayout = (LinearLayout) convertView.findViewById(R.id.ll_replies);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar URL goes through ImageUtils2.getCustomImage with a 150 by 150 size before
        // bitmapUtils loads it.
        bitmapUtils.display(holder.HeadIcon, ImageUtils2.getCustomImage(mlist.get(position).getUser().getAvatarImage(), 150, 150));

        holder.HeadIcon.setUserType(mlist.get(position).getUser().getRole());
        holder.name.setText(mlist.get(position).getUser().getAlias());
        // Types are 1-based: type 3 shows element 2, and a type of 0 or one past the array's end
        // throws ArrayIndexOutOfBoundsException.
        holder.discuss.setText(mStrArrayType[mlist.get(position).getType()-1]);

        // Every optional section is hidden on each bind because the row may be recycled; without
        // this step, a row that last showed a work card would keep that card for an artist entry.
        holder.content.setVisibility(View.GONE);
        holder.exhibit.setVisibility(View.GONE);
        holder.work.setVisibility(View.GONE);
        holder.room.setVisibility(View.GONE);

        holder.repliesLayout.setVisibility(View.GONE);
        /*
         * 图片九宫格
         */
        holder.imageLayout.removeAllViews();
        // The grid is emptied just above and hidden here because setImageLayout adds new image
        // views on every bind; without both steps, images would pile up or a text entry would show
        // stale pictures.
        holder.imageLayout.setVisibility(View.GONE);

        // Type selects the body: 1 is comment plus exhibition, 2 is comment plus work, 3 is
        // exhibition, 4 is work, 5 is artist, 6 is pavilion and 7 is the image grid. Any other
        // value leaves only the header, date, likes and replies.
        switch (mlist.get(position).getType()) {
            case 1:
                // Types 1 and 2 read getComment().getText(), so those entries need a comment
                // object; a null or empty text leaves the content view hidden.
                setDiscussContent(holder, mlist.get(position).getComment().getText());
                discussExhibit(holder, mlist.get(position).getActivity());
                break;
            case 2:
                setDiscussContent(holder, mlist.get(position).getComment().getText());
                production(holder, mlist.get(position).getWork());
                break;

            case 3:
                discussExhibit(holder, mlist.get(position).getActivity());
                break;

            case 4:
                production(holder, mlist.get(position).getWork());
                break;

            case 5:
                // Artists reuse the room card that pavilions use.
                artist(holder, mlist.get(position).getArtist());
                break;

            case 6:
                room(holder, mlist.get(position).getPavilion());
                break;
            case 7:
                setImageLayout(holder, mlist.get(position).getImages());
                break;
        }

        // isLiked is a string, and only the exact value "true" counts as liked; null, "false" or
        // any other text shows the not-liked state.
        setDateGoodDiscuss(holder, mlist.get(position).getLikeCount(),
                "true".equals(mlist.get(position).getIsLiked()), position);

        // Replies are rebuilt only when there is at least one; otherwise the layout stays hidden
        // from the reset above.
        if (mlist.get(position).getReplies() == null || mlist.get(position).getReplies().size() == 0){

        }else{
            loadReplies(holder, mlist.get(position).getReplies());
        }
        return convertView;
    }

    private void CollectionProduction(ViewHolder holder, JSONObject jsonObject) {
        JSONObject commentJsonObject = JsonUtil.getJSONObject(jsonObject, "comment");

        if (commentJsonObject != null) {
            String content = JsonUtil.getString(commentJsonObject, "text");

            setDiscussContent(holder, content);
            setDateTime(holder, JsonUtil.getString(commentJsonObject, "commentTime"));
        } else {
            holder.datetime.setText("");
        }

        JSONObject workJsonObject = JsonUtil.getJSONObject(jsonObject, "work");
        if (workJsonObject == null) {
            holder.work.setVisibility(View.GONE);
        } else {
            holder.work.setVisibility(View.VISIBLE);
            loadImage(JsonUtil.getString(workJsonObject, "coverImage"), holder.workIcon);
            holder.workMessage.setText(JsonUtil.getString(workJsonObject, "address") +
                    "\n" + JsonUtil.getString(workJsonObject, "statusText"));
            holder.workName.setText(JsonUtil.getString(workJsonObject, "name"));
        }
    }

    private void CollectionExhibition(ViewHolder holder, ExhibitionDetailBean exhibit) {

    }

    /**
     * Shows the exhibition card with its cover image, name, sponsor and status text; the
     * exhibition must be non-null.
     */
    private void discussExhibit(ViewHolder holder, ExhibitionDetailBean exhibit) {
        holder.exhibit.setVisibility(View.VISIBLE);

        bitmapUtils.display(holder.exhibitIcon, exhibit.getCoverImage());
        holder.exhibitName.setText(exhibit.getName());
        holder.exhibitMessage.setText(exhibit.getSponsor());
        holder.exhibitTime.setText(exhibit.getStatusText());
    }

    /**
     * Shows the work card with its cover image and name, and sets the first artist's name as the
     * message only when the work has an artist.
     */
    private void production(ViewHolder holder, Works works) {
        holder.work.setVisibility(View.VISIBLE);

        bitmapUtils.display(holder.workIcon, works.getCoverImage());

        if (works.getArtists().size()>0){
            holder.workMessage.setText(works.getArtists().get(0).getName());
        }

        holder.workName.setText(works.getName());
    }

    private void dynamic(ViewHolder holder, JSONObject jsonObject) {
    }

    /*
     * 艺术家
     */
    private void artist(ViewHolder holder, Artists artists) {

        // Fills the room card with the artist's avatar and name, plus a line joining birth date
        // and birth place with '|', so values "A" and "B" give "A|B".
        holder.room.setVisibility(View.VISIBLE);

        bitmapUtils.display(holder.roomIcon, artists.getAvatarImage());

        holder.roomName.setText(artists.getName());

        holder.roomNum.setText(artists.getBirthDate() + "|" + artists.getBirthPlace());
    }

    private void room(ViewHolder holder, SpaceHallBean pavilion) {
        holder.room.setVisibility(View.VISIBLE);

        bitmapUtils.display(holder.roomIcon, pavilion.getLogoImage());

        holder.roomName.setText(pavilion.getName());

        String s = Config.resStr(mContext,R.string.person_follow);
        // The follow count is followed directly by the person_follow string, so 12 followers give
        // "12" then that text with no space between.
        holder.roomNum.setText(pavilion.getFollowCount() + s);
    }

    private void loadImage(String uri, ImageView imageView) {
        if (uri.lastIndexOf("#") > 0) {
            uri = uri.substring(0, uri.lastIndexOf("#"));
        }

        String resultUri;
        if (uri.lastIndexOf("_") > 0) {
            resultUri = uri.substring(0, uri.lastIndexOf("_"));
        } else {
            resultUri = uri;
        }

        bitmapUtils.display(imageView, resultUri);
    }

    /**
     * Writes the formatted creation time, the like count and the like icon, and stores the row
     * position in the count view's tag for onClick.
     */
    private void setDateGoodDiscuss(ViewHolder holder, int likeCount, boolean isLiked, int position) {

        holder.datetime.setText(DateUtil.formatDate(mlist.get(position).getCreatedTime()));
        holder.goodNum.setText(likeCount + "");
        // The tag is reset on every bind, so after recycling it names the row now shown; onClick
        // and doLike both read it.
        holder.goodNum.setTag(position);
        if (isLiked) {
            // Liked entries show R.drawable.good and the others R.drawable.gooded, matching the
            // icons doLike sets after a request.
            holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        } else {
            holder.goodNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
        }

        // A single listener, this adapter, serves every row; the tag is what tells the rows apart.
        holder.goodNum.setOnClickListener(this);
    }

    private void Good(boolean isLike, JSONObject jsonObject) {
        BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
        RequestParams params = new RequestParams();
        String str = FusionCode.URL + "users/timeline/" + JsonUtil.getInt(jsonObject, "id") + "/like";

        if (!isLike) {
            httpClient.put(str, mContext, params, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content, mContext);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);

                    try {
                        jsonObject.put("isLiked", true);
                        jsonObject.put("likeCount", JsonUtil.getInt(jsonObject, "likeCount") + 1);
                        notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            httpClient.delete(str, mContext, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);

                    try {
                        jsonObject.put("isLiked", false);
                        jsonObject.put("likeCount", JsonUtil.getInt(jsonObject, "likeCount") - 1);
                        notifyDataSetInvalidated();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void setDateTime(ViewHolder holder, String commentTime) {
        if (commentTime.length() > 11) {
            holder.datetime.setText(commentTime.subSequence(5, 10));
        }
    }

    /**
     * Wraps non-empty text in curly quotes and grays only the two quote marks: "hi" becomes a
     * 4-character string with spans at [0,1) and [3,4).
     */
    private void setDiscussContent(ViewHolder holder, String content) {
        if (!isEmpty(content)) {
            holder.content.setVisibility(View.VISIBLE);
            SpannableString str = new SpannableString("“" + content + "”");
            str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lightgray)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.lightgray)), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.content.setText(str);
            holder.content.setVisibility(View.VISIBLE);
        } else {
            // Null or empty text hides the view, so a recycled row does not show old content.
            holder.content.setVisibility(View.GONE);
        }
    }

    // 设置图片九宫格
    @SuppressWarnings("deprecation")
    public void setImageLayout(ViewHolder holder, List<String> list) {
        // Builds the image grid as two horizontal rows inside imageLayout; a null or empty list
        // adds nothing, and the layout stays hidden from getView's reset.
        if (list == null || list.size() == 0) {

        }
        else {

            holder.imageLayout.setVisibility(View.VISIBLE);

            LinearLayout layout1 = new LinearLayout(mContext);
            layout1.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout layout2 = new LinearLayout(mContext);
            layout2.setOrientation(LinearLayout.HORIZONTAL);

            holder.imageLayout.addView(layout1);
            // Both rows are added up front, so with three or fewer images the second row is
            // present but empty.
            holder.imageLayout.addView(layout2);

            for (int i = 0; i < list.size(); i++) {

                // Indexes 0 to 2 fill the first row and 3 to 5 the second; with 8 images, items 6
                // and 7 are not shown.
                if (i < 3) {
                    ImageView image = new ImageView(mContext);
                    // LayoutParams sizes are in pixels, so each cell is 200 by 200 pixels with
                    // 5-pixel top and right margins, whatever the screen density.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.topMargin = 5;
                    params.rightMargin = 5;
                    image.setLayoutParams(params);
                    // CENTER_INSIDE scales an image down to fit the cell without cropping and does
                    // not scale it up.
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    bitmapUtils.display(image, list.get(i));

                    layout1.addView(image);
                }
                else if (i < 6) {
                    ImageView image = new ImageView(mContext);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(200, 200);

                    param.topMargin = 5;
                    param.rightMargin = 5;

                    image.setLayoutParams(param);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                    bitmapUtils.display(image, list.get(i));

                    layout2.addView(image);
                }
            }
        }
    }

    /**
     * Holds the cached child views of one row and is stored in the row's tag, so getView skips
     * repeated findViewById calls.
     */
    class ViewHolder {
        private TextView name, datetime, content;
        private ImageButton good, discussEdit;
        private TextView goodNum, discuss;
        private CustomShapeImageView HeadIcon;

        private LinearLayout imageLayout, repliesLayout;

        private RelativeLayout room, work, exhibit;
        private ImageView roomIcon;
        private ImageView workIcon, exhibitIcon;
        private TextView roomName, roomNum, exhibitName, exhibitMessage, exhibitTime;
        private TextView workName, workMessage;
        int tag = 0;
    }

    /**
     * Replaces the reply views with one 16sp TextView per reply; the alias part is green, the
     * "replied to" part is gray and the reply text uses the view's default color.
     */
    private void loadReplies(ViewHolder holder, List<Replies> replies) {

        // Old reply views are cleared first because the row may be recycled from another entry.
        holder.repliesLayout.removeAllViews();

        holder.repliesLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < replies.size(); i++) {
            TextView textview = new TextView(mContext);
            textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textview.setTextColor(mContext.getResources().getColor(R.color.color_1e1e1e));

            String text1 = "";

            String text3 = replies.get(i).getText();

            String text2;

            // A reply with no target reads "alias：text"; a reply with a target reads "alias ",
            // then the replied string, the target's alias and "：", and then the text.
            if (replies.get(i).getReplytoUser() == null) {
                text1 = replies.get(i).getUser().getAlias() + "：";
                text2 = "";
            } else {
                text1 = replies.get(i).getUser().getAlias() + " ";
                text2 = Config.resStr(mContext, R.string.replied) + replies.get(i).getReplytoUser().getAlias() + "：";
            }

            String content = text1 + text2 + text3;

            SpannableString str = new SpannableString(content);

            // Span bounds come from the part lengths: alias "A" with no target gives text1 "A：",
            // so green covers [0,2) and the gray span is empty at [2,2).
            str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            str.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666666)), text1.length(), text1.length() + text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textview.setText(str);

            holder.repliesLayout.addView(textview);
        }
    }


    /**
     * Only null and the empty string count as empty; whitespace-only text is shown.
     */
    public boolean isEmpty(String text) {
        return null == text || text.equals("");
    }

    @Override
    public void onClick(View v) {
        // Only the like-count view is handled; its tag holds the row position set in
        // setDateGoodDiscuss.
        switch (v.getId()) {
            case R.id.c_t_tv_like_good:
                int position_p = (int) v.getTag();
                doLike("true".equals(mlist.get(position_p).getIsLiked()), mlist.get(position_p).getId(), (TextView) v);
                break;
        }
    }

    /**
     * Sends a PUT to like when the entry is not liked, or a DELETE to unlike when it is, both to
     * PUT_TIME_LINE_LIKE plus the entry id and "/like". On success it shows a toast, changes the
     * bean's count by one, sets its isLiked string, and updates the tapped view if that view still
     * holds the entry.
     */
    private void doLike(boolean liked, int id, final TextView view) {
        // The entry is taken from the view's tag at tap time and kept in the callbacks, so a later
        // recycle of the view does not change which entry is updated.
        final DynamicBean bean = mlist.get((int) view.getTag());
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        RequestParams params = new RequestParams();

        String url = FusionCode.PUT_TIME_LINE_LIKE + id + "/like";

        if (!liked) {
            client.put(url, mContext, params, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content, mContext);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);

                    String str = Config.resStr(mContext, R.string.point_like_success);
                    Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();


                    // The bean captured at request time is updated. The icon and shown count change
                    // only if the view still shows it.
                    bean.setLikeCount(bean.getLikeCount() + 1);
                    bean.setIsLiked("true");
                    // If the list was replaced and no longer holds the bean, indexOf gives -1,
                    // which matches no position tag, so the view is left alone.
                    if (Integer.valueOf(mlist.indexOf(bean)).equals(view.getTag())) {
                        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
                        view.setText(bean.getLikeCount() + "");
                    }

                }
            });
        } else {
            client.delete(url, mContext, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);

                    String string = Config.resStr(mContext, R.string.cancel_like);
                    Toast.makeText(mContext, string, Toast.LENGTH_SHORT).show();
                    // Mirrors the like branch: the count goes down by one and isLiked is set to
                    // "false", the string that getView and onClick compare against.
                    bean.setLikeCount(bean.getLikeCount() - 1);
                    bean.setIsLiked("false");
                    if (Integer.valueOf(mlist.indexOf(bean)).equals(view.getTag())) {
                        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gooded, 0, 0, 0);
                        view.setText(bean.getLikeCount() + "");
                    }
                }
            });
        }
    }
}
