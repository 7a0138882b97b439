/*
 * Stand-in for the Deployment Manager's server definition wizard contributor: it gives the wizard its pages,
 * finishes it, and stores a new definition.
 */
package com.qualara.mgmt.content.ui.wizards;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

import com.qualara.mgmt.content.core.model.ServerDefinition;

public abstract class AbstractServerDefinitionWizard {
	public abstract IWizardPage[] getWizardPages();

	/**
	 * @return the definition created or updated, or null when that failed
	 */
	public abstract Object performFinish();

	public abstract void setEditObject(Object editObject);

	public abstract void setObjectType(String type);

	/**
	 * Stores the new definition under the name in its parent folder.
	 * 
	 * @return false when the folder already holds a definition of that name
	 */
	protected boolean createNew(Shell shell, ServerDefinition definition, String name) throws Exception {
		return definition.create(name);
	}
}
