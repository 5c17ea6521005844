/*
 * Shows one art work taken from the fragment arguments under "works": a cover image sized to the
 * screen width, a properties block, a description, up to three artist avatars, a comment count and
 * a collect button. onCreateView inflates the layout and injects the views through xUtils, then
 * setContentView reads the Works argument and initView fills each widget from it, so the argument
 * must be present before the view is built. One annotated click handler opens comments, artist
 * pages, an image viewer, the collect toggle or sharing. The Works object is shared state:
 * onActivityResult and the collect callbacks change it in place, so later clicks see the new
 * comment count and collected flag.
 */
package cc.vart.ui.fragment.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Properties;
import cc.vart.bean.work.Works;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.ui.view.LetterSpacingTextView;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.iamge.PictureViewActivity;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WorkDetailFragment extends Fragment {
    @ViewInject(R.id.image_backgroud)
    ImageView image_title;

    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @ViewInject(R.id.tv_number_2)
    TextView tv_number_2;

    @ViewInject(R.id.tv_artists)
    TextView tv_artists;

    @ViewInject(R.id.image_art_1)
    CustomShapeImageView image_art_1;

    @ViewInject(R.id.image_art_2)
    CustomShapeImageView image_art_2;

    @ViewInject(R.id.image_art_3)
    CustomShapeImageView image_art_3;

    @ViewInject(R.id.tvDes)
    LetterSpacingTextView tvDes;

    @ViewInject(R.id.textNO)
    TextView textNO;

    @ViewInject(R.id.llayout2)
    RelativeLayout llayout2;

    @ViewInject(R.id.tv_work_details)
    TextView tv_work_details;

    @ViewInject(R.id.iv_work_details)
    ImageView iv_work_details;

    @ViewInject(R.id.tvWorkDescriptionTitle)
    TextView tvWorkDescriptionTitle;

    @ViewInject(R.id.work_collect_btn)
    ImageButton work_collect_btn;

    /**
     * Deserialized from the arguments in setContentView; its comment count and collected flag are
     * later changed in place by onActivityResult and the collect callbacks.
     */
    private Works works;

    /**
     * Captured in onCreateView and used for intents, the request helper and the toasts shown from
     * request callbacks.
     */
    private Activity myActivity;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; onPageStart here is paired with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("WorkDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WorkDetailFragment");
    }

    /**
     * The artist avatar click cases check this list's size to decide whether a slot holds an
     * artist.
     */
    private List<Artists> artistList = new ArrayList<Artists>();
    private boolean isVisible = false;

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    /**
     * Supplied by the host through setTvTitle; setContentView writes the work number into it only
     * if it is already set and isVisible is true when the view is built.
     */
    private TextView tvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myActivity = getActivity();

        // Inflated without a parent; the returned view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.activity_work_detail, null);

        // Injection must run before setContentView, because that method and initView read the
        // injected fields.
        x.view().inject(this, view);

        setContentView();
        return view;
    }


    /**
     * Reads the Works argument and sets the image counter, e.g. three images give "1/3", while one
     * image or none hides the counter; then builds the rest of the view.
     */
    protected void setContentView() {
        works = (Works) getArguments().getSerializable("works");

        if (tvTitle != null && isVisible) {
            tvTitle.setText(works.getNumber());
        }

        if (works.getImages() != null && works.getImages().size() > 1) {
            textNO.setText("1/" + works.getImages().size());
        } else {
            textNO.setVisibility(View.GONE);
        }

        initView();
    }

    /**
     * Ten view ids share this handler; ff_1 and work_comment_btn fall through to the same comment
     * case.
     */
    @Event(value = {R.id.ff_1, R.id.work_comment_btn, R.id.image_art_3, R.id.ll_1, R.id.image_art_2, R.id.image_art_1, R.id.image_backgroud, R.id.work_collect_btn, R.id.ddddddddd, R.id.work_share_btn}, type = View.OnClickListener.class)
    private void clickEvent(View v) {

        switch (v.getId()) {
            case R.id.ff_1:
            case R.id.work_comment_btn://跳转评论界面

                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtra("Id", works.getId());
                intent.putExtra("type", "works");
                // Request code 3002 is the one onActivityResult checks before refreshing the
                // comment badge.
                startActivityForResult(intent, 3002);

                break;
            case R.id.image_art_1:
                // Each avatar slot opens its artist only when the list is long enough to hold it:
                // slot one needs at least one artist, slot two at least two, slot three at least
                // three.
                if (artistList != null && artistList.size() > 0) {
                    Intent i1 = new Intent(myActivity, VArtistDetailActivity.class);
                    i1.putExtra("Id", works.getArtists().get(0).getId());
                    startActivity(i1);
                }
                break;
            case R.id.image_art_2:
                if (artistList != null && artistList.size() > 1) {
                    Intent i2 = new Intent(myActivity, VArtistDetailActivity.class);
                    i2.putExtra("Id", works.getArtists().get(1).getId());
                    startActivity(i2);
                }
                break;
            case R.id.image_art_3:
                if (artistList != null && artistList.size() > 2) {
                    Intent i3 = new Intent(myActivity, VArtistDetailActivity.class);
                    i3.putExtra("Id", works.getArtists().get(2).getId());
                    startActivity(i3);
                }
                break;
            case R.id.ll_1:
                // The full artist list opens only when there are more than three artists, more
                // than the avatar slots can show.
                if (artistList != null && artistList.size() > 3) {
                    Intent listIntent = new Intent(myActivity, ArtistListActivity.class);
                    listIntent.putExtra("list", (Serializable) artistList);
                    startActivity(listIntent);
                }
                break;
            case R.id.image_backgroud:
                Intent intent_pic = new Intent(getActivity(), PictureViewActivity.class);
                ArrayList<String> list = new ArrayList<String>();
                // A work with no image list opens the viewer with an empty list.
                if (works.getImages() != null) {
                    list.addAll(works.getImages());
                }
                intent_pic.putStringArrayListExtra("Url", list);
                startActivity(intent_pic);

                break;
            case R.id.work_collect_btn:

                // The collect request is sent only when UserUtils.isShowLoginView returns true.
                if (UserUtils.isShowLoginView(getActivity(), "tv_add_group")) {
                    // The collected flag is a string; a work already marked "true" is passed as
                    // true and so gets removed, any other value gets added.
                    if (("true").equals(works.getIsCollected())) {
                        putCollectActivity(true);
                    } else {
                        putCollectActivity(false);
                    }
                }
                break;

            case R.id.work_share_btn:

                // Builds the share text, e.g. artists A and B with a first property value V give
                // "A，B\nV"; a work with no artists gives a single space.
                StringBuffer text = new StringBuffer();

                if (works.getArtists() != null && works.getArtists().size() > 0) {
                    for (int i = 0; i < works.getArtists().size(); i++) {
                        if (i == works.getArtists().size() - 1) {
                            text.append(works.getArtists().get(i).getName());
                        } else {
                            text.append(works.getArtists().get(i).getName() + "\uFF0C");
                        }
                    }

                    if (!text.toString().isEmpty()) {
                        text.append("\n");
                    }

                    // Only the first property's value is appended, and only when there are
                    // artists and a property list.
                    for (int j = 0; works.getProperties() != null && j < works.getProperties().size(); j++) {
                        if (j == 0) {
                            text.append(works.getProperties().get(0).getValue());
                        }
                    }
                } else {
                    text.append(" ");
                }

                // The share picture is avatarImage when it is not empty, otherwise coverImage; the
                // title is the found-work string followed by the work name.
                if (TextUtils.isEmpty(works.getAvatarImage())) {
                    Config.cutFigure(works.getCoverImage(), 200, 200);
                    Config.showShare(4, getActivity(), works.getCoverImage(),
                            text.toString(), works.getShareUrl(), getString(R.string.vart_found_work) + works.getName());
                } else {
                    Config.cutFigure(works.getAvatarImage(), 200, 200);
                    Config.showShare(4, getActivity(), works.getAvatarImage(),
                            text.toString(), works.getShareUrl(), getString(R.string.vart_found_work) + works.getName());
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs only for the comment screen's result with data; a missing "commentCount" extra
        // reads as 0, which hides the badge.
        if (data != null && requestCode == 3002) {

            // Stored back as a string because Works keeps the count as a string, which initView
            // and this method parse.
            works.setCommentCount("" + data.getIntExtra("commentCount", 0));
            if (Integer.parseInt(works.getCommentCount()) > 0) {
                tv_number_2.setVisibility(View.VISIBLE);
                tv_number_2.setText(works.getCommentCount() + "");
            } else {
                tv_number_2.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Fills every widget from works, in this order: cover image, properties, description, name,
     * artists, collect icon, comment badge.
     */
    private void initView() {

        setImageViewPath();

        StringBuffer sb = new StringBuffer();
        if (works.getProperties() != null && works.getProperties().size() > 0) {

            for (int i = 0; i < works.getProperties().size(); i++) {
                Properties p = works.getProperties().get(i);
                // Each property becomes one "name:value" line, e.g. a property named Material with
                // value oil gives "Material:oil\n".
                sb.append(p.getName() + ":" + p.getValue() + "\n");
            }

        }

        // With no properties the details arrow is hidden and the details text is left unset.
        if (TextUtils.isEmpty(sb.toString())) {
            iv_work_details.setVisibility(View.GONE);
        } else {
            tv_work_details.setText(sb.toString());
        }
        // Text takes priority over description; when both are empty the description title is made
        // INVISIBLE, which keeps its space in the layout.
        if (!TextUtils.isEmpty(works.getText())) {
            tvDes.setText(works.getText());
        } else {
            if (!TextUtils.isEmpty(works.getDescription())) {
                tvDes.setText(works.getDescription());
            } else {
                tvWorkDescriptionTitle.setVisibility(View.INVISIBLE);
            }
        }

        tv_name.setText(works.getName());//作品名
        artistList.clear();
        if (works.getArtists() != null) {
            // artistList is refilled here, so it reflects the artists present when the view was
            // built.
            artistList.addAll(works.getArtists());
        }

        if (artistList != null && artistList.size() > 0) {

            // Artist text is written only for a single artist: name, then a line with birth date
            // and birth place, or just birth place when the date is empty.
            if (artistList.size() == 1) {
                if (TextUtils.isEmpty(Utils.toString(artistList.get(0).getBirthDate()))) {
                    tv_artists.setText(Utils.toString(artistList.get(0).getName()) + "\n" + Utils.toString(artistList.get(0).getBirthPlace()));
                } else {
                    tv_artists.setText(Utils.toString(artistList.get(0).getName()) + "\n" + Utils.toString(artistList.get(0).getBirthDate()) + "  " + "  " + Utils.toString(artistList.get(0).getBirthPlace()));
                }
            }
            llayout2.setVisibility(View.VISIBLE);

            // The first avatar is always shown once there is an artist; the second and third are
            // loaded only when the list reaches that length.
            ImageUtils.setImage(getContext(), Config.cutFigure(artistList.get(0).getAvatarImage()), image_art_1);
            image_art_1.setUserType(3);
            image_art_1.setVisibility(View.VISIBLE);

            if (artistList.size() > 1) {
                ImageUtils.setImage(getContext(), Config.cutFigure(artistList.get(1).getAvatarImage()), image_art_2);
                image_art_2.setVisibility(View.VISIBLE);
                image_art_2.setUserType(3);
            }

            if (artistList.size() > 2) {
                ImageUtils.setImage(getContext(), Config.cutFigure(artistList.get(2).getAvatarImage()), image_art_3);
                image_art_3.setVisibility(View.VISIBLE);
                image_art_3.setUserType(3);
            }
        } else {
            llayout2.setVisibility(View.GONE);
        }


        // The collect icon follows the string flag; only the exact value "true" counts as
        // collected.
        if (("true").equals(works.getIsCollected())) {
            work_collect_btn.setImageResource(R.mipmap.btn_uncollect);
        } else {
            work_collect_btn.setImageResource(R.mipmap.btn_collect);
        }

        // The comment count must be a decimal integer string here; Integer.parseInt throws
        // NumberFormatException otherwise.
        if (Integer.parseInt(works.getCommentCount()) > 0) {
            tv_number_2.setVisibility(View.VISIBLE);
            tv_number_2.setText(works.getCommentCount() + "");
        } else {
            tv_number_2.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the cover view to the screen width and a height derived from the size after '#' in the
     * image path, then loads the image.
     */
    private void setImageViewPath() {
        // Falls back to image when coverImage is empty.
        String path = works.getCoverImage();
        if (TextUtils.isEmpty(path)) {
            path = works.getImage();
        }
        // the image size follows '#' in the path as width|height; without '#' no size is read
        String tmpstr = path.indexOf('#') >= 0 ? path.split("#", -1)[1] : null;
        int a = 0, b = 0;
        if (tmpstr != null) {
            String[] strs = tmpstr.split("[|]");
            if (strs != null && strs.length > 0) {
                try {
                    // A part missing after '|' throws inside the try and is ignored; if only the
                    // first parse succeeds, a is set and b stays 0, so the square fallback below
                    // applies.
                    a = Integer.parseInt(strs[1]);
                    b = Integer.parseInt(strs[0]);
                } catch (Exception e) {
                }
            }
        }

        // Scales the height to keep the image's aspect ratio at full screen width, e.g. a 1080 px
        // screen with 800|600 gives 1080*600/800 = 810. If b is still 0 the image falls back to a
        // square.
        int imageHeight = b > 0 ? (DeviceUtil.getScreenWidth(getActivity()) * a) / b : DeviceUtil.getScreenWidth(getActivity());
        int imageWidth = DeviceUtil.getScreenWidth(getActivity());

        // The layout params are set before the load so the view takes its final size whether or
        // not the image has arrived yet.
        path = Config.cutFigure(path, imageWidth, imageHeight);
        ViewGroup.LayoutParams h = image_title.getLayoutParams();
        h.width = imageWidth;
        h.height = imageHeight;
        image_title.setLayoutParams(h);
        ImageUtils.setImage(getActivity(), path, image_title);


    }


    /**
     * Sends DELETE to collection/works/{id} when the work is collected and PUT when it is not, on
     * the same path.
     */
    private void putCollectActivity(boolean IsCollected) {
        if (IsCollected) {
            final RequestDataHttpUtils requests = new RequestDataHttpUtils(myActivity);
            requests.setUrlHttpMethod("collection/works/" + works.getId(), HttpMethod.DELETE);
            requests.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String str) {
                    // A new User event is posted to the default EventBus for its subscribers, then
                    // the local flag and icon are switched to match the server.
                    EventBus.getDefault().post(new User());
                    works.setIsCollected("false");
                    work_collect_btn.setImageResource(R.mipmap.btn_collect);
                    Toast.makeText(myActivity, R.string.cancel_collection, Toast.LENGTH_SHORT).show();
                }

                // Errors are ignored, so the flag and icon stay as they were when a request fails.
                @Override
                public void onError(String msg, int responseCode) {

                }
            });
        } else {
            final RequestDataHttpUtils requests = new RequestDataHttpUtils(myActivity);
            requests.setUrlHttpMethod("collection/works/" + works.getId(), HttpMethod.PUT);
            requests.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String str) {
                    EventBus.getDefault().post(new User());
                    // The flag is set to "true" so the next click on the button sends DELETE.
                    works.setIsCollected("true");
                    work_collect_btn.setImageResource(R.drawable.work_collected_3x);
                    Toast.makeText(myActivity, R.string.collection_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(String msg, int responseCode) {

                }
            });
        }

    }
}
