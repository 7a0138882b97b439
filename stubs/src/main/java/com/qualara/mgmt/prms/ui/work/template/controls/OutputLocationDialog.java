/*
 * Stand-in for the Deployment Manager's dialog of an output's location: system and folder, or discard the output.
 */
package com.qualara.mgmt.prms.ui.work.template.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.work.template.OutputWrapper;
import com.qualara.mgmt.prms.ui.work.template.TemplatePath;

public class OutputLocationDialog extends OutputDialog {
	private Button i_discardButton;
	private boolean i_discard;

	public OutputLocationDialog(Shell shell, OutputWrapper output, AdaptableResource job, EventEditPart part, String server) {
		super(shell, "Output location on " + server, output, part, new String[] { "System:", "Folder:" },
				new String[] { output.getSystem(), new TemplatePath(output.getOutput().getValue(), output.getSystem()).getLocation() });
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		i_discardButton = new Button(area, SWT.CHECK);
		i_discardButton.setText("Discard the output");
		i_discardButton.setSelection(i_output.isDiscardOutput());
		return area;
	}

	@Override
	protected void okPressed() {
		i_discard = i_discardButton.getSelection();
		super.okPressed();
	}

	protected void apply(String[] values) {
		i_output.setDiscardOutput(i_discard);
		i_output.setLocation(values[0], values[1]);
	}
}
