/*
 * Carries one reason string for a shielded topic, with plain accessors.
 */
package cc.vart.v4.v4bean;

/**
 * Why a topic was shielded.
 */
public class ShieldInfoBean {

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
