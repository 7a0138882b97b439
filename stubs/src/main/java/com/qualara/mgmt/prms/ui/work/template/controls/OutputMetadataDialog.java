/*
 * Stand-in for the Deployment Manager's dialog of the repository metadata an output's file gets: one field per
 * field of the output's metadata node.
 */
package com.qualara.mgmt.prms.ui.work.template.controls;

import org.eclipse.swt.widgets.Shell;

import com.qualara.execution.xml.NodeItem;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.work.template.OutputWrapper;

public class OutputMetadataDialog extends OutputDialog {
	public OutputMetadataDialog(Shell shell, OutputWrapper output, EventEditPart part) {
		super(shell, "Output metadata", output, part, field(output, true), field(output, false));
	}

	private static String[] field(OutputWrapper output, boolean names) {
		NodeItem[] items = output.getOutput().getRepositoryMetaData().getNodeItem();
		String[] texts = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			texts[i] = names ? items[i].getSimple().getName() + ":" : items[i].getSimple().getValue();
		}
		return texts;
	}

	protected void apply(String[] values) {
		NodeItem[] items = i_output.getOutput().getRepositoryMetaData().getNodeItem();
		for (int i = 0; i < items.length; i++) {
			items[i].getSimple().setValue(values[i]);
		}
	}
}
