/*
 * Declares a contract for objects that take property settings and a service object, then expose a
 * service token, user name, log text and log-off.
 */
package com.qualara.mgmt.content.core.authorization.plugins.jaxws;

import com.qualara.security.schema.jaxb.Property;

import java.util.List;

public interface ISingleSignOnContributor
{
	void setProperties(List<Property> properties);
	Object getServiceToken();
	void setWebService(Object ss_service);
	String getSubjectUserName();
	public String getLogInfo();
    void logOff();
}
