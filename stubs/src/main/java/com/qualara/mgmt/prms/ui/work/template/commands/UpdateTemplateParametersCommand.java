/*
 * Stand-in for the Deployment Manager's command that sets a job step's execution template.
 */
package com.qualara.mgmt.prms.ui.work.template.commands;

import com.qualara.mgmt.prms.ui.editors.EventEditPart;

public class UpdateTemplateParametersCommand implements Runnable {
	private final EventEditPart i_part;
	private final String i_template;

	public UpdateTemplateParametersCommand(EventEditPart part, String template) {
		i_part = part;
		i_template = template;
	}

	public void run() {
		i_part.getWorkEvent().setTemplate(i_template);
	}
}
