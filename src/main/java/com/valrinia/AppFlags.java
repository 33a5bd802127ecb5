/*
 * Holds a single compile-time boolean flag whose value is fixed to true.
 */
package com.valrinia;

public final class AppFlags {

	public static final boolean enabled = true;

}
