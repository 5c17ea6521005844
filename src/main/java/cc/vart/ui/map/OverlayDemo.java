/*
 * Shows a 2D AMap map for a coordinate passed in the intent and gives subclasses one hook for
 * drawing on it. onCreate reads the coordinate, centers the camera on it and only then calls
 * addOverlay, so an overlay always sees a non-null latLng. The MapView is driven by this
 * activity's lifecycle callbacks, and each one is forwarded after the super call.
 */
package cc.vart.ui.map;

import android.os.Bundle;

import cc.vart.R;
import cc.vart.bean.common.Coordinate;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 地图: 以 COORDINATE 传入的坐标为中心显示高德 2D 地图, 标题为 "name"
 */
@ContentView(R.layout.activity_map)
public class OverlayDemo extends V4AppCompatBaseAcivity {

    public static final String COORDINATE = "coordinate";

    @ViewInject(R.id.mv_map)
    MapView mv_map;

    protected AMap aMap;
    /**
     * 没有坐标时为 null
     */
    protected LatLng latLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView 要跟着页面的生命周期走
        mv_map.onCreate(savedInstanceState);
        aMap = mv_map.getMap();
        // Without this extra nothing is centered, latLng stays null and addOverlay is never
        // called.
        Coordinate coordinate = (Coordinate) getIntent().getSerializableExtra(COORDINATE);
        if (coordinate != null) {
            latLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
            // Centers and zooms in a single camera move, before any overlay is added.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
            addOverlay();
        }
    }

    /**
     * 地图移到坐标后调用, 子类在这里往地图上加东西
     */
    protected void addOverlay() {

    }

    @Override
    public void init() {
        new HeadViewUtils(context).setTitle(getIntent().getStringExtra("name"));
    }

    @Override
    public void bindViews() {

    }

    /**
     * The map needs every lifecycle step forwarded, paired with the onCreate call above.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mv_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv_map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv_map.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv_map.onDestroy();
    }
}
