/*
 * Stand-in for the Deployment Manager's capabilities service: whether the user logged in to a content server
 * holds capabilities.
 */
package com.qualara.mgmt.content.ui;

import java.util.Arrays;

import org.eclipse.swt.widgets.Shell;

import com.qualara.mgmt.content.core.model.ContentManagementServer;

public class CapabilitiesServiceWrapper {
	private final ContentManagementServer i_server;

	public CapabilitiesServiceWrapper(Shell shell, ContentManagementServer server) {
		i_server = server;
	}

	public boolean userHasCapabilities(String[] capabilities) {
		return i_server.getContentService().getCapabilities().containsAll(Arrays.asList(capabilities));
	}
}
