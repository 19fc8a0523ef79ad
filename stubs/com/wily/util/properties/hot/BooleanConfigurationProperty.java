// Stand-in for the monitoring agent.
package com.wily.util.properties.hot;

import com.wily.util.feedback.Module;
import com.wily.util.feedback.ModuleFeedback;

public class BooleanConfigurationProperty {
	public final String fKey;
	public final Boolean fDefaultValue;

	public BooleanConfigurationProperty(String key, Boolean defaultValue, String displayName, boolean firstFlag,
			boolean secondFlag, ModuleFeedback feedback, Module module, Object stringLocalizer) {
		fKey = key;
		fDefaultValue = defaultValue;
	}

	public void set(Object newValue) {
	}
}
