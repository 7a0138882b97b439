/*
 * Stand-in for the scheduling schema's generic work: a work type and its attributes.
 */
package com.qualara.process.scheduling;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GenericWork extends Work {
	private String i_workType;
	private List<AttributeValuePair> i_attributes = new ArrayList<AttributeValuePair>();

	public String getWorkType() {
		return i_workType;
	}

	public void setWorkType(String workType) {
		i_workType = workType;
	}

	public AttributeValuePair[] getAttributeValuePair() {
		return i_attributes.toArray(new AttributeValuePair[i_attributes.size()]);
	}

	public void setAttributeValuePair(AttributeValuePair[] attributes) {
		i_attributes = new ArrayList<AttributeValuePair>(Arrays.asList(attributes));
	}

	public void addAttributeValuePair(AttributeValuePair attribute) {
		i_attributes.add(attribute);
	}
}
