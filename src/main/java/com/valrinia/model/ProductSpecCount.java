/*
 * Ties a product id and a spec id to a count, all three held as Strings.
 */
package com.valrinia.model;

public class ProductSpecCount {

  String productId;
  /**
   * Kept as a String, so callers must parse it before doing arithmetic with it.
   */
  String count;
  String specId;

  public ProductSpecCount() {}

  public ProductSpecCount(String prodtuctId, String count, String specId) {
    this.productId = prodtuctId;
    this.count = count;
    this.specId = specId;
  }

  /**
   * getProdtuctId and setProdtuctId read and write the productId field.
   */
  public String getProdtuctId() {
    return productId;
  }

  public void setProdtuctId(String prodtuctId) {
    this.productId = prodtuctId;
  }

  public String getCount() {
    return count;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public String getSpecId() {
    return specId;
  }

  public void setSpecId(String specId) {
    this.specId = specId;
  }

}
