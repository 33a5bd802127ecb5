/*
 * A message receiver that also exposes its auth token and accepts error reports.
 */
package com.valrinia.stomp;

import java.util.Map;

public interface Authenticatable extends MessageReceiver {
	Object token();
	void error( Map props, String msg );
}
