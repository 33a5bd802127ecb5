/*
 * Holds two int settings, increment and increasing, each 0 until its setter is called.
 */
package com.valrinia.model;

public class IncrementConfig {

	int increment;

	int increasing;

	public int getIncrement() {
		return increment;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public int getIncreasing() {
		return increasing;
	}

	public void setIncreasing(int increasing) {
		this.increasing = increasing;
	}

}
