/*
 * Stand-in for the scheduling schema's attribute of a work.
 */
package com.qualara.process.scheduling;

public class AttributeValuePair {
	private String i_attributeName;
	private String i_value;

	public String getAttributeName() {
		return i_attributeName;
	}

	public void setAttributeName(String attributeName) {
		i_attributeName = attributeName;
	}

	public String getValue() {
		return i_value;
	}

	public void setValue(String value) {
		i_value = value;
	}
}
