/*
 * Stand-in for the Deployment Manager's server cluster definition, as far as its type.
 */
package com.qualara.mgmt.content.core.model;

import com.qualara.repository.schema.File;

public abstract class ServerClusterDefinition extends ServerDefinition {
	public ServerClusterDefinition(ContentManagementServer server, Object parent, File file) {
		super(server, parent, file);
	}
}
