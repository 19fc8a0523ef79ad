// Stand-in for the monitoring agent.
package com.wily.introscope.agent;

import com.wily.introscope.spec.server.transactiontrace.TransactionComponentData;

public interface IEventListener {
	void noticeEvent(TransactionComponentData transactionComponentData);
}
