/*
 * Stand-in for the content repository schema's file: its name, MIME type and resource identifier.
 */
package com.qualara.repository.schema;

public class File {
	private String i_name;
	private String i_mimeType;
	private ResourceID i_resourceID;

	public String getName() {
		return i_name;
	}

	public void setName(String name) {
		i_name = name;
	}

	public String getMimeType() {
		return i_mimeType;
	}

	public void setMimeType(String mimeType) {
		i_mimeType = mimeType;
	}

	public ResourceID getResourceID() {
		return i_resourceID;
	}

	public void setResourceID(ResourceID resourceID) {
		i_resourceID = resourceID;
	}
}
