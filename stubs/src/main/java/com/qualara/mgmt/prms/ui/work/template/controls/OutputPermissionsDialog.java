/*
 * Stand-in for the Deployment Manager's dialog of the repository permissions an output's file gets, as
 * principal=permission pairs.
 */
package com.qualara.mgmt.prms.ui.work.template.controls;

import org.eclipse.swt.widgets.Shell;

import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.work.template.OutputWrapper;

public class OutputPermissionsDialog extends OutputDialog {
	public OutputPermissionsDialog(Shell shell, OutputWrapper output, ContentManagementServer server, EventEditPart part) {
		super(shell, "Output permissions on " + server.getName(), output, part, new String[] { "Permissions (principal=permission, ...):" },
				new String[] { output.getPermissions() });
	}

	protected void apply(String[] values) {
		i_output.getOutput().setPermissions(values[0]);
	}
}
