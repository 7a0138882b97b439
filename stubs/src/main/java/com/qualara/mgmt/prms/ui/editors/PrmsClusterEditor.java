/*
 * Stand-in for the Deployment Manager's job editor: the job, its steps, and the commands it runs on them.
 */
package com.qualara.mgmt.prms.ui.editors;

import java.util.ArrayList;
import java.util.List;

import com.qualara.mgmt.prms.core.model.AdaptableJob;
import com.qualara.mgmt.prms.core.work.WorkEventWrapper;

public class PrmsClusterEditor {
	private final AdaptableJob i_job;
	private final List<WorkEventWrapper> i_events = new ArrayList<WorkEventWrapper>();

	public PrmsClusterEditor(AdaptableJob job) {
		i_job = job;
	}

	public AdaptableJob getJob() {
		return i_job;
	}

	public void addEvent(WorkEventWrapper event) {
		i_events.add(event);
	}

	public void executeCommand(Runnable command) {
		command.run();
	}

	/**
	 * @return whether more than one step of the job has that name
	 */
	public boolean isDuplicateEventName(String name) {
		int count = 0;
		for (WorkEventWrapper event : i_events) {
			if (event.getName().equals(name)) {
				count++;
			}
		}
		return count > 1;
	}
}
