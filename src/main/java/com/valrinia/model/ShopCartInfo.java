/*
 * Parses one shop's cart response into lists of out-of-stock items, invalid product ids and valid
 * jjg products, plus the shop's coupon and jjg promotion values. The JSON constructor does all the
 * work in one pass. The shop id comes from the caller rather than from the JSON.
 */
package com.valrinia.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;

//购物车信息
public class ShopCartInfo {

  String shopId;
  // 店铺优惠券
  String promoCoupon;
  // 店铺有效赏金币
  String promoJjg;
  // 无货或库存不足的商品
  List<String> invalid;
  // 无货或库存不足的商品(型号+数量)
  List<NoStockItem> noStockModelList;
  // 店铺包含的有效商品
  List<CartProduct> jjgProdsModels;

  public String getShopId() {
    return shopId;
  }

  public void setShopId(String shopId) {
    this.shopId = shopId;
  }

  public String getPromoCoupon() {
    return promoCoupon;
  }

  public void setPromoCoupon(String promoCoupon) {
    this.promoCoupon = promoCoupon;
  }

  public String getPromoJjg() {
    return promoJjg;
  }

  public void setPromoJjg(String promoJjg) {
    this.promoJjg = promoJjg;
  }

  public List<String> getInvalid() {
    return invalid;
  }

  public void setInvalid(List<String> invalid) {
    this.invalid = invalid;
  }

  public List<NoStockItem> getNoStockModelList() {
    return noStockModelList;
  }

  public void setNoStockModelList(List<NoStockItem> noStockModelList) {
    this.noStockModelList = noStockModelList;
  }

  public List<CartProduct> getJjgProdsModels() {
    return jjgProdsModels;
  }

  public void setJjgProdsModels(List<CartProduct> jjgProdsModels) {
    this.jjgProdsModels = jjgProdsModels;
  }

  /**
   * Leaves every field null, so all values must then come through setters.
   */
  public ShopCartInfo() {
    // DO NOTHING
  }

  public ShopCartInfo(JSONObject jsonObject, String shopId, Context context) {

    this.shopId = shopId;

    // noStock, invalid and jjgProds must all be present as arrays, because optJSONArray returns
    // null for a missing key and each loop calls length() on the result. Each element of noStock
    // and jjgProds must likewise be an object, since optJSONObject gives null otherwise.
    JSONArray JSONArray_nostock = jsonObject.optJSONArray("noStock");

    List<NoStockItem> noStockModels = new ArrayList<NoStockItem>();
    for (int i = 0; i < JSONArray_nostock.length(); i++) {
      NoStockItem noStockModel = new NoStockItem();
      JSONObject json_nostock = JSONArray_nostock.optJSONObject(i);
      noStockModel.setProdId(json_nostock.optString("prodId"));
      noStockModel.setSpecId(json_nostock.optString("specId"));
      // A missing or non-numeric stock becomes 0.
      noStockModel.setStock(json_nostock.optInt("stock"));
      noStockModels.add(noStockModel);
    }
    this.noStockModelList = noStockModels;
    // 取得无货或缺货的商品
    List<String> invalidIds = new ArrayList<String>();
    JSONArray JSONArray_invalid = jsonObject.optJSONArray("invalid");

    for (int i = 0; i < JSONArray_invalid.length(); i++) {
      // optString turns each element into its string form, so numeric ids are kept as text.
      invalidIds.add(JSONArray_invalid.optString(i));
    }
    this.invalid = invalidIds;

    this.promoCoupon = jsonObject.optString("promoCoupon");
    this.promoJjg = jsonObject.optString("promoJjg");
    List<CartProduct> jjgProdsModels = new ArrayList<CartProduct>();

    JSONArray JSONArray_jjgprofs = jsonObject.optJSONArray("jjgProds");

    for (int i = 0; i < JSONArray_jjgprofs.length(); i++) {

      JSONObject json = JSONArray_jjgprofs.optJSONObject(i);

      CartProduct jjgProdsModel = new CartProduct();

      jjgProdsModel.setJjgId(json.optString("jjgId"));

      // Falls back to 0.0 when jjgPrice is missing or not a number.
      jjgProdsModel.setJjgPrice(json.optDouble("jjgPrice", 0f));
      // The stored picture is the image base URI from AppConfig joined with the relative path. A
      // missing pic therefore leaves just the base URI.
      jjgProdsModel.setPic(AppConfig.getImageBaseUri(context)
          + json.optString("pic"));
      jjgProdsModel.setProdId(json.optString("prodId"));
      jjgProdsModel.setProdTitle(json.optString("prodTitle"));
      jjgProdsModel.setSpecName(json.optString("specName"));
      jjgProdsModel.setSpecId(json.optString("specId"));
      // shopId is not set on these products, so only this object carries it. Each product's num
      // stays 1 and check stays false.
      jjgProdsModels.add(jjgProdsModel);
    }

    this.jjgProdsModels = jjgProdsModels;
  }
}
