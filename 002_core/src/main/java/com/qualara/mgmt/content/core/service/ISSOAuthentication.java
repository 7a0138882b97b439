/*
 * Single sign-on contract that maps client token bytes to reply token bytes, lists provider
 * properties and reports whether SSO is on; each method may throw Exception.
 */
package com.qualara.mgmt.content.core.service;

import com.qualara.security.schema.Property;

public interface ISSOAuthentication {
	public byte [] getToken(byte [] clientToken) throws Exception;
	public Property [] getSSOProviderProperties() throws Exception;
	public boolean isSSOEnabled() throws Exception;
}
