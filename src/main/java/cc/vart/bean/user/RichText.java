/*
 * A plain holder for a text value with an English variant, an integer id, a creation time string,
 * a transient flag and an elapsed-time text, exposed through paired accessors with no logic.
 */
package cc.vart.bean.user;

public class RichText {

    private String Value;
    private String ValueEn;
    private int Id;
    private String CreatedTime;
    private boolean IsTransient;
    private String ElapseTimeText;


    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getValueEn() {
        return ValueEn;
    }

    public void setValueEn(String valueEn) {
        ValueEn = valueEn;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    /**
     * By JavaBeans rules this is-getter maps to a property named "isTransient", matching
     * setIsTransient.
     */
    public boolean isIsTransient() {
        return IsTransient;
    }

    public void setIsTransient(boolean isTransient) {
        IsTransient = isTransient;
    }

    public String getElapseTimeText() {
        return ElapseTimeText;
    }

    public void setElapseTimeText(String elapseTimeText) {
        ElapseTimeText = elapseTimeText;
    }

}
