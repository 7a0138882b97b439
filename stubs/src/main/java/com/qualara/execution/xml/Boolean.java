/*
 * Stand-in for the execution template schema's boolean parameter.
 */
package com.qualara.execution.xml;

public class Boolean extends Element {
	private boolean i_value;

	public boolean getValue() {
		return i_value;
	}

	public void setValue(boolean value) {
		i_value = value;
	}
}
