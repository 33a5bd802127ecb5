package com.valrinia.model;

/**
 * 商品详情（ComendTools 持有的当前商品；目前只作引用）。
 */
public class ShangPinXiangQingModel {


}
