/*
 * Parameterless callback: implementers react to a notification that carries no data.
 */
package com.valrinia.tools;

/**
 * 首页订单数量改变接口
 */
public interface OrderNumber {
    public abstract void onChang();

}
