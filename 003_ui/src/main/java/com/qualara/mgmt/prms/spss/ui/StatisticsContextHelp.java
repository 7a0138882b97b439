package com.qualara.mgmt.prms.spss.ui;

/**
 * Our context help location is set up using a default location and
 * an expected system property.
 */
public class StatisticsContextHelp
{

	public static final String DEFAULT_HELP_LOC = "com.qualara.mgmt.stat.help."; //$NON-NLS-1$
	public static String location = null;
	
	public static String HELP_LOC = getHelpPath();
	
	/**
	 * Do not use this ever. Just use
	 * {@link StatisticsContextHelp#HELP_LOC} instead.
	 */
	private StatisticsContextHelp()
	{
		
	}

	public static String getHelpPath()
	{
		if (location == null)
		{
			String helpPath = System.getProperty("spss.stat.help.path"); //$NON-NLS-1$
			if (helpPath != null)
			{
				location = helpPath;
			}
			else
			{
				location = DEFAULT_HELP_LOC;
			}
		}
		return location;
	}
}
