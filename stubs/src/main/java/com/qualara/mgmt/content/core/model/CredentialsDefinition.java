/*
 * Stand-in for the Deployment Manager's credentials definition.
 */
package com.qualara.mgmt.content.core.model;

import com.qualara.repository.schema.File;

public abstract class CredentialsDefinition extends AdaptableResource {
	public CredentialsDefinition(ContentManagementServer server, Object parent, File file) {
		super(server, parent, file);
	}
}
