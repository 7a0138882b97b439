/*
 * Stand-in for the Deployment Manager's UI plug-in, as far as its workbench's help system: it hooks F1 on a
 * control to a help id and shows (prints and records) the help id it is asked for.
 */
package com.qualara.mgmt.common.ui;

import org.eclipse.swt.widgets.Control;

public class MgmtUIPlugin {
	private static final MgmtUIPlugin c_default = new MgmtUIPlugin();
	private final Workbench i_workbench = new Workbench();

	public static MgmtUIPlugin getDefault() {
		return c_default;
	}

	public Workbench getWorkbench() {
		return i_workbench;
	}

	public static class Workbench {
		private final HelpSystem i_helpSystem = new HelpSystem();

		public HelpSystem getHelpSystem() {
			return i_helpSystem;
		}
	}

	public static class HelpSystem {
		private static final String HELP_ID = "helpContextId";
		private String i_displayedHelp;

		public void setHelp(Control control, String contextId) {
			if (control.getData(HELP_ID) == null) {
				control.addHelpListener(e -> displayHelp((String) control.getData(HELP_ID)));
			}
			control.setData(HELP_ID, contextId);
		}

		public void displayHelp(String contextId) {
			i_displayedHelp = contextId;
			System.out.println("Help: " + contextId);
		}

		public String getDisplayedHelp() {
			return i_displayedHelp;
		}
	}
}
