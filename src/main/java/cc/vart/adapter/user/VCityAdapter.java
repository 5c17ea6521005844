/*
 * Lists countries, each with its flag, name, code and a grid of its cities, and returns the city
 * the user taps to the hosting Activity. A toggle on each country row shows or hides that
 * country's city block. Tapping a city calls setResult. setResult saves the city's id, name and
 * continent in shared preferences, sends the city back in an Intent with result code 1005 and
 * closes the Activity.
 */
package cc.vart.adapter.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.view.GridViewVart;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.Country;
import cc.vart.v4.v4bean.CountryCity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VCityAdapter extends BaseQuickAdapter<Country,BaseViewHolder>{

    /**
     * The hosting Activity. The adapter reads resources through it, builds the nested city grid
     * with it, and uses it to deliver the result and finish.
     */
    private Activity mActivity;

    public VCityAdapter(Activity Act) {
        super(R.layout.v_item_city);
        this.mActivity=Act;
    }

    /**
     * Resolves a country's flag name to a resource id at run time, so each flag must exist as a
     * mipmap resource named exactly as getFlagImage returns it.
     */
    public int getResource(String imageName) {
        int resId = mActivity.getResources().getIdentifier(imageName, "mipmap", "cc.vart");
        //如果没有在"mipmap"下找到imageName,将会返回0
        return resId;
    }
    @Override
    protected void convert(BaseViewHolder holder, final Country item) {
        holder.setText(R.id.tvCity, item.getName());
        holder.setText(R.id.tvCityEn, item.getCode());
        holder.setImageResource(R.id.ivHead,getResource(item.getFlagImage()));
        GridViewVart mGvCourse=(GridViewVart)holder.getView(R.id.gv_courses);
        final LinearLayout ll=(LinearLayout)holder.getView(R.id.ll);
        final ImageView ivStatus=(ImageView)holder.getView(R.id.ivStatus);
        // The expanded state is read from ll's own visibility rather than kept per Country. Each
        // tap flips ll between VISIBLE and GONE and swaps the arrow icon to match.
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ll.getVisibility()==View.VISIBLE){
                    ll.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.mipmap.v_ic_city_unfold);
                }else{
                    ll.setVisibility(View.VISIBLE);
                    ivStatus.setImageResource(R.mipmap.v_ic_city_hide);
                }
            }
        });
        // A new CommonAdapter is set on every bind. It is built over this country's city list and
        // inflates one v4_item_item_city cell per CountryCity.
        mGvCourse.setAdapter(new CommonAdapter<CountryCity>(mActivity,item.getCities(),R.layout.v4_item_item_city) {
            @Override
            public void convert(ViewHolder holder, final CountryCity item, int position) {
                View llBg=holder.getView(R.id.llBg);
                ImageView ivCity=(ImageView)holder.getView(R.id.iv);
                ImageUtils.setImage(mActivity,item.getTitleImage(),ivCity);
                holder.setText(R.id.tv_city_name,item.getName());
                TextView tvCityName=(TextView)holder.getView(R.id.tv_city_name);
                TextView tvSpace=(TextView)holder.getView(R.id.tvSpace);
                // The current city gets the dark background and white text; any other city gets
                // the light background and c_1b1b1b text. Both branches set the background and
                // both text colours, so a reused cell never keeps the previous city's styling.
                if(item.isCurrentCity()){
                    llBg.setBackgroundResource(R.drawable.shape_bg_454344);
                    tvCityName.setTextColor(mActivity.getResources().getColor(R.color.white));
                    tvSpace.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else{
                    llBg.setBackgroundResource(R.drawable.shape_c_bg_white_4d000000);
                    tvCityName.setTextColor(mActivity.getResources().getColor(R.color.c_1b1b1b));
                    tvSpace.setTextColor(mActivity.getResources().getColor(R.color.c_1b1b1b));
                }
                // Names longer than six characters drop to 12 sp so they fit the cell. A
                // seven-character name gets 12 sp, a six-character name 16 sp.
                if(item.getName().length()>6){
                    tvCityName.setTextSize(12);
                }else{
                    tvCityName.setTextSize(16);
                }
                // A positive activity count is shown with the "个展览" label. When the count is zero
                // or less, the pavilion count is shown with "个场馆" instead.
                if(item.getActivityCount()>0){
                    holder.setText(R.id.tv_activity_count,item.getActivityCount()+"");
                    tvSpace.setText("个展览");
                }else{
                    holder.setText(R.id.tv_activity_count,item.getPavilionCount()+"");
                    tvSpace.setText("个场馆");
                }

                llBg.setTag(R.id.tag_second,position);
                llBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos=(Integer)v.getTag(R.id.tag_second);
                        // The click hands setResult the CountryCity captured when this cell was
                        // bound, not an item looked up again by position.
                        setResult(item);
                    }
                });

            }
        });

    }

    /**
     * A null city closes the Activity without a result and leaves preferences untouched. Otherwise
     * the city travels in the Intent under the key "city". Its id, name and continent are stored
     * before the result is set, so the caller's result and the saved preferences describe the same
     * choice.
     */
    public void setResult(CountryCity currentCity) {
        if(currentCity==null){
            mActivity.finish();
            return;
        }
        Intent it=new Intent();
        it.putExtra("city",currentCity);
        SharedPreferencesUtils.putInt(mActivity,"cityId",currentCity.getId());
        SharedPreferencesUtils.putValue(mActivity,"cityName",currentCity.getName());
        SharedPreferencesUtils.putValue(mActivity,"cityContinent",currentCity.getContinent());
        // The caller must check for result code 1005 in onActivityResult. setResult has to come
        // before finish for the result to be delivered.
        mActivity.setResult(1005,it);
        mActivity.finish();
    }
}
