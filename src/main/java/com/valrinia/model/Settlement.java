/*
 * Holds the checkout state for one provider: its cart lines, an optional jjg product, coupons,
 * discount amounts, delivery and payment method lists with their adapters, delivery cost objects
 * and a failure message. The list getters create empty lists on first use. The adapter getters
 * build an adapter over the current list once and then return the cached one. getProductStr and
 * getJJGStr flatten the cart lines and the jjg product into delimited strings.
 */
package com.valrinia.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.CartItemAdapter;
import unnamed.DeliveryMethodAdapter;
import unnamed.PaymentMethodAdapter;

/**
 * 
 * 
 * 
 *         结算
 */
public class Settlement {

  private String providerId;
  private String providerName;
  private String remark;
  // 购物车信息
  private List<CartItemModel> buyCarModels;
  // 清仓甩卖商品信息
  private CartProduct jjgProdsModel;
  /**
   * Shared by two accessor pairs, getAdapter/setAdapter and
   * getJieSuanShangPinAdapter/setJieSuanShangPinAdapter. Setting it through either pair replaces
   * what both pairs return.
   */
  private CartItemAdapter adapter;
  // 其他
  private String analysisld;
  // 优惠券列表
  private List<CouponModel> couponsList;
  // 店铺优惠金额
  private int youhui;
  /**
   * Starts false; only setSucceed changes it.
   */
  private boolean succeed = false;
  // 赏金币抵扣金额
  private int kuaigoubi;

  private int quantity;

  // 全结算失败后提示信息,如避免提交未选择支付方式或配送方式错误
  private String msg;

  // 支付方式列表
  private List<PaymentMethod> paymentMethods;

  // 配送方式列表
  private List<DeliveryMethod> deliveryMethods;

  // 配送方式适配器
  private DeliveryMethodAdapter deliveryMethodAdapter;

  // 支付方式适配器
  private PaymentMethodAdapter paymentMethodAdapter;
  /**
   * 店铺配送费
   */
  private double deliveryCost;
  /**
   * 店铺配送费对象
   */
  private JSONObject resultObject;
  /**
   * 配送费对象
   */
  private JSONObject payDevliverObject;

  public CartProduct getJjgProdsModel() {
    return jjgProdsModel;
  }

  public void setJjgProdsModel(CartProduct jjgProdsModel) {
    this.jjgProdsModel = jjgProdsModel;
  }

  public int getYouhui() {
    return youhui;
  }

  public void setYouhui(int youhui) {
    this.youhui = youhui;
  }

  public List<CouponModel> getCouponsList() {
    return couponsList;
  }

  public void setCouponsList(List<CouponModel> couponsList) {
    this.couponsList = couponsList;
  }

  public String getAnalysisld() {
    return analysisld;
  }

  public void setAnalysisld(String analysisld) {
    this.analysisld = analysisld;
  }

  public int getKuaigoubi() {
    return kuaigoubi;
  }

  public void setKuaigoubi(int kuaigoubi) {
    this.kuaigoubi = kuaigoubi;
  }

