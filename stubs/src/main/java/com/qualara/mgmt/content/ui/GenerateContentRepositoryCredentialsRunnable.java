/*
 * Stand-in for the Deployment Manager's runnable that generates the credentials of the user logged in to the
 * content server, or gives the ones generated before.
 */
package com.qualara.mgmt.content.ui;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

import com.qualara.mgmt.common.ui.UIExceptionHandlingRunnable;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.UserPasswordCredentialsDefinition;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.repository.schema.File;

public class GenerateContentRepositoryCredentialsRunnable extends UIExceptionHandlingRunnable {
	private final ContentService i_contentService;

	public GenerateContentRepositoryCredentialsRunnable(Shell shell, ContentService contentService) {
		super(shell, Logger.getLogger(GenerateContentRepositoryCredentialsRunnable.class), "Error generating the content repository login");
		i_contentService = contentService;
	}

	protected Object run(IProgressMonitor monitor) {
		ContentManagementServer server = i_contentService.getContentManagementServer();
		String name = server.getUser() + "@" + server.getName();
		Object existing = i_contentService.getResource(i_contentService.getCredentialsFolder(), name);
		if (existing != null) {
			return existing;
		}
		UserPasswordCredentialsDefinition definition = new UserPasswordCredentialsDefinition(server, i_contentService.getCredentialsFolder(),
				new File(), server.getUser(), server.getPassword());
		definition.create(name);
		return definition;
	}
}
