/*
 * Stand-in for the Deployment Manager's command that renames a job step.
 */
package com.qualara.mgmt.prms.ui.editors.command;

import com.qualara.mgmt.prms.core.work.WorkEventWrapper;

public class RenameWorkEventCommand implements Runnable {
	private final WorkEventWrapper i_workEvent;
	private final String i_name;

	public RenameWorkEventCommand(WorkEventWrapper workEvent, String name) {
		i_workEvent = workEvent;
		i_name = name;
	}

	public void run() {
		i_workEvent.setName(i_name);
	}
}
