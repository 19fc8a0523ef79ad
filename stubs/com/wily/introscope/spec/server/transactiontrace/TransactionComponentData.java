// Stand-in for the monitoring agent.
package com.wily.introscope.spec.server.transactiontrace;

import java.util.HashMap;
import java.util.Map;

public class TransactionComponentData {
	public final Map<String, String> fParameters = new HashMap<>();

	public void setParameterValue(String key, String value) {
		fParameters.put(key, value);
	}
}
