/*
 * One node of a ticket product's property tree: each node has a name, an optional
 * TicketProductSpec, a list of child nodes of the same type and a checked flag for selection
 * state. Links are held both as the int parentId and as the child list, and nothing here keeps the
 * two consistent.
 */
package cc.vart.v4.v4bean;

import java.util.List;

/**
 * Description:门票的属性
 */
public class TicketProductProperty {
    private int id;
    private int parentId;
    private int ticketProductId;
    private String propertyName;//属性名
    private TicketProductSpec ticketProductSpec;
    /**
     * Null until set; each child may hold its own children, so walking the tree needs recursion or
     * a stack.
     */
    private List<TicketProductProperty> ticketProductPropertys;//this的子
    /**
     * Defaults to false, and isCheck and setCheck only read and write it.
     */
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getTicketProductId() {
        return ticketProductId;
    }

    public void setTicketProductId(int ticketProductId) {
        this.ticketProductId = ticketProductId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public TicketProductSpec getTicketProductSpec() {
        return ticketProductSpec;
    }

    public void setTicketProductSpec(TicketProductSpec ticketProductSpec) {
        this.ticketProductSpec = ticketProductSpec;
    }

    public List<TicketProductProperty> getTicketProductPropertys() {
        return ticketProductPropertys;
    }

    public void setTicketProductPropertys(List<TicketProductProperty> ticketProductPropertys) {
        this.ticketProductPropertys = ticketProductPropertys;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
