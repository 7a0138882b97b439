/*
 * Stand-in for the Deployment Manager's content repository server definition: the host and port of a
 * content server.
 */
package com.qualara.mgmt.content.core.model;

import java.nio.charset.StandardCharsets;

import com.qualara.repository.schema.File;

public class ContentRepositoryServerDefinition extends ServerDefinition {
	public static final String MIME_TYPE = "application/x-vnd.spss-crserverdef";
	private final String i_host;
	private final int i_port;

	public ContentRepositoryServerDefinition(ContentManagementServer server, Object parent, File file, String host, int port) {
		super(server, parent, file);
		i_host = host;
		i_port = port;
	}

	protected byte[] getCurrentContents() {
		return ("host=" + i_host + "\nport=" + i_port + "\n").getBytes(StandardCharsets.UTF_8);
	}

	protected String getDefinitionMimeType() {
		return MIME_TYPE;
	}
}
