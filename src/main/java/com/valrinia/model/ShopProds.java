/*
 * Pairs a shop id with a single CartProduct; both are null until their setters are called.
 */
package com.valrinia.model;

//购物车_店铺与商品
public class ShopProds {

  String shopId;

  CartProduct jjgProdsModel;

  public String getShopId() {
    return shopId;
  }

  public void setShopId(String shopId) {
    this.shopId = shopId;
  }

  public CartProduct getJjgProdsModel() {
    return jjgProdsModel;
  }

  public void setJjgProdsModel(CartProduct jjgProdsModel) {
    this.jjgProdsModel = jjgProdsModel;
  }

}
