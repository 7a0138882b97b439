/*
 * Stand-in for the Deployment Manager's content management server: its address, the login and its content
 * repository.
 */
package com.qualara.mgmt.content.core.model;

import com.qualara.mgmt.content.core.service.ContentService;

public class ContentManagementServer {
	private final String i_host;
	private final int i_port;
	private final String i_user;
	private final String i_password;
	private final ContentService i_contentService;

	public ContentManagementServer(String host, int port, String user, String password) {
		i_host = host;
		i_port = port;
		i_user = user;
		i_password = password;
		i_contentService = new ContentService(this);
	}

	public String getName() {
		return i_host + ":" + i_port;
	}

	public String getHost() {
		return i_host;
	}

	public int getPort() {
		return i_port;
	}

	/**
	 * @return the user logged in to the server
	 */
	public String getUser() {
		return i_user;
	}

	public String getPassword() {
		return i_password;
	}

	public ContentService getContentService() {
		return i_contentService;
	}
}
