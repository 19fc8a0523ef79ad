// Stand-in for the monitoring agent.
package com.wily.util.feedback;

public class ModuleFeedback {
	public void info(Module module, String message) {
		System.out.println("INFO [" + module + "] " + message);
	}

	public void debug(Module module, String message) {
		System.out.println("DEBUG [" + module + "] " + message);
	}

	public void debug(String message) {
		System.out.println("DEBUG " + message);
	}
}
