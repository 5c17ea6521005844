/*
 * A serializable record describing one product in a member program, holding scalar fields and an
 * embedded ProductBean that are set and read back through accessors. No method here computes or
 * checks anything: every setter stores its argument and every getter returns the stored value, so
 * all constraints on ranges or consistency (for example between productId and product) must come
 * from whoever fills the object.
 */
package cc.vart.bean.user;

import cc.vart.bean.ProductBean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure, and adding,
 * removing or retyping a field makes previously serialized instances unreadable.
 */
public class MemberProgramProductBean implements Serializable
{
  private int id;
  private String name;
  private int productId;
  private double price;
  private int validDays;
  private int cardNumberLength;
  private int startNumber;
  private String prefix;
  private String suffix;
  private double integral;
  private boolean isAduit;
  private boolean isGenerate;
  private String image;

  /**
   * Held separately from productId; nothing here keeps the two in agreement.
   */
  private ProductBean product;

  public ProductBean getProduct() {
    return product;
  }

  public void setProduct(ProductBean product) {
    this.product = product;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setProductId(int productId) {
    this.productId = productId;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setValidDays(int validDays) {
    this.validDays = validDays;
  }

  public void setCardNumberLength(int cardNumberLength) {
    this.cardNumberLength = cardNumberLength;
  }

  public void setStartNumber(int startNumber) {
    this.startNumber = startNumber;
  }

  public void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public void setIntegral(double integral) {
    this.integral = integral;
  }

  /**
   * Named with a get/set "Is" prefix rather than an is-getter, so JavaBeans-based mapping sees the
   * property as "isAduit"; the same holds for isGenerate below.
   */
  public void setIsAduit(boolean isAduit) {
    this.isAduit = isAduit;
  }

  public void setIsGenerate(boolean isGenerate) {
    this.isGenerate = isGenerate;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public int getId() {
    return this.id;
  }
  public String getName() {
    return this.name;
  }
  public int getProductId() {
    return this.productId;
  }
  public double getPrice() {
    return this.price;
  }
  public int getValidDays() {
    return this.validDays;
  }
  public int getCardNumberLength() {
    return this.cardNumberLength;
  }
  public int getStartNumber() {
    return this.startNumber;
  }
  public String getPrefix() {
    return this.prefix;
  }
  public String getSuffix() {
    return this.suffix;
  }
  public double getIntegral() {
    return this.integral;
  }
  public boolean getIsAduit() {
    return this.isAduit;
  }
  public boolean getIsGenerate() {
    return this.isGenerate;
  }
  public String getImage() {
    return this.image;
  }

  /**
   * String fields are wrapped in single quotes and nulls print literally, e.g. a null name yields
   * name='null'; the product entry uses ProductBean's own toString, or "null" when unset.
   */
  @Override
  public String toString() {
    return "MemberProgramProductBean{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", productId=" + productId +
            ", price=" + price +
            ", validDays=" + validDays +
            ", cardNumberLength=" + cardNumberLength +
            ", startNumber=" + startNumber +
            ", prefix='" + prefix + '\'' +
            ", suffix='" + suffix + '\'' +
            ", integral=" + integral +
            ", isAduit=" + isAduit +
            ", isGenerate=" + isGenerate +
            ", image='" + image + '\'' +
            ", product=" + product +
            '}';
  }
}
