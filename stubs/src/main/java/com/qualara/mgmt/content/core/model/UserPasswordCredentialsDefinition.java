/*
 * Stand-in for the Deployment Manager's user and password credentials definition.
 */
package com.qualara.mgmt.content.core.model;

import java.nio.charset.StandardCharsets;

import com.qualara.repository.schema.File;

public class UserPasswordCredentialsDefinition extends CredentialsDefinition {
	public static final String MIME_TYPE = "application/x-vnd.spss-credentialsdef";
	private final String i_user;
	private final String i_password;

	public UserPasswordCredentialsDefinition(ContentManagementServer server, Object parent, File file, String user, String password) {
		super(server, parent, file);
		i_user = user;
		i_password = password;
	}

	public String getUser() {
		return i_user;
	}

	public boolean create(String name) {
		return create(name, MIME_TYPE, ("user=" + i_user + "\npassword=" + i_password + "\n").getBytes(StandardCharsets.UTF_8));
	}
}
