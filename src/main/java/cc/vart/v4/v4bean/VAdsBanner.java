/*
 * Activity-page banner with an image and an int pair: businessId names the target and businessType
 * its kind, and both are 0 when never set.
 */
package cc.vart.v4.v4bean;

/**
 * A banner of the activity page; businessType tells what businessId opens.
 */
public class VAdsBanner {

    private int businessId;
    /**
     * No kind values are defined here; the code that reads them decides what each one opens.
     */
    private int businessType;
    private String image;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
