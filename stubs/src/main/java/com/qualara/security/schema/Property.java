/*
 * Stand-in for the suite server schema's name/value pair (com.qualara.security.schema.Property).
 */
package com.qualara.security.schema;

public class Property {
	private String i_name;
	private String i_value;

	public Property(String name, String value) {
		i_name = name;
		i_value = value;
	}

	public String getName() {
		return i_name;
	}

	public String getValue() {
		return i_value;
	}
}
