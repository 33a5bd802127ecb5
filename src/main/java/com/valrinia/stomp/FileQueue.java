/*
 * Queue implementation that declares no members of its own.
 */
package com.valrinia.stomp;

public class FileQueue implements Queue {
}
