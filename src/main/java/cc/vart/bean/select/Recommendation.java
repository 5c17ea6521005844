/*
 * Represents one row of the home list. getItemType returns type, and the multi-item adapters of
 * BaseRecyclerViewAdapterHelper use that value to choose the row's layout. Besides type and its
 * display fields, the class keeps one slot per kind of content, from an exhibition to lists of
 * artists or venues. Nothing here ties which slot is filled to type, so whoever builds an item
 * must fill the slot that the layout for its type reads.
 */
package cc.vart.bean.select;

import cc.vart.bean.artist.Artists;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.v4.newbean.SpecialTopicsBean;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.V4Banner;
import cc.vart.v4.v4bean.VRBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 首页列表项
 */
public class Recommendation implements MultiItemEntity {

    private int id;
    /**
     * type doubles as the adapter view type, and getType and getItemType return the same value.
     * Changing it after the item is in an adapter therefore moves the row to a different layout.
     */
    private int type;
    /**
     * titleType and typeName are kept separately from type, and nothing here derives one from
     * another.
     */
    private int titleType;
    private String typeName;
    private String date;
    private Activitie activitie;
    private Composition composition;
    private Feed feed;
    private Work_ work;
    private SpaceHallBean pavilion;
    /**
     * This slot holds a single Ticket, while Recom uses the same name for a list.
     */
    private Ticket activityProducts;
    private Goods goods;
    private SpecialTopicsBean specialTopicsBean;
    private V4Banner banner;
    private VRBean vrBean;
    /**
     * artistList and spaceList hold whole lists within one row, unlike the single-object slots
     * above them.
     */
    private List<Artists> artistList;
    private List<SpaceHallBean> spaceList;

    /**
     * The old home list passes the Act it takes from Recom, which holds Activitie items.
     */
    public void setActivitie(Act activitie) {
        // The cast throws ClassCastException when the runtime object is a plain Act, while a null
        // passes through. Overloads are chosen by the argument's compile-time type, so an
        // expression typed as Activitie goes to the other setter. An expression typed as Act comes
        // here even when it holds an Activitie.
        this.activitie = (Activitie) activitie;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Activitie getActivitie() {
        return activitie;
    }

    public void setActivitie(Activitie activitie) {
        this.activitie = activitie;
    }

    public Composition getComposition() {
        return composition;
    }

    public void setComposition(Composition composition) {
        this.composition = composition;
    }

    public Feed getFeed() {
        return feed;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public Work_ getWork() {
        return work;
    }

    public void setWork(Work_ work) {
        this.work = work;
    }

    public SpaceHallBean getPavilion() {
        return pavilion;
    }

    public void setPavilion(SpaceHallBean pavilion) {
        this.pavilion = pavilion;
    }

    public Ticket getActivityProducts() {
        return activityProducts;
    }

    public void setActivityProducts(Ticket activityProducts) {
        this.activityProducts = activityProducts;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public SpecialTopicsBean getSpecialTopicsBean() {
        return specialTopicsBean;
    }

    public void setSpecialTopicsBean(SpecialTopicsBean specialTopicsBean) {
        this.specialTopicsBean = specialTopicsBean;
    }

    public V4Banner getBanner() {
        return banner;
    }

    public void setBanner(V4Banner banner) {
        this.banner = banner;
    }

    public VRBean getVrBean() {
        return vrBean;
    }

    public void setVrBean(VRBean vrBean) {
        this.vrBean = vrBean;
    }

    public List<Artists> getArtistList() {
        return artistList;
    }

    public void setArtistList(List<Artists> artistList) {
        this.artistList = artistList;
    }

    public List<SpaceHallBean> getSpaceList() {
        return spaceList;
    }

    public void setSpaceList(List<SpaceHallBean> spaceList) {
        this.spaceList = spaceList;
    }
}
