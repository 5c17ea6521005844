/*
 * Hosts one fragment chosen by the intent's type string and shows it in the ll_dynamic container,
 * with an optional title from the "title" extra. init reads both extras before bindViews uses
 * them. bindViews picks the fragment, gives some cases bundle arguments or a search icon in the
 * header, and commits a replace transaction. An unknown or missing type falls back to
 * DynamicFragment with the header title bar hidden.
 */
package cc.vart.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cc.vart.R;
import cc.vart.ui.activity.SearchActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.ui.fragment.home.VActivityFragment;
import cc.vart.ui.fragment.home.VAristsFragment;
import cc.vart.ui.fragment.home.VCompositionListFragment;
import cc.vart.ui.fragment.home.VListenExhibitionFragment;
import cc.vart.ui.fragment.home.VOnLineFragment;
import cc.vart.ui.fragment.home.VSpaceFragment;
import cc.vart.ui.fragment.home.VTimelineFragment;
import cc.vart.ui.fragment.home.VTopicFragment;
import cc.vart.ui.fragment.home.VVRFragment;
import cc.vart.ui.fragment.DynamicFragment;
import cc.vart.ui.fragment.user.VEFragment;
import cc.vart.ui.fragment.user.gallery.VPrivateGallerySpecialFragment;
import cc.vart.ui.fragment.user.gallery.VUserFragment;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4ui.VCompositionActivity;

import org.xutils.view.annotation.ContentView;

/**
 * 发现的对应
 */
@ContentView(R.layout.act_dynamic)
public class DynamicActivity extends V4AppCompatBaseAcivity {

    private HeadViewUtils headViewUtils;
    private Fragment df;
    /**
     * type starts as "" so that a missing extra reaches the default branch instead of switching on
     * null.
     */
    private String title, type = "";

    @Override
    public void init() {
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        // May be null; bindViews sets the header title only when Utils.stringIsValid accepts it
        // and otherwise leaves the layout's title.
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void bindViews() {
        headViewUtils = new HeadViewUtils(context);
        if(Utils.stringIsValid( title)){
            headViewUtils.setTitle(title);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        Bundle bundle;
        // Case labels are the exact strings that callers pass; any other string, a misspelling
        // included, gets the default fragment.
        switch (type) {
            case "v_ic_menu_online":
                df = new VOnLineFragment();
                break;
            case "v_ic_menu_changguan":
                df = new VSpaceFragment();
                // The share icon slot is reused as a search button here and in the artist and
                // reading cases.
                headViewUtils.setShareImage(R.mipmap.v_btn_search);
                headViewUtils.setIvShareClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, SearchActivity.class).putExtra("method", "spaceList"));
                    }
                });
                break;
            case "v_ic_menu_zhuanti":
                // Passes type 1 in the fragment arguments under "type".
                df = new VPrivateGallerySpecialFragment();
                bundle = new Bundle();
                bundle.putInt("type", 1);
                df.setArguments(bundle);
                break;
            case "v_ic_menu_huati":
                df = new VTopicFragment();
                break;
            case "v_ic_menu_huodong":
                df = new VActivityFragment();
                break;
            case "v_ic_menu_quanjingguanzhan":
                df = new VVRFragment();
                break;
            case "v_ic_menu_dongtai":
                df = new VTimelineFragment();
                break;
            case "v_all_e":
                df = new VEFragment();
                bundle = new Bundle();
                // Forwards the caller's onlineActivities Serializable unchanged to VEFragment.
                bundle.putSerializable("onlineActivities", getIntent().getSerializableExtra("onlineActivities"));
                df.setArguments(bundle);
                break;
            case "vUser":
                df = new VUserFragment();
                break;
            case "v_ic_menu_yishujia":
                df = new VAristsFragment();
                headViewUtils.setShareImage(R.mipmap.v_btn_search);
                headViewUtils.setIvShareClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the artist list with method "artistList", whereas the space case
                        // opens SearchActivity with "spaceList".
                        startActivity(new Intent(context, ArtistListActivity.class).putExtra("method", "artistList"));
                    }
                });
                break;
            case "v_ic_menu_shuiqiantingzhan":
                df = new VListenExhibitionFragment();
                break;
            case "v_ic_menu_yuedu":
                df = new VCompositionListFragment();
                headViewUtils.setShareImage(R.mipmap.v_btn_search);
                headViewUtils.setIvShareClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, VCompositionActivity.class));
                    }
                });
                break;
            default:
                df = new DynamicFragment();
                // The default fragment is shown without the header title bar.
                headViewUtils.getLlTitle().setVisibility(View.GONE);
                break;
        }
        // replace removes whatever fragment is in ll_dynamic before adding this one; commit
        // schedules the transaction rather than running it at once.
        ft.replace(R.id.ll_dynamic, df).commit();

    }

}
