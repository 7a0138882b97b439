/*
 * Stand-in for the execution template schema's simple parameter: a text value with a default.
 */
package com.qualara.execution.xml;

public class Simple extends Element {
	private String i_value;
	private String i_default;

	public String getValue() {
		return i_value;
	}

	public void setValue(String value) {
		i_value = value;
	}

	public String getDefault() {
		return i_default;
	}

	public void setDefault(String value) {
		i_default = value;
	}
}
