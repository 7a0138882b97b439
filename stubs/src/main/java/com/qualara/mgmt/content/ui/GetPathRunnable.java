/*
 * Stand-in for the Deployment Manager's runnable that gives the repository path of a resource id.
 */
package com.qualara.mgmt.content.ui;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

import com.qualara.mgmt.common.core.ExceptionHandlingRunnable;
import com.qualara.mgmt.content.core.service.ContentService;

public class GetPathRunnable extends ExceptionHandlingRunnable {
	private final String i_repositoryId;
	private final ContentService i_contentService;

	public GetPathRunnable(String repositoryId, ContentService contentService) {
		super(Logger.getLogger(GetPathRunnable.class), "Error getting the path of " + repositoryId);
		i_repositoryId = repositoryId;
		i_contentService = contentService;
	}

	protected Object run(IProgressMonitor monitor) {
		return i_contentService.getPath(i_repositoryId);
	}
}
