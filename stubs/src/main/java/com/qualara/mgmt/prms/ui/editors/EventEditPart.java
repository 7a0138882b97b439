/*
 * Stand-in for the Deployment Manager's edit part of a job step in the job editor.
 */
package com.qualara.mgmt.prms.ui.editors;

import com.qualara.mgmt.prms.core.work.WorkEventWrapper;

public class EventEditPart {
	private final PrmsClusterEditor i_editor;
	private final WorkEventWrapper i_workEvent;

	public EventEditPart(PrmsClusterEditor editor, WorkEventWrapper workEvent) {
		i_editor = editor;
		i_workEvent = workEvent;
	}

	public PrmsClusterEditor getEditor() {
		return i_editor;
	}

	public WorkEventWrapper getWorkEvent() {
		return i_workEvent;
	}
}
