/*
 * Stand-in for the Deployment Manager's type selection page of a contribution wizard, as far as the name the
 * user gives the new item.
 */
package com.qualara.mgmt.common.ui.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class WizardContributionTypeSelectionPage extends WizardPage {
	private Text i_nameText;

	public WizardContributionTypeSelectionPage(String pageName, String title) {
		super(pageName, title, null);
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText("Name:");
		i_nameText = new Text(composite, SWT.BORDER);
		i_nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		i_nameText.addModifyListener(e -> setPageComplete(getSpecifiedName().length() > 0));
		setControl(composite);
		setPageComplete(false);
	}

	public String getSpecifiedName() {
		return i_nameText.getText().trim();
	}
}
