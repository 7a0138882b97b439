/*
 * Stand-in for the Deployment Manager's job step: its name and its work, whose "parameters" attribute holds the
 * step's execution template.
 */
package com.qualara.mgmt.prms.core.work;

import com.qualara.process.scheduling.AttributeValuePair;
import com.qualara.process.scheduling.GenericWork;

public class WorkEventWrapper {
	private static final String PARAMETERS = "parameters";
	private String i_name;
	private final GenericWork i_work;

	public WorkEventWrapper(String name, GenericWork work) {
		i_name = name;
		i_work = work;
	}

	public String getName() {
		return i_name;
	}

	public void setName(String name) {
		i_name = name;
	}

	public GenericWork getWork() {
		return i_work;
	}

	/**
	 * @return the execution template, or null when the work has none
	 */
	public String getTemplate() {
		AttributeValuePair pair = getParameters();
		return pair == null ? null : pair.getValue();
	}

	public void setTemplate(String template) {
		AttributeValuePair pair = getParameters();
		if (pair == null) {
			pair = new AttributeValuePair();
			pair.setAttributeName(PARAMETERS);
			i_work.addAttributeValuePair(pair);
		}
		pair.setValue(template);
	}

	private AttributeValuePair getParameters() {
		for (AttributeValuePair pair : i_work.getAttributeValuePair()) {
			if (PARAMETERS.equals(pair.getAttributeName())) {
				return pair;
			}
		}
		return null;
	}
}
