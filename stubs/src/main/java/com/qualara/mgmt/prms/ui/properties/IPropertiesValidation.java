/*
 * Stand-in for the Deployment Manager's validation of property pages, which the host calls before it closes them.
 */
package com.qualara.mgmt.prms.ui.properties;

public interface IPropertiesValidation {
	void validate() throws ValidationException;
}
