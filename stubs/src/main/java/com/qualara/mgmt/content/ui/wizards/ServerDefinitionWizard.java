/*
 * Stand-in for the Deployment Manager's wizard that adds a server definition of one type: the type is the
 * contributor's class name; the definition goes into the server configuration folder of the management server.
 */
package com.qualara.mgmt.content.ui.wizards;

import com.qualara.mgmt.content.core.model.ContentManagementServer;

public class ServerDefinitionWizard extends ContentWizardContributionWizard {
	public ServerDefinitionWizard(int style, String contributorId) {
		super(createContributor(contributorId), null, null);
	}

	private static AbstractServerDefinitionWizard createContributor(String contributorId) {
		try {
			return (AbstractServerDefinitionWizard) Class.forName(contributorId).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No server definition contributor " + contributorId, e);
		}
	}

	public void setManagementServer(ContentManagementServer server) {
		setParentFolder(server.getContentService().getServerConfigurationFolder());
	}
}
