// Stand-in for the monitoring agent.
package com.wily.introscope.agent;

import com.wily.util.properties.hot.BooleanConfigurationProperty;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationManager {
	private final Map<String, BooleanConfigurationProperty> fProperties = new HashMap<>();

	public void add(BooleanConfigurationProperty property, boolean flag) {
		fProperties.put(property.fKey, property);
		property.set(Boolean.valueOf(System.getProperty(property.fKey, property.fDefaultValue.toString())));
	}

	public void setPropertyValue(String key, Boolean value) {
		fProperties.get(key).set(value);
	}
}
