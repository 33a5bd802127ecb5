/*
 * Models one order read from order-detail JSON: the receiver, the shop, the costs, the status and
 * the product lines. The JSON constructor fills each field with org.json opt methods, so a missing
 * key gives an empty string, 0 for status or NaN for totalCost instead of an exception. Each
 * product line is built through OrderProduct2's JSON constructor. The getter and setter pairs just
 * read and write the matching fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单
 *
 */
public class Order2 {
    private String receiveAddress;      //dizhi_c
    private String receiveName;         //xingming_c
    private String receivePhone;        //dianhua_c
    private String shopAddress;         //dizhi_s
    private String shopContact;         //xingming_s
    private String shopPhone;           //dianhua_s
    private String shopName;            // dianpu
    private String deliveryCost;        //yunfei
    /**
     * The JSON constructor fills this from the same key as orderId, so the two match until a
     * setter changes one of them.
     */
    private String orderNumber;         //dingdanhao
    private String createDate;          //shijian
    private double totalCost;           //zongjia
    private String message;             //liuyan
    private String orderId;             //dingdanid
    /**
     * Stays null when the JSON has no prodlist or an empty one, so callers of getShangpings must
     * handle null.
     */
    private List<OrderProduct2> products;   //商品
    private int status;                 //处理

    public Order2() {

    }

    /**
     * 从 JSON 构造订单
     *
     * @param json
     */
    public Order2(JSONObject json) {

        try {
            // If there is no shop object, optJSONObject gives null and the next call throws. The
            // catch then leaves all four shop fields null, and the rest of the order is still
            // read.
            JSONObject object = json.optJSONObject("shop");
            this.shopAddress = object.optString("address");
            // Contact and shop name both come from the shop's name key, so getXingming_s and
            // getDianpu return the same value after parsing.
            this.shopContact = object.optString("name");
            this.shopPhone = object.optString("tel");
            this.shopName = object.optString("name");
        }
        catch (Exception ex){

        }

        this.receiveAddress = json.optString("receiveAddr");
        this.receiveName = json.optString("receiveName");
        this.receivePhone = json.optString("receivePhone");
        this.orderId = json.optString("orderId");
        this.message = json.optString("message");
        this.deliveryCost = json.optString("deliveryCost");
        this.orderNumber = json.optString("orderId");
        this.createDate = json.optString("createDate");
        // optDouble yields NaN when totalCost is missing or not numeric, so check the value before
        // formatting or summing it.
        this.totalCost = json.optDouble("totalCost");
        // A missing status reads as 0.
        this.status = json.optInt("status");
        JSONArray jsonSps = json.optJSONArray("prodlist");
        if (jsonSps != null && jsonSps.length() > 0) {
            products = new ArrayList<OrderProduct2>();
            // Keeps the array order; each element becomes one OrderProduct2.
            for (int k = 0; k < jsonSps.length(); k++) {
                OrderProduct2 model = new OrderProduct2(jsonSps.optJSONObject(k));
                products.add(model);
            }
        }
    }

    /**
     * 获取处理状态
     */
    public int getChuli() {
        return status;
    }

    public void setChuli(int chuli) {
        this.status = chuli;
    }

    public List<OrderProduct2> getShangpings() {
        return products;
    }

    public void setShangpings(List<OrderProduct2> shangpings) {
        this.products = shangpings;
    }

    public String getDizhi_c() {
        return receiveAddress;
    }

    public void setDizhi_c(String dizhi_c) {
        this.receiveAddress = dizhi_c;
    }

    public String getXingming_c() {
        return receiveName;
    }

    public void setXingming_c(String xingming_c) {
        this.receiveName = xingming_c;
    }

    public String getDianhua_c() {
        return receivePhone;
    }

    public void setDianhua_c(String dianhua_c) {
        this.receivePhone = dianhua_c;
    }

    public String getDizhi_s() {
        return shopAddress;
    }

    public void setDizhi_s(String dizhi_s) {
        this.shopAddress = dizhi_s;
    }

    public String getXingming_s() {
        return shopContact;
    }

    public void setXingming_s(String xingming_s) {
        this.shopContact = xingming_s;
    }

    public String getDianhua_s() {
        return shopPhone;
    }

    public void setDianhua_s(String dianhua_s) {
        this.shopPhone = dianhua_s;
    }

    public String getDianpu() {
        return shopName;
    }

    public void setDianpu(String dianpu) {
        this.shopName = dianpu;
    }

    public String getYunfei() {
        return deliveryCost;
    }

    public void setYunfei(String yunfei) {
        this.deliveryCost = yunfei;
    }

    public String getDingdanhao() {
        return orderNumber;
    }

    public void setDingdanhao(String dingdanhao) {
        this.orderNumber = dingdanhao;
    }

    public String getShijian() {
        return createDate;
    }

    public void setShijian(String shijian) {
        this.createDate = shijian;
    }

    public double getZongjia() {
        return totalCost;
    }

    public void setZongjia(double zongjia) {
        this.totalCost = zongjia;
    }

    public String getLiuyan() {
        return message;
    }

    public void setLiuyan(String liuyan) {
        this.message = liuyan;
    }

    public String getDingdanid() {
        return orderId;
    }

    public void setDingdanid(String dingdanid) {
        this.orderId = dingdanid;
    }
}
