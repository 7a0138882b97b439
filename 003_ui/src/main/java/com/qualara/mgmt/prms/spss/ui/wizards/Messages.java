package com.qualara.mgmt.prms.spss.ui.wizards;

import com.qualara.mgmt.common.core.MessageBase;

import java.util.ResourceBundle;

/**
 * Wizards-specific messages.  Wrapper to expose some methods.  Tightly coupled to
 * the resource bundle naming scheme.
 */
public class Messages extends MessageBase
{
	/** Resource bundle for default locale. */
	private static final String BUNDLE_NAME = "com.qualara.mgmt.prms.spss.ui.wizards.messages";
	/** Fully resolved resource bundle for the default locale. */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	/** Utility class cannot be instantiated. */
	private Messages()
	{
	}
	
	static String getString(String key)
	{
		return getString(RESOURCE_BUNDLE, key);
	}
	
	static String getString(String key, Object subs[])
	{
		return getString(RESOURCE_BUNDLE, key, subs);
	}	
}
