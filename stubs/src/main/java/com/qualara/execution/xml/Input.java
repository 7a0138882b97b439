/*
 * Stand-in for the execution template schema's input: a path on a system type.
 */
package com.qualara.execution.xml;

public class Input extends Simple {
	private String i_systemType;

	public String getSystemType() {
		return i_systemType;
	}

	public void setSystemType(String systemType) {
		i_systemType = systemType;
	}
}
