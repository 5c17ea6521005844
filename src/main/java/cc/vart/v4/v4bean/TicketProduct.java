/*
 * Serializable ticket product with a name, reminder text, a price range from start to end, stock
 * and its specs.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;
import java.util.List;

/**
 * A ticket product of an exhibition or member product, with its price range and specs.
 */
public class TicketProduct implements Serializable {

    private int id;
    private String name;
    private String reminder;
    /**
     * The range ends are stored apart from the specs and are not computed from the spec prices, so
     * the two must already agree when they arrive.
     */
    private double startPrice;
    private double endPrice;
    /**
     * Stock at the product level, separate from each spec's own stock; no sum is taken here.
     */
    private int stock;
    private List<TicketProductSpec> ticketProductSpec;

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

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(double endPrice) {
        this.endPrice = endPrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<TicketProductSpec> getTicketProductSpec() {
        return ticketProductSpec;
    }

    public void setTicketProductSpec(List<TicketProductSpec> ticketProductSpec) {
        this.ticketProductSpec = ticketProductSpec;
    }
}
