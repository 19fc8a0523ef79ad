// Stand-in for the monitoring agent.
package com.wily.introscope.agent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnvironmentAdministrator {
	private static final Pattern KDockerId = Pattern.compile("docker[/-]([0-9a-f]{64})");

	public String getContainerId() {
		try {
			Matcher matcher = KDockerId.matcher(new String(Files.readAllBytes(Paths.get(System.getProperty("cgroup.file",
					"/proc/self/cgroup")))));
			return matcher.find() ? matcher.group(1) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
