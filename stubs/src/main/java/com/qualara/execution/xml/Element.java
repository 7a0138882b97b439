/*
 * Stand-in for the execution template schema's base of its named, typed elements.
 */
package com.qualara.execution.xml;

public abstract class Element {
	private String i_name;
	private String i_objectType;

	public String getName() {
		return i_name;
	}

	public void setName(String name) {
		i_name = name;
	}

	public String getObjectType() {
		return i_objectType;
	}

	public void setObjectType(String objectType) {
		i_objectType = objectType;
	}
}
