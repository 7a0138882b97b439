/*
 * Stand-in for the Deployment Manager's wizard that adds user and password credentials to the credentials folder
 * of the management server.
 */
package com.qualara.mgmt.content.ui.wizards;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.UserPasswordCredentialsDefinition;
import com.qualara.repository.schema.File;

public class CredentialsWizard extends Wizard {
	private ContentManagementServer i_server;
	private Object i_createdObject;
	private final Text[] i_fields = new Text[3];

	public CredentialsWizard(int style) {
		setWindowTitle("New Credentials");
	}

	public void setManagementServer(ContentManagementServer server) {
		i_server = server;
	}

	@Override
	public void addPages() {
		addPage(new WizardPage("credentials", "Credentials", null) {
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				String[] labels = { "Name:", "User:", "Password:" };
				for (int i = 0; i < labels.length; i++) {
					new Label(composite, SWT.NONE).setText(labels[i]);
					i_fields[i] = new Text(composite, SWT.BORDER | (i == 2 ? SWT.PASSWORD : SWT.NONE));
					i_fields[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					i_fields[i].addModifyListener(e -> setPageComplete(!i_fields[0].getText().trim().isEmpty() && !i_fields[1].getText().isEmpty()));
				}
				setControl(composite);
				setPageComplete(false);
			}
		});
	}

	@Override
	public boolean performFinish() {
		UserPasswordCredentialsDefinition credentials = new UserPasswordCredentialsDefinition(i_server, i_server.getContentService().getCredentialsFolder(),
				new File(), i_fields[1].getText(), i_fields[2].getText());
		if (!credentials.create(i_fields[0].getText().trim())) {
			((WizardPage) getPages()[0]).setErrorMessage("Credentials of that name exist already");
			return false;
		}
		i_createdObject = credentials;
		return true;
	}

	public Object getCreatedObject() {
		return i_createdObject;
	}
}
