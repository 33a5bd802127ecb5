/*
 * Single-method callback that passes one int to the implementer.
 */
package com.valrinia.tools;

/**
 * 列表项删除监听
 */
public interface OnDeleteListener {
	public abstract void OnDelete(int i);
}
