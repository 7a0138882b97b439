/*
 * Stand-in for the Deployment Manager's wizard dialog.
 */
package com.qualara.mgmt.common.ui.wizards;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class SpssWizardDialog extends WizardDialog {
	public SpssWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