  /**
   * getQuantity and setQuantity read and write quantity.
   */
  public int getQuantity() {
    return quantity;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  /**
   * 配送方式适配器
   * 
   * @return the peisongfanshi_Adapter
   */
  public DeliveryMethodAdapter getPeisongfanshi_Adapter(Context context) {
    // Returns null only while no delivery list exists. Once getDeliverywaylist has run, an adapter
    // is built even over an empty list.
    if (deliveryMethods == null) {
      return null;
    }

    // The adapter is built once, using the first context passed in, and later calls ignore their
    // context. A list installed afterwards through setDeliverywaylist is not picked up until
    // setPeisongfanshi_Adapter clears or replaces the cached adapter.
    if (deliveryMethodAdapter == null) {
      deliveryMethodAdapter = new DeliveryMethodAdapter(context, deliveryMethods);
    }
    return deliveryMethodAdapter;
  }

  /**
   * 配送方式适配器
   * 
   * @param peisongfanshi_Adapter the peisongfanshi_Adapter to set
   */
  public void setPeisongfanshi_Adapter(DeliveryMethodAdapter peisongfanshi_Adapter) {
    this.deliveryMethodAdapter = peisongfanshi_Adapter;
  }

  /**
   * 支付方式适配器
   * 
   * @return the zhifufangshi_Adapter
   */
  public PaymentMethodAdapter getZhifufangshi_Adapter(Context context) {

    // Follows the same rules as the delivery adapter: it returns null while paymentMethods is
    // null, and calling getPaymentwaylist ends that by creating an empty list.
    if (paymentMethods == null) {
      return null;
    }

    // Cached after the first call, so the context and list seen at that point stay in use until
    // setZhifufangshi_Adapter replaces the adapter.
    if (paymentMethodAdapter == null) {
      paymentMethodAdapter = new PaymentMethodAdapter(context, paymentMethods);
    }
    return paymentMethodAdapter;
  }

  /**
   * 支付方式适配器
   * 
   * @param zhifufangshi_Adapter the zhifufangshi_Adapter to set
   */
  public void setZhifufangshi_Adapter(PaymentMethodAdapter zhifufangshi_Adapter) {
    this.paymentMethodAdapter = zhifufangshi_Adapter;
  }

  /**
   * 商品支付列表
   * 
   * @return paymentMethods
   */
  public List<PaymentMethod> getPaymentwaylist() {

    // Because the list is created here, callers can add to the returned list and
    // getZhifufangshi_Adapter will then see those additions.
    if (paymentMethods == null) {
      paymentMethods = new ArrayList<PaymentMethod>();
    }
    return paymentMethods;
  }

  /**
   * 商品支付列表
   * 
   * @param paymentwaylist the paymentwaylist to set
   */
  public void setPaymentwaylist(List<PaymentMethod> paymentwaylist) {
    this.paymentMethods = paymentwaylist;
  }

  /**
   * 商品配送列表
   * 
   * @return the deliverywaylist
   */
  public List<DeliveryMethod> getDeliverywaylist() {

    // Created lazily so callers can add methods straight to the returned list. This also makes
    // getPeisongfanshi_Adapter stop returning null.
    if (deliveryMethods == null) {
      deliveryMethods = new ArrayList<DeliveryMethod>();
    }
    return deliveryMethods;
  }

  /**
   * 商品配送列表
   * 
   * @param deliverywaylist the deliverywaylist to set
   */
  public void setDeliverywaylist(List<DeliveryMethod> deliverywaylist) {
    this.deliveryMethods = deliverywaylist;
  }

  /**
   * 得到配送费对象
   * 
   * @return
   */
  public JSONObject getPayDevliverObject() {
    return payDevliverObject;
  }

  /**
   * 设置配送费对象
   * 
   * @param payDevliverObject
   */
  public void setPayDevliverObject(JSONObject payDevliverObject) {
    this.payDevliverObject = payDevliverObject;
  }

  /**
   * 得到店铺配送费对象
   * 
   * @return
   */
  public JSONObject getResultObject() {
    return resultObject;
  }

  /**
   * 设置店铺配送费对象
   * 
   * @param resultObject
   */
  public void setResultObject(JSONObject resultObject) {
    this.resultObject = resultObject;
  }

  public CartItemAdapter getAdapter() {
    return adapter;
  }

  public void setAdapter(CartItemAdapter adapter) {
    this.adapter = adapter;
  }

  public double getDeliveryCost() {
    return deliveryCost;
  }

  public void setDeliveryCost(double deliveryCost) {
    this.deliveryCost = deliveryCost;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public boolean isSucceed() {
    return succeed;
  }

  public void setSucceed(boolean succeed) {
    this.succeed = succeed;
  }

  public CartItemAdapter getJieSuanShangPinAdapter() {
    return adapter;
  }

  public void setJieSuanShangPinAdapter(CartItemAdapter adapter) {
    this.adapter = adapter;
  }

  public String getProviderId() {
    return providerId;
  }

  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }

  public String getProviderName() {
    return providerName;
  }

  public void setProviderName(String providerName) {
    this.providerName = providerName;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public List<CartItemModel> getBuyCarModels() {

    // Never returns null, which getProductStr relies on when it loops over the result.
    if (buyCarModels == null) {
      buyCarModels = new ArrayList<CartItemModel>();
    }
    return buyCarModels;
  }

  public void setBuyCarModels(List<CartItemModel> buyCarModels) {
    this.buyCarModels = buyCarModels;
  }

  /**
   * Builds one productId:count:specId:storeId; segment per cart line, each ending in a semicolon.
   * For example, two lines give p1:2:s1:st1;p2:1:s3:st1; and an empty cart gives an empty string.
   */
  public String getProductStr() {
    StringBuilder shangpinString = new StringBuilder();
    for (int i = 0; i < getBuyCarModels().size(); i++) {
      shangpinString.append(getBuyCarModels().get(i).getProductId() + ":"
          + getBuyCarModels().get(i).getCount() + ":"
          + getBuyCarModels().get(i).getSpecId() + ":"
          + getBuyCarModels().get(i).getStoreId() + ";");
    }
    return shangpinString.toString();
  }

  /**
   * Gives jjgId:specId of the held jjg product, for example j9:s4, or an empty string when none is
   * set. Unlike getProductStr, it adds no trailing separator.
   */
  public String getJJGStr() {
    StringBuilder jjgShangpinString = new StringBuilder();
    if (jjgProdsModel != null) {
      jjgShangpinString.append(jjgProdsModel.getJjgId() + ":"
          + jjgProdsModel.getSpecId());
    }
    return jjgShangpinString.toString();
  }

  /**
   * Labels quantity as i and prints both JSON objects and all lists in full.
   */
  @Override
  public String toString() {
    return "JieSuanModel [providerId=" + providerId + ", providerName="
        + providerName + ", remark=" + remark + ", buyCarModels="
        + buyCarModels + ", jjgProdsModel=" + jjgProdsModel + ", adapter="
        + adapter + ", analysisld=" + analysisld + ", couponsList="
        + couponsList + ", youhui=" + youhui + ", succeed=" + succeed
        + ", kuaigoubi=" + kuaigoubi + ", i=" + quantity + ", msg=" + msg
        + ", paymentwaylist=" + paymentMethods + ", deliverywaylist="
        + deliveryMethods + ", peisongfanshi_Adapter=" + deliveryMethodAdapter
        + ", zhifufangshi_Adapter=" + paymentMethodAdapter
        + ", deliveryCost=" + deliveryCost + ", resultObject=" + resultObject
        + ", payDevliverObject=" + payDevliverObject + "]";
  }

}
