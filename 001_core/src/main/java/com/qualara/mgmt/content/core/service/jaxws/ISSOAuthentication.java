/*
 * Contract for single sign-on: trade credential bytes for a token, read provider properties, and
 * check whether it is enabled.
 */
package com.qualara.mgmt.content.core.service.jaxws;

import com.qualara.security.schema.jaxb.Property;

import java.util.List;

public interface ISSOAuthentication {
	List<Byte>  getToken(List<Byte> credentials) throws Exception;
	List<Property> getSSOProviderProperties() throws Exception;
	boolean isSSOEnabled() throws Exception;
}
