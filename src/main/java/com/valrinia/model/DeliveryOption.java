/*
 * Bean for a delivery choice with an id, name, cost and selection flag. Unlike DeliveryMethod it
 * has only a no-argument constructor, so every field is set through setters.
 */
package com.valrinia.model;

public class DeliveryOption {

	   private String deliveryWay;
	   private String deliveryName;
	   private double deliveryCost;
	   /**
	    * False until setSelect is called; the cost likewise starts at 0.0.
	    */
	   private boolean select;
	   
	  public  DeliveryOption(){
	  	
	  }
	public double getDeliveryCost() {
		return deliveryCost;
	}
	public void setDeliveryCost(double deliveryCost) {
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
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}

}
