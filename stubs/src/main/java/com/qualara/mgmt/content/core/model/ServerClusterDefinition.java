/*
 * Stand-in for the Deployment Manager's server cluster definition: the resource ids of its member servers.
 */
package com.qualara.mgmt.content.core.model;

import java.nio.charset.StandardCharsets;

import com.qualara.repository.schema.File;

public class ServerClusterDefinition extends ServerDefinition {
	public static final String MIME_TYPE = "application/x-vnd.spss-serverclusterdef";
	private final String[] i_memberIds;

	public ServerClusterDefinition(ContentManagementServer server, Object parent, File file, String... memberIds) {
		super(server, parent, file);
		i_memberIds = memberIds;
	}

	protected byte[] getCurrentContents() {
		return String.join("\n", i_memberIds).getBytes(StandardCharsets.UTF_8);
	}

	protected String getDefinitionMimeType() {
		return MIME_TYPE;
	}
}
