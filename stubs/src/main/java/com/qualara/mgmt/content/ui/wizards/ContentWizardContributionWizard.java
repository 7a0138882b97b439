/*
 * Stand-in for the Deployment Manager's add/edit wizard of a repository definition: for a new definition the type
 * selection page (which gives its name) comes first, then the contributor's pages; Finish hands on to the
 * contributor. Editing is read-only when the user may not write server definitions.
 */
package com.qualara.mgmt.content.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;

import com.qualara.mgmt.common.ui.wizards.WizardContributionTypeSelectionPage;
import com.qualara.mgmt.common.ui.wizards.WizardContributionWizard;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.ServerDefinition;

public class ContentWizardContributionWizard extends WizardContributionWizard {
	public static final String TYPE_SELECTION_PAGE = "server.type_selection";
	public static final String SERVERS_CAPABILITY = "contentRepository/servers";

	private final AbstractServerDefinitionWizard i_contributor;
	private final ServerDefinition i_editObject;
	private AdaptableFolder i_parentFolder;
	private Object i_createdObject;

	public ContentWizardContributionWizard(AbstractServerDefinitionWizard contributor, AdaptableFolder parentFolder, ServerDefinition editObject) {
		i_contributor = contributor;
		i_parentFolder = parentFolder;
		i_editObject = editObject;
		i_readOnly = editObject != null && !editObject.getContentService().getCapabilities().contains(SERVERS_CAPABILITY);
		setWindowTitle(editObject == null ? "New Server Definition" : "Edit Server Definition");
	}

	@Override
	public void addPages() {
		if (i_editObject == null) {
			addPage(new WizardContributionTypeSelectionPage(TYPE_SELECTION_PAGE, "Server definition"));
		}
		i_contributor.setEditObject(i_editObject);
		for (IWizardPage page : i_contributor.getWizardPages()) {
			addPage(page);
		}
	}

	@Override
	public boolean canFinish() {
		return !i_readOnly && super.canFinish();
	}

	@Override
	public boolean performFinish() {
		i_createdObject = i_contributor.performFinish();
		return i_createdObject != null;
	}

	public AdaptableFolder getParentFolder() {
		return i_parentFolder;
	}

	protected void setParentFolder(AdaptableFolder parentFolder) {
		i_parentFolder = parentFolder;
	}

	/**
	 * @return what the contributor created or updated on Finish
	 */
	public Object getCreatedObject() {
		return i_createdObject;
	}
}
