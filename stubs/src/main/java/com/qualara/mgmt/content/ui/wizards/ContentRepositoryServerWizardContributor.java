/*
 * Stand-in for the Deployment Manager's contributor that adds a content repository server definition: host and
 * port on a content server page.
 */
package com.qualara.mgmt.content.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

import com.qualara.mgmt.common.ui.wizards.WizardContributionTypeSelectionPage;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.ContentRepositoryServerDefinition;
import com.qualara.repository.schema.File;

public class ContentRepositoryServerWizardContributor extends AbstractServerDefinitionWizard {
	private ContentServerWizardPage i_page;

	public IWizardPage[] getWizardPages() {
		i_page = new ContentServerWizardPage("repository.server.page", "Content Repository Server", null) {
			@Override
			public void createControl(Composite parent) {
				Composite composite = new Composite(parent, SWT.NONE);
				composite.setLayout(new GridLayout(2, false));
				super.createControl(composite);
				setControl(composite);
				updateState();
			}

			protected void updateState() {
				String port = getServerPort();
				boolean valid = port.matches("\\d{1,5}") && Integer.parseInt(port) >= 1 && Integer.parseInt(port) <= 65535;
				setMessage(getServerHost().trim().isEmpty() ? "The host must be specified." : valid ? null : "A valid port must be specified.");
				setPageComplete(getMessage() == null);
			}
		};
		return new IWizardPage[] { i_page };
	}

	public Object performFinish() {
		ContentWizardContributionWizard wizard = (ContentWizardContributionWizard) i_page.getWizard();
		String name = ((WizardContributionTypeSelectionPage) wizard.getPage(ContentWizardContributionWizard.TYPE_SELECTION_PAGE)).getSpecifiedName();
		AdaptableFolder parent = wizard.getParentFolder();
		ContentRepositoryServerDefinition definition = new ContentRepositoryServerDefinition(parent.getContentManagementServer(), parent, new File(),
				i_page.getServerHost().trim(), Integer.parseInt(i_page.getServerPort()));
		try {
			return createNew(wizard.getShell(), definition, name) ? definition : null;
		}
		catch (Exception e) {
			i_page.setErrorMessage(e.getMessage());
			return null;
		}
	}

	public void setEditObject(Object editObject) {
		// Adds only.
	}

	public void setObjectType(String type) {
		// One type.
	}
}
