/*
 * Stand-in for the Deployment Manager's validation failure: a title and the messages gathered.
 */
package com.qualara.mgmt.prms.ui.properties;

import java.util.ArrayList;
import java.util.List;

public class ValidationException extends Exception {
	private static final long serialVersionUID = 1L;
	private final List<String> i_messages = new ArrayList<String>();

	public ValidationException(String title) {
		super(title);
	}

	public void addValidationMessage(String message) {
		i_messages.add(message);
	}

	public boolean hasValidationMessages() {
		return !i_messages.isEmpty();
	}

	public List<String> getValidationMessages() {
		return i_messages;
	}
}
