/*
 * Stand-in for the Deployment Manager's wizard that contributors add pages to; read-only when what it
 * edits can't be written.
 */
package com.qualara.mgmt.common.ui.wizards;

import org.eclipse.jface.wizard.Wizard;

public class WizardContributionWizard extends Wizard {
	protected boolean i_readOnly;

	public boolean isReadOnly() {
		return i_readOnly;
	}

	@Override
	public boolean performFinish() {
		return true;
	}
}
