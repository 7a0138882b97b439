/*
 * Stand-in for the Deployment Manager's repository resource: a file of a content server, in a parent folder.
 */
package com.qualara.mgmt.content.core.model;

import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.repository.schema.File;
import com.qualara.repository.schema.ResourceID;

public class AdaptableResource {
	private final ContentManagementServer i_server;
	private final Object i_parent;
	private final File i_file;

	public AdaptableResource(ContentManagementServer server, Object parent, File file) {
		i_server = server;
		i_parent = parent;
		i_file = file;
	}

	public ContentManagementServer getContentManagementServer() {
		return i_server;
	}

	public ContentManagementServer getManagementServer() {
		return i_server;
	}

	public ContentService getContentService() {
		return i_server.getContentService();
	}

	public Object getParent() {
		return i_parent;
	}

	public File getFile() {
		return i_file;
	}

	public ResourceID getResourceID() {
		return i_file.getResourceID();
	}

	public String getName() {
		return i_file.getName();
	}

	/**
	 * Stores this new resource under the name in its parent folder.
	 * 
	 * @return false when the folder already holds a resource of that name
	 */
	protected boolean create(String name, String mimeType, byte[] contents) {
		i_file.setName(name);
		i_file.setMimeType(mimeType);
		return getContentService().addResource(this, contents);
	}
}
