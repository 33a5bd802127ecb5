/*
 * One selectable delivery option: its id, display name, cost and description, plus a held
 * DeliveryMethodAdapter and a selected index that starts at 0. Settlement keeps a list of these
 * and hands that list to its own DeliveryMethodAdapter.
 */
package com.valrinia.model;

import unnamed.DeliveryMethodAdapter;

public class DeliveryMethod {
    /**
     * 配送方式ID
     */
    private String deliveryWay;
    /**
     * 配送方式名称
     */
    private String deliveryName;
    /**
     * 配送费用
     */
    private double deliveryCost;
    /**
     * 模板描述
     */
    private String deliveryDesc;

    /**
     * Only stored and returned through the peisongfanshi accessors; nothing in this class builds
     * it.
     */
    private DeliveryMethodAdapter peisongfanshiAdapter;

    /**
     * 默认选择第一项
     */
    private int index = 0;

    public String getDeliveryDesc() {
        return deliveryDesc;
    }

    public void setDeliveryDesc(String deliveryDesc) {
        this.deliveryDesc = deliveryDesc;
    }

    /**
     * 配送方式适配器
     *
     * @return the peisongfanshi_Adapter
     */
    public DeliveryMethodAdapter getPeisongfanshi_Adapter() {
        return peisongfanshiAdapter;
    }

    /**
     * 配送方式适配器
     *
     * @param peisongfanshi_Adapter the peisongfanshi_Adapter to set
     */
    public void setPeisongfanshi_Adapter(DeliveryMethodAdapter peisongfanshi_Adapter) {
        this.peisongfanshiAdapter = peisongfanshi_Adapter;
    }

    /**
     * deliveryCost arrives boxed and is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public DeliveryMethod(String deliveryWay, String deliveryName, Double deliveryCost, String deliveryDesc) {
        super();
        this.deliveryWay = deliveryWay;
        this.deliveryName = deliveryName;
        this.deliveryCost = deliveryCost;
        this.deliveryDesc = deliveryDesc;
    }

    /**
     * getIndex and setIndex read and write index.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Double getDeliveryCost() {
        return deliveryCost;
    }

    /**
     * This setter unboxes the same way as the constructor, so a null argument throws
     * NullPointerException. As a result, getDeliveryCost always returns a non-null boxed value.
     */
    public void setDeliveryCost(Double deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public String getDeliveryWay() {
        return deliveryWay;
    }

    public void setDeliveryWay(String deliveryWay) {
        this.deliveryWay = deliveryWay;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    /**
     * Labels index as i and prints the adapter through its own toString.
     */
    @Override
    public String toString() {
        return "PeiSongFangShiModel1 [deliveryWay=" + deliveryWay + ", deliveryName=" + deliveryName + ", deliveryCost="
                + deliveryCost + ", deliveryDesc=" + deliveryDesc + ", peisongfanshi_Adapter=" + peisongfanshiAdapter
                + ", i=" + index + "]";
    }

}
