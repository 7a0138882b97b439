/*
 * Stand-in for the execution template schema's choice item: a value and its display text.
 */
package com.qualara.execution.xml;

public class Item {
	private String i_value;
	private String i_display;

	public String getValue() {
		return i_value;
	}

	public void setValue(String value) {
		i_value = value;
	}

	public String getDisplay() {
		return i_display;
	}

	public void setDisplay(String display) {
		i_display = display;
	}
}
