/*
 * Holds the shared part of a recommended exhibition: id, name, brief, title image and the venue as
 * a SpaceHallBean. Activitie extends it with dates, counts and flags, so an Act reference may hold
 * either class. Recommendation.setActivitie(Act) relies on the runtime object being an Activitie.
 * Because Act is Serializable, its pavilion must also be serializable whenever it is set.
 */
package cc.vart.bean.select;

import cc.vart.bean.pavilion.SpaceHallBean;

import java.io.Serializable;

/**
 * 首页推荐里的展览
 */
public class Act implements Serializable {

    private int id;
    private String name;
    private String brief;
    private String titleImage;
    private SpaceHallBean pavilion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public SpaceHallBean getPavilion() {
        return pavilion;
    }

    public void setPavilion(SpaceHallBean pavilion) {
        this.pavilion = pavilion;
    }
}
