/*
 * Plain holder for eight int counters that are set and read through accessors. All eight start at
 * 0, and nothing here keeps them consistent with each other.
 */
package com.valrinia.dto;

public class DingDanGeShuModel {
	private int weichuli_sp;
	private int weichuli;
	private int yichuli;
	private int yifahuo;
	private int yiwancheng ;
    private int weipingjia;
    private int yipingjia;
    /**
     * Set on its own like the other seven; no accessor derives it from them, so it need not equal
     * their sum.
     */
    private int count;
    
    
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getWeichuli_sp() {
		return weichuli_sp;
	}
	public void setWeichuli_sp(int weichuli_sp) {
		this.weichuli_sp = weichuli_sp;
	}
	public int getWeichuli() {
		return weichuli;
	}
	public void setWeichuli(int weichuli) {
		this.weichuli = weichuli;
	}
	public int getYichuli() {
		return yichuli;
	}
	public void setYichuli(int yichuli) {
		this.yichuli = yichuli;
	}
	public int getYifahuo() {
		return yifahuo;
	}
	public void setYifahuo(int yifahuo) {
		this.yifahuo = yifahuo;
	}
	public int getYiwancheng() {
		return yiwancheng;
	}
	public void setYiwancheng(int yiwancheng) {
		this.yiwancheng = yiwancheng;
	}
	public int getWeipingjia() {
		return weipingjia;
	}
	public void setWeipingjia(int weipingjia) {
		this.weipingjia = weipingjia;
	}
	public int getYipingjia() {
		return yipingjia;
	}
	public void setYipingjia(int yipingjia) {
		this.yipingjia = yipingjia;
	}
   
    
}
