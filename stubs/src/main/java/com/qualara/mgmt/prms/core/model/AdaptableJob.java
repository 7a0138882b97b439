/*
 * Stand-in for the Deployment Manager's job: a repository resource of a content server.
 */
package com.qualara.mgmt.prms.core.model;

import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.repository.schema.File;

public class AdaptableJob extends AdaptableResource {
	public AdaptableJob(ContentManagementServer server, Object parent, File file) {
		super(server, parent, file);
	}
}
