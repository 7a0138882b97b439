/*
 * Stand-in for the Deployment Manager's repository folder.
 */
package com.qualara.mgmt.content.core.model;

import com.qualara.repository.schema.File;

public class AdaptableFolder extends AdaptableResource {
	public AdaptableFolder(ContentManagementServer server, Object parent, File file) {
		super(server, parent, file);
	}
}
