/*
 * Stand-in for the Deployment Manager's message bundle access: looks a key up and fills in its substitutions.
 */
package com.qualara.mgmt.common.core;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class MessageBase {
	protected static String getString(ResourceBundle bundle, String key) {
		return bundle.getString(key);
	}

	protected static String getString(ResourceBundle bundle, String key, Object[] substitutions) {
		return MessageFormat.format(bundle.getString(key), substitutions);
	}
}
