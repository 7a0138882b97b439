package com.qualara.mgmt.prms.spss.ui;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * The Statistics plug-in's activator: the one instance and its dialog settings.
 */
public class SpssPlugin
{
	/** The shared instance. */
	private static final SpssPlugin c_plugin = new SpssPlugin();

	/** The plug-in's dialog settings. */
	private final IDialogSettings i_dialogSettings = new DialogSettings("com.qualara.mgmt.prms.spss.ui"); //$NON-NLS-1$

	/**
	 * Do not instantiate: use {@link SpssPlugin#getDefault()}.
	 */
	private SpssPlugin()
	{
	}

	/**
	 * Returns the shared instance.
	 * @return the shared instance
	 */
	public static SpssPlugin getDefault()
	{
		return c_plugin;
	}

	/**
	 * Returns the plug-in's dialog settings.
	 * @return the dialog settings
	 */
	public IDialogSettings getDialogSettings()
	{
		return i_dialogSettings;
	}
}
