/*
 * Callback taking a parse result flag and an integer status code.
 */
package com.evderen.tools;

public interface ParseCallback {
	void parseOk(boolean parsed, int statusCode);

}
