// Stand-in for the monitoring agent.
package com.wily.introscope.agent;

import com.wily.introscope.agent.stat.DataAccumulatorFactory;
import com.wily.util.feedback.ModuleFeedback;

public interface IAgent {
	EnvironmentAdministrator IAgent_getEnvironmentAdministrator();

	ModuleFeedback IAgent_getModuleFeedback();

	ConfigurationManager IAgent_getConfigurationManager();

	Object IAgent_getStringLocalizer();

	DataAccumulatorFactory IAgent_getDataAccumulatorFactory();

	void addTransactionTraceEventPostProcessor(IEventListener listener);
}
