/*
 * Stand-in for the Deployment Manager's content assist of job variables in a job step's text fields: it proposes
 * the job variables (and the job step's label when asked), inserted at the cursor.
 */
package com.qualara.mgmt.prms.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.fieldassist.ContentProposal;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.swt.widgets.Text;

import com.qualara.mgmt.prms.ui.editors.EventEditPart;

public class JobStepContentProposalProvider implements IContentProposalProvider {
	private static final String[] JOB_VARIABLES = { "${JobName}", "${JobExecutionDate}", "${JobExecutionTime}" };
	private static final String JOB_STEP_VARIABLE = "${JobStepName}";
	private EventEditPart i_part;
	private boolean i_jobstepLabelVariable;

	public JobStepContentProposalProvider(EventEditPart part, Text text) {
		i_part = part;
	}

	public void setPart(EventEditPart part) {
		i_part = part;
	}

	public void setJobstepLabelVariable(boolean jobstepLabelVariable) {
		i_jobstepLabelVariable = jobstepLabelVariable;
	}

	public IContentProposal[] getProposals(String contents, int position) {
		List<String> variables = new ArrayList<String>(List.of(JOB_VARIABLES));
		if (i_jobstepLabelVariable && i_part != null) {
			variables.add(JOB_STEP_VARIABLE);
		}
		List<IContentProposal> proposals = new ArrayList<IContentProposal>();
		for (String variable : variables) {
			proposals.add(new ContentProposal(contents.substring(0, position) + variable + contents.substring(position), variable, null));
		}
		return proposals.toArray(new IContentProposal[proposals.size()]);
	}
}
