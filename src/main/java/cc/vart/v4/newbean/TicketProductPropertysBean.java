/*
 * Represents one named property, with a separate propertyName_en text, that can hold a list of
 * child entries of the same type. Entries can therefore nest to any depth through
 * ticketProductPropertys.
 */
package cc.vart.v4.newbean;

import java.io.Serializable;
import java.util.List;

public class TicketProductPropertysBean implements Serializable {
    private int id;
    private String propertyName;
    private String propertyName_en;
    private int parentId;
    private int TicketProductId;
    /**
     * A self-typed list that is null until set. Java serialization walks it recursively, so every
     * nested child must be reachable and serializable.
     */
    private List<TicketProductPropertysBean> ticketProductPropertys;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName_en() {
        return propertyName_en;
    }

    public void setPropertyName_en(String propertyName_en) {
        this.propertyName_en = propertyName_en;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getTicketProductId() {
        return TicketProductId;
    }

    public void setTicketProductId(int ticketProductId) {
        // Assigns the capitalized field directly. The lower-case parameter does not shadow it, so
        // no this is needed.
        TicketProductId = ticketProductId;
    }

    public List<TicketProductPropertysBean> getTicketProductPropertys() {
        return ticketProductPropertys;
    }

    public void setTicketProductPropertys(List<TicketProductPropertysBean> ticketProductPropertys) {
        this.ticketProductPropertys = ticketProductPropertys;
    }
}
