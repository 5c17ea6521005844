/*
 * Describes one coin recharge product: its id, display name, prompt text, colour string and two
 * prices. It only stores values and computes nothing from them.
 */
package cc.vart.bean.user;

/**
 * 艺术币充值商品
 */
public class Coin {

    private int id;
    private String name;
    private String prompt;
    private String color;
    /**
     * Both prices are binary doubles, so sums can drift. For example 0.1 + 0.2 gives
     * 0.30000000000000004, so round before showing or comparing amounts.
     */
    private double activityPrice;
    private double memberPrice;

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

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }
}
