/*
 * Stand-in for the content repository schema's resource identifier.
 */
package com.qualara.repository.schema;

public class ResourceID {
	private String i_value;

	public String getValue() {
		return i_value;
	}

	public void setValue(String value) {
		i_value = value;
	}
}
