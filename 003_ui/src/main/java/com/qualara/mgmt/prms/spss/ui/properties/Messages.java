package com.qualara.mgmt.prms.spss.ui.properties;

import com.qualara.mgmt.common.core.MessageBase;

import java.util.ResourceBundle;

/**
 * Convenience class for access to properties values.
 */
class Messages extends MessageBase
{

	/**
	 * Name of the translation file.
	 */
	private static final String BUNDLE_NAME = "com.qualara.mgmt.prms.spss.ui.properties.messages"; //$NON-NLS-1$
	
	/**
	 * The translation bundle.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	/**
	 * Do not instantiate.
	 */
	private Messages()
	{
		// Do nothing.
	}

	/** 
	 * Gets a value from the translation bundle that is associated with the specified
	 * key.
	 *
	 * @param key The key that identifies the value to be returned.
	 * @return The string that matches the key specified by <code>key</code> as found in
	 * the translation bundle.
	 */
	static String getString(String key)
	{
		return getString(RESOURCE_BUNDLE, key);
	}
	
	/** 
	 * Gets a value from the translation bundle that is associated with the specified
	 * key, substituting the values found in <code>substitutions</code> in place of 
	 * placeholders that may be specified in the string found in the resource
	 * bundle.
	 *
	 * @param key The key that identifies the value to be returned.
	 * @param substitutions The substitutions to be used in place of any placeholders
	 * which may be present in the string found in the resource bundle.
	 * @return The string that matches the key specified by <code>key</code> as found in
	 * the translation bundle.
	 */
	static String getString(String key, Object[] substitutions)
	{
		return getString(RESOURCE_BUNDLE, key, substitutions);
	}
	
}
