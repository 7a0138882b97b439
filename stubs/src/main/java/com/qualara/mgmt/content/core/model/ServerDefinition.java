/*
 * Stand-in for the Deployment Manager's server definition: a repository file whose contents the subclass
 * writes; it is stored with its MIME type in its parent folder on creation, and written back by save().
 */
package com.qualara.mgmt.content.core.model;

import com.qualara.repository.schema.File;

public abstract class ServerDefinition extends AdaptableResource {
	public ServerDefinition(ContentManagementServer server, Object parent, File file) {
		super(server, parent, file);
	}

	protected abstract byte[] getCurrentContents() throws Exception;

	protected abstract String getDefinitionMimeType();

	public boolean create(String name) throws Exception {
		return create(name, getDefinitionMimeType(), getCurrentContents());
	}

	/**
	 * Writes the current contents back under this definition's resource id.
	 */
	public void save() throws Exception {
		getContentService().setFileContent(this, getCurrentContents());
	}
}
