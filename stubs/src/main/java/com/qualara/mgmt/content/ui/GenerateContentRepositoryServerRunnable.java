/*
 * Stand-in for the Deployment Manager's runnable that generates the content repository server definition of the
 * content server the user is logged in to, or gives the one generated before.
 */
package com.qualara.mgmt.content.ui;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

import com.qualara.mgmt.common.ui.UIExceptionHandlingRunnable;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.ContentRepositoryServerDefinition;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.repository.schema.File;

public class GenerateContentRepositoryServerRunnable extends UIExceptionHandlingRunnable {
	private final ContentService i_contentService;

	public GenerateContentRepositoryServerRunnable(Shell shell, ContentService contentService) {
		super(shell, Logger.getLogger(GenerateContentRepositoryServerRunnable.class), "Error generating the content repository server definition");
		i_contentService = contentService;
	}

	protected Object run(IProgressMonitor monitor) throws Exception {
		ContentManagementServer server = i_contentService.getContentManagementServer();
		Object existing = i_contentService.getResource(i_contentService.getServerConfigurationFolder(), server.getName());
		if (existing != null) {
			return existing;
		}
		ContentRepositoryServerDefinition definition = new ContentRepositoryServerDefinition(server, i_contentService.getServerConfigurationFolder(),
				new File(), server.getHost(), server.getPort());
		definition.create(server.getName());
		return definition;
	}
}
