/*
 * Stand-in for the Deployment Manager's dialogs on one output of a job step: labelled text fields with job
 * variable content assist; OK hands their texts to the dialog.
 */
package com.qualara.mgmt.prms.ui.work.template.controls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.qualara.mgmt.content.ui.ContentProposalAdapterFactory;
import com.qualara.mgmt.prms.ui.JobStepContentProposalProvider;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.work.template.OutputWrapper;

@SuppressWarnings("deprecation")
public abstract class OutputDialog extends Dialog {
	protected final OutputWrapper i_output;
	private final EventEditPart i_part;
	private final String i_title;
	private final String[] i_labels;
	private final String[] i_values;
	private final Text[] i_texts;
	private boolean i_jobstepLabelVariable;

	protected OutputDialog(Shell shell, String title, OutputWrapper output, EventEditPart part, String[] labels, String[] values) {
		super(shell);
		i_title = title;
		i_output = output;
		i_part = part;
		i_labels = labels;
		i_values = values;
		i_texts = new Text[labels.length];
	}

	public void setJobstepLabelVariable(boolean jobstepLabelVariable) {
		i_jobstepLabelVariable = jobstepLabelVariable;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(i_title + ": " + i_output.getName());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		for (int i = 0; i < i_labels.length; i++) {
			new Label(area, SWT.NONE).setText(i_labels[i]);
			DecoratedField field = ContentProposalAdapterFactory.createContentAssistDecoratedTextField(area, SWT.BORDER | SWT.SINGLE);
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.widthHint = 300;
			field.getLayoutControl().setLayoutData(data);
			i_texts[i] = (Text) field.getControl();
			i_texts[i].setText(i_values[i] == null ? "" : i_values[i]);
			JobStepContentProposalProvider provider = new JobStepContentProposalProvider(i_part, i_texts[i]);
			provider.setJobstepLabelVariable(i_jobstepLabelVariable);
			new ContentProposalAdapterFactory().getTextContentProposalAdapterWithReplace(field, provider);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		String[] values = new String[i_texts.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = i_texts[i].getText();
		}
		apply(values);
		super.okPressed();
	}

	/**
	 * Sets the texts that the fields hold on OK into the output.
	 */
	protected abstract void apply(String[] values);
}
