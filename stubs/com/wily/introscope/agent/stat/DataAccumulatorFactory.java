// Stand-in for the monitoring agent.
package com.wily.introscope.agent.stat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataAccumulatorFactory {
	public final Map<String, List<String>> fValues = new ConcurrentHashMap<>();

	public interface IStringEveryEventDataAccumulator {
		void IStringEveryEventDataAccumulator_addString(String value);
	}

	public IStringEveryEventDataAccumulator safeGetStringEveryEventDataAccumulator(String name) {
		return value -> {
			fValues.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>()).add(value);
			System.out.println(name + " = " + value);
		};
	}
}
