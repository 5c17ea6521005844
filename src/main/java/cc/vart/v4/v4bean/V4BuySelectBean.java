/*
 * A choice on the buy screen that is either a named option with a type and a price, or a named
 * time range.
 */
package cc.vart.v4.v4bean;

/**
 * A date (name) or a session (startTime~endTime) to choose when buying; type 1 is the selected one.
 */
public class V4BuySelectBean {

    private String name;
    private int type;
    private double price;
    private String startTime;
    private String endTime;

    /**
     * The no-argument form leaves every field null or 0.
     */
    public V4BuySelectBean() {
    }

    /**
     * Sets name, type and price, while startTime and endTime stay null.
     */
    public V4BuySelectBean(String name, int type, double price) {
        this.name = name;
        this.type = type;
        this.price = price;
    }

    /**
     * Sets the name and the time range, while type and price stay 0, so this choice starts with
     * type 0 rather than the selected value 1.
     */
    public V4BuySelectBean(String name, String startTime, String endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
