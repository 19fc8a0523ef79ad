/*
 * Publishes the Docker container ID of the monitored Linux process to the agent, both as a string
 * metric and as an attribute on transaction traces. Starting the service registers a hot
 * configuration property, then asks the agent for the container ID; if it is null, nothing else is
 * started. Otherwise a daemon single-thread scheduler runs the metric worker, and a trace
 * post-processor decorates each trace component. The static volatile flag, flipped by the
 * property, lets the scheduled worker skip its work without being cancelled.
 */
package com.ca.apm.introscope.extension.docker;

import com.ca.apm.introscope.extension.ICloudConstants;
import com.wily.introscope.agent.IAgent;
import com.wily.introscope.agent.IEventListener;
import com.wily.introscope.agent.service.IDynamicService;
import com.wily.introscope.agent.stat.DataAccumulatorFactory;
import com.wily.introscope.spec.server.transactiontrace.TransactionComponentData;
import com.wily.util.feedback.Module;
import com.wily.util.properties.hot.BooleanConfigurationProperty;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DockerService implements ICloudConstants, IDynamicService {

	private static final String KDockerServiceEnabled = "com.wily.introscope.agent.docker.enabled";
	private static final Boolean KDockerServiceDefaultValue = true;
	/**
	 * Read by the scheduler thread and written by the configuration property, so volatile keeps
	 * the change visible across threads.
	 */
	private static volatile boolean fEnabled = true;

	private IAgent fAgent = null;
	private DataAccumulatorFactory fDaf;
	private String fContainerId;
	private Module fModule = new Module("DockerService");
	private ScheduledExecutorService fExecutor;
	private Runnable fWorker;

	private boolean startDockerWorker() {
		fContainerId = fAgent.IAgent_getEnvironmentAdministrator().getContainerId();
		// A null container ID means the process is outside a container, so the scheduler and trace
		// listener are never created.
		if (fContainerId == null) {
			return false;
		}
		fExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = Executors.defaultThreadFactory().newThread(r);
				// As a daemon thread, the worker does not keep the JVM alive on exit.
				thread.setDaemon(true);
				return thread;
			}
		});

		fWorker = new SendDockerIDMetrics();
		// An initial delay of zero publishes the ID at once, then once an hour.
		fExecutor.scheduleAtFixedRate(fWorker, 0L, 1L, TimeUnit.HOURS);
		fAgent.IAgent_getModuleFeedback().info(fModule, "Docker Service Daemon thread started");
		fAgent.addTransactionTraceEventPostProcessor(new DockerTraceEventListener());

		fAgent.IAgent_getModuleFeedback().info(fModule, "Trace event listener registered successfully");
		return true;
	}

	private boolean isLinux() {
		String operatingSystem = System.getProperty("os.name").toLowerCase();
		// Matches lowercased names such as "linux" via "nux"; any other OS returns early from
		// startService.
		if (operatingSystem.contains("nix") || operatingSystem.contains("nux")) {
			return true;
		}
		return false;
	}

	@Override
	public void IAgentService_stopService(IAgent iAgent) throws Exception {
		// Stays null when the service never got a container ID, so this guard avoids a null
		// dereference.
		if (fExecutor != null) {
			fExecutor.shutdown();
		}
	}

	@Override
	public int IAgentService_getServiceVersion() {
		return 2;
	}

	@Override
	public void IAgentService_startService(IAgent iAgent, Map map) throws Exception {
		if (!isLinux()) {
			return;
		}
		// fAgent must be set before the property is built, because its constructor reads the
		// agent's feedback and localizer.
		fAgent = iAgent;

		fAgent.IAgent_getModuleFeedback().info(fModule, "Starting DockerService...");

		fAgent.IAgent_getConfigurationManager().add(new DockerServiceEnabledProperty(), true);

		if (startDockerWorker()) {
			fAgent.IAgent_getModuleFeedback().info(fModule, "Done Starting DockerService");
		} else {
			fAgent.IAgent_getModuleFeedback().info(fModule,
					"Shutting down DockerService as this process is not running within a Docker container");
		}

	}

	private class DockerServiceEnabledProperty extends BooleanConfigurationProperty {
		private DockerServiceEnabledProperty() {
			super(KDockerServiceEnabled, KDockerServiceDefaultValue,
					"Docker Service Enabled", true, false, fAgent.IAgent_getModuleFeedback(), fModule,
					fAgent.IAgent_getStringLocalizer());
		}

		@Override
		public void set(Object newValue) {
			// Unboxes the new value, so a null value throws a NullPointerException.
			fEnabled = (Boolean)newValue;
		}
	}

	private class SendDockerIDMetrics implements Runnable {

		private SendDockerIDMetrics() {
			// Publishing from the constructor happens only when both the agent and the factory are
			// already set.
			if ((fAgent == null) || (fDaf == null)) {
				return;
			}
			fDaf = fAgent.IAgent_getDataAccumulatorFactory();
			fDaf.safeGetStringEveryEventDataAccumulator("Host:Container ID")
					.IStringEveryEventDataAccumulator_addString(fContainerId);
		}


		@Override
		public void run() {
			// A disabled property leaves the schedule running and only suppresses each update.
			if (!fEnabled) {
				return;
			}
			fAgent.IAgent_getModuleFeedback().debug("Updating DockerID metrics with " + fContainerId);
			// The factory is fetched from the agent on each run instead of being cached.
			fDaf = fAgent.IAgent_getDataAccumulatorFactory();
			fDaf.safeGetStringEveryEventDataAccumulator("Host:Container ID")
					.IStringEveryEventDataAccumulator_addString(fContainerId);
		}
	}

	private class DockerTraceEventListener implements IEventListener {
		@Override
		public void noticeEvent(TransactionComponentData transactionComponentData) {
			fAgent.IAgent_getModuleFeedback().debug(fModule, "Decorating TTPlugin.globalAttribute.containerId with " +
					fContainerId);
			// Runs for every trace event the agent post-processes, tagging it with the ID captured
			// at startup.
			transactionComponentData.setParameterValue("TTPlugin.globalAttribute.containerId", fContainerId);
		}

	}
}
