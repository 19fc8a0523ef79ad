/*
 * Checks that DockerService finds a container id in cgroup text and passes it to the stub agent,
 * both as a Host:Container ID value and as a containerId trace attribute. Each test calls start,
 * which writes the cgroup text to a temp file named by the cgroup.file property and starts a
 * service on the shared agent. restore resets the JVM-wide properties that the tests change.
 */
package com.ca.apm.introscope.extension.docker;

import static org.junit.Assert.*;

import com.wily.introscope.agent.Agent;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class DockerServiceTest {
	/**
	 * Formats 42 as 64 hex digits (62 zeros, then 2a), which is the length the container-id
	 * pattern requires.
	 */
	private static final String KId = String.format("%064x", 42);
	private static final String KEnabled = "com.wily.introscope.agent.docker.enabled";
	private static final String KOs = System.getProperty("os.name");
	private final Agent fAgent = new Agent();

	private DockerService start(String cgroup) throws Exception {
		// Files.createTempFile fails unless the target directory already exists, so the tests must
		// run from the project root after a build.
		System.setProperty("cgroup.file",
				Files.write(Files.createTempFile(Paths.get("target"), null, null), cgroup.getBytes()).toString());
		DockerService service = new DockerService();
		service.IAgentService_startService(fAgent, new HashMap());
		return service;
	}

	private List<String> reported() {
		return fAgent.IAgent_getDataAccumulatorFactory().fValues.get("Host:Container ID");
	}

	@After
	public void restore() {
		System.clearProperty("cgroup.file");
		System.clearProperty(KEnabled);
		System.setProperty("os.name", KOs);
	}

	@Test
	public void reportsAndTagsTheContainerId() throws Exception {
		start("12:memory:/docker/" + KId);
		// Polls at most 100 times, 20 ms apart (about two seconds), because the test expects the
		// value to arrive after start has returned.
		for (int i = 0; i < 100 && (reported() == null || reported().isEmpty()); i++) {
			Thread.sleep(20);
		}
		assertEquals(KId, reported().get(0));
		assertEquals(KId, fAgent.trace().fParameters.get("TTPlugin.globalAttribute.containerId"));
	}

	@Test
	public void thePropertySwitchesReportingOffAndOn() throws Exception {
		System.setProperty(KEnabled, "false");
		Field field = DockerService.class.getDeclaredField("fWorker");
		field.setAccessible(true);
		Runnable worker = (Runnable)field.get(start("1:name=systemd:/system.slice/docker-" + KId + ".scope"));
		worker.run();
		assertNull(reported());
		fAgent.IAgent_getConfigurationManager().setPropertyValue(KEnabled, true);
		worker.run();
		assertEquals(KId, reported().get(0));
	}

	@Test
	public void doesNothingOutsideAContainerOrOffLinux() throws Exception {
		start("4:memory:/user.slice");
		System.setProperty("os.name", "Windows 10");
		start("12:memory:/docker/" + KId);
		// Neither start may report anything: the first cgroup holds no docker id, and the second
		// runs with os.name set to a non-Linux value.
		assertNull(reported());
		assertTrue(fAgent.trace().fParameters.isEmpty());
	}
}
