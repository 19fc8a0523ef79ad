// Stand-in for the monitoring agent: starts a service, hands it trace components.
package com.wily.introscope.agent;

import com.wily.introscope.agent.service.IDynamicService;
import com.wily.introscope.agent.stat.DataAccumulatorFactory;
import com.wily.introscope.spec.server.transactiontrace.TransactionComponentData;
import com.wily.util.feedback.ModuleFeedback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Agent implements IAgent {
	private final ConfigurationManager fConfigurationManager = new ConfigurationManager();
	private final DataAccumulatorFactory fDataAccumulatorFactory = new DataAccumulatorFactory();
	private final List<IEventListener> fPostProcessors = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		Agent agent = new Agent();
		IDynamicService service = (IDynamicService)Class.forName(args[0]).getDeclaredConstructor().newInstance();
		service.IAgentService_startService(agent, new HashMap());
		Thread.sleep(1000);
		for (int i = 1; i < args.length; i++) {
			System.out.println(args[i] + " " + agent.trace().fParameters);
		}
		service.IAgentService_stopService(agent);
	}

	public TransactionComponentData trace() {
		TransactionComponentData component = new TransactionComponentData();
		for (IEventListener postProcessor : fPostProcessors) {
			postProcessor.noticeEvent(component);
		}
		return component;
	}

	@Override
	public EnvironmentAdministrator IAgent_getEnvironmentAdministrator() {
		return new EnvironmentAdministrator();
	}

	@Override
	public ModuleFeedback IAgent_getModuleFeedback() {
		return new ModuleFeedback();
	}

	@Override
	public ConfigurationManager IAgent_getConfigurationManager() {
		return fConfigurationManager;
	}

	@Override
	public Object IAgent_getStringLocalizer() {
		return null;
	}

	@Override
	public DataAccumulatorFactory IAgent_getDataAccumulatorFactory() {
		return fDataAccumulatorFactory;
	}

	@Override
	public void addTransactionTraceEventPostProcessor(IEventListener listener) {
		fPostProcessors.add(listener);
	}
}
