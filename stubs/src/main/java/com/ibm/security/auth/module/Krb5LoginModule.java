/*
 * Stand-in for the IBM JDK's com.ibm.security.auth.module.Krb5LoginModule, which OpenJDK lacks. The JAAS file that
 * the single sign-on contributors write names it with useDefaultCcache=true: that maps onto OpenJDK's
 * Krb5LoginModule as useTicketCache=true and doNotPrompt=true, and every call is handed on to it.
 */
package com.ibm.security.auth.module;

import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class Krb5LoginModule implements LoginModule {
	private final LoginModule i_delegate = new com.sun.security.auth.module.Krb5LoginModule();

	@Override
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map<String, ?> sharedState, Map<String, ?> options) {
		Map<String, Object> mapped = new HashMap<String, Object>(options);
		// Only useDefaultCcache is translated; any other IBM option reaches the OpenJDK module
		// unchanged.
		if ("true".equals(mapped.remove("useDefaultCcache"))) {
			mapped.put("useTicketCache", "true");
			mapped.put("doNotPrompt", "true");
		}
		i_delegate.initialize(subject, callbackHandler, sharedState, mapped);
	}

	@Override
	public boolean login() throws LoginException {
		return i_delegate.login();
	}

	@Override
	public boolean commit() throws LoginException {
		return i_delegate.commit();
	}

	@Override
	public boolean abort() throws LoginException {
		return i_delegate.abort();
	}

	@Override
	public boolean logout() throws LoginException {
		return i_delegate.logout();
	}
}
