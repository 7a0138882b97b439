package com.qualara.mgmt.content.core.authorization.plugins;

import com.qualara.security.schema.Property;

/**
 * Contract for supporting single sign on.
 */
public interface ISingleSignOnContributor {

	/**
	 * 
	 * @return response with the service token
	 */
	public Object getServiceToken();

	/**
	 * @param properties
	 *            the properties to set
	 */
	public void setProperties(Property []properties);

	/**
	 * @param service
	 *            the webService to set
	 */
	public void setWebService(Object service);

	/**
	 * @return the name on the subject making the request
	 */
	public String getSubjectUserName();

	/**
	 * @return the logInfo
	 */
	public String getLogInfo();

	/**
	 * Logs off the session.
	 */
	public void logOff();
}
