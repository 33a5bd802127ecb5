/*
 * Empty marker interface declaring no methods, so implementing it adds no behaviour.
 */
package com.valrinia.stomp;

public interface Queue {
}
