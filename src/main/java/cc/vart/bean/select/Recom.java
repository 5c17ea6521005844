/*
 * Groups one day's home recommendations by kind. The kinds are exhibitions, exhibitions filed
 * under activitiesBeforeSleep, reading items in two lists, topics, venues, ticket and points
 * products, special topics and a single featured work set. RecommendationBean holds a list of
 * these groups, one per day, while Recommendation carries a single item of any kind, so the same
 * content exists in two shapes. Every list stays null until set, so code that walks all kinds must
 * null-check each one.
 */
package cc.vart.bean.select;

import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.v4.newbean.SpecialTopicsBean;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.Ticket;

import java.util.List;

/**
 * 首页推荐(按天)
 */
public class Recom {

    private int id;
    /**
     * The date is a plain String, so ordering days by it works only if the strings sort the same
     * way as the dates.
     */
    private String date;
    /**
     * Both exhibition lists are typed as Activitie, so each element fits either overload of
     * Recommendation.setActivitie.
     */
    private List<Activitie> activities;
    private List<Activitie> activitiesBeforeSleep;
    private List<Composition> compositions;
    private List<Composition> waysOfSeen;
    private List<Feed> feeds;
    private List<SpaceHallBean> pavilions;
    /**
     * Here activityProducts is a list of Ticket, but in Recommendation the same name holds a
     * single Ticket.
     */
    private List<Ticket> activityProducts;
    private List<Goods> scoreProducts;
    private List<SpecialTopicsBean> specialTopics;
    /**
     * Unlike every other content field here, works is a single Work_ and not a list. It stays null
     * until set.
     */
    private Work_ works;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Activitie> getActivities() {
        return activities;
    }

    public void setActivities(List<Activitie> activities) {
        this.activities = activities;
    }

    public List<Activitie> getActivitiesBeforeSleep() {
        return activitiesBeforeSleep;
    }

    public void setActivitiesBeforeSleep(List<Activitie> activitiesBeforeSleep) {
        this.activitiesBeforeSleep = activitiesBeforeSleep;
    }

    public List<Composition> getCompositions() {
        return compositions;
    }

    public void setCompositions(List<Composition> compositions) {
        this.compositions = compositions;
    }

    public List<Composition> getWaysOfSeen() {
        return waysOfSeen;
    }

    public void setWaysOfSeen(List<Composition> waysOfSeen) {
        this.waysOfSeen = waysOfSeen;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public List<SpaceHallBean> getPavilions() {
        return pavilions;
    }

    public void setPavilions(List<SpaceHallBean> pavilions) {
        this.pavilions = pavilions;
    }

    public List<Ticket> getActivityProducts() {
        return activityProducts;
    }

    public void setActivityProducts(List<Ticket> activityProducts) {
        this.activityProducts = activityProducts;
    }

    public List<Goods> getScoreProducts() {
        return scoreProducts;
    }

    public void setScoreProducts(List<Goods> scoreProducts) {
        this.scoreProducts = scoreProducts;
    }

    public List<SpecialTopicsBean> getSpecialTopics() {
        return specialTopics;
    }

    public void setSpecialTopics(List<SpecialTopicsBean> specialTopics) {
        this.specialTopics = specialTopics;
    }

    public Work_ getWorks() {
        return works;
    }

    public void setWorks(Work_ works) {
        this.works = works;
    }
}
