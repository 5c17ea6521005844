/*
 * Full-screen pager over the images in the "Url" string-list extra, opened at the "position"
 * extra. init clamps the position, attaches an adapter that builds one ImageView per page, and
 * keeps the counter label in step through the page listener. A tap on any image closes the screen.
 */
package cc.vart.utils.iamge;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.ImageUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片浏览: "Url" 为图片地址列表, "position" 为打开时显示的那一张; 点图片关闭
 */
@ContentView(R.layout.activity_picture_view)
public class PictureViewActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.vp_picture)
    ViewPager vp_picture;
    @ViewInject(R.id.tv_index)
    TextView tv_index;

    private ArrayList<String> urls;

    @Override
    public void init() {
        urls = getIntent().getStringArrayListExtra("Url");
        if (urls == null) {
            // A missing extra gives an empty pager and a hidden counter rather than a crash.
            urls = new ArrayList<String>();
        }
        int position = getIntent().getIntExtra("position", 0);
        // 越界的位置从第一张开始
        if (position < 0 || position >= urls.size()) {
            // For example, position 7 with 5 urls opens the first image.
            position = 0;
        }
        vp_picture.setAdapter(new PicturePagerAdapter());
        vp_picture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndex(position);
            }
        });
        vp_picture.setCurrentItem(position);
        // The counter is set here as well, so it is right before any page change is reported.
        setIndex(position);
    }

    @Override
    public void bindViews() {

    }

    /**
     * 显示 "当前/总数", 如 "2/5"; 只有一张时不显示
     */
    private void setIndex(int position) {
        if (urls.size() > 1) {
            tv_index.setVisibility(View.VISIBLE);
            tv_index.setText((position + 1) + "/" + urls.size());
        } else {
            tv_index.setVisibility(View.GONE);
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView, so an identity check is the match test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new view, and destroyItem removes it from the container again when
            // the pager drops that page.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 地址后面的 "#宽|高" 不是图片服务器认的部分
            ImageUtils.setImage(context, Config.getOriginalUrl(urls.get(position)), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
