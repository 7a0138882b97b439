/*
 * Stand-in for the Deployment Manager's content service: an in-memory content repository of one content server.
 * It holds folders and the resources stored in them (definitions, credentials, files) with their bytes, resource
 * ids, paths and version labels, and the capabilities of the user logged in.
 */
package com.qualara.mgmt.content.core.service;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.repository.schema.File;
import com.qualara.repository.schema.ResourceID;

public class ContentService {
	private final ContentManagementServer i_server;
	private final Map<String, AdaptableResource> i_resources = new LinkedHashMap<String, AdaptableResource>();
	private final Map<String, byte[]> i_contents = new HashMap<String, byte[]>();
	private final Map<String, List<String>> i_versions = new HashMap<String, List<String>>();
	private final Set<String> i_capabilities = new HashSet<String>();
	private final AdaptableFolder i_rootFolder;
	private final AdaptableFolder i_serverFolder;
	private final AdaptableFolder i_credentialsFolder;

	public ContentService(ContentManagementServer server) {
		i_server = server;
		i_rootFolder = new AdaptableFolder(server, null, new File());
		i_rootFolder.getFile().setName("");
		AdaptableFolder definitions = createFolder(i_rootFolder, "Resource Definitions");
		i_serverFolder = createFolder(definitions, "Servers");
		i_credentialsFolder = createFolder(definitions, "Credentials");
	}

	public ContentManagementServer getContentManagementServer() {
		return i_server;
	}

	public AdaptableFolder getRootFolder() {
		return i_rootFolder;
	}

	public AdaptableFolder getServerConfigurationFolder() {
		return i_serverFolder;
	}

	public AdaptableFolder getCredentialsFolder() {
		return i_credentialsFolder;
	}

	public AdaptableFolder createFolder(AdaptableFolder parent, String name) {
		AdaptableFolder folder = new AdaptableFolder(i_server, parent, new File());
		folder.getFile().setName(name);
		addResource(folder, null);
		return folder;
	}

	/**
	 * Stores a new resource in its parent folder and gives it a resource id.
	 * 
	 * @return false when the folder already holds a resource of that name
	 */
	public boolean addResource(AdaptableResource resource, byte[] contents) {
		if (getResource((AdaptableFolder) resource.getParent(), resource.getName()) != null) {
			return false;
		}
		ResourceID id = new ResourceID();
		id.setValue(String.format("%032x", i_resources.size() + 1));
		resource.getFile().setResourceID(id);
		i_resources.put(id.getValue(), resource);
		i_contents.put(id.getValue(), contents);
		return true;
	}

	public void setFileContent(AdaptableResource resource, byte[] contents) {
		i_contents.put(resource.getResourceID().getValue(), contents);
	}

	public InputStream getFileContent(AdaptableResource resource) throws FileNotFoundException {
		byte[] contents = i_contents.get(resource.getResourceID().getValue());
		if (contents == null) {
			throw new FileNotFoundException("No content for " + resource.getResourceID().getValue());
		}
		return new ByteArrayInputStream(contents);
	}

	public AdaptableResource getResourceByIdentifer(AdaptableFolder folder, String id) {
		AdaptableResource resource = i_resources.get(id);
		return resource != null && resource.getParent() == folder ? resource : null;
	}

	/**
	 * @return the resource of that name in the folder, or null
	 */
	public AdaptableResource getResource(AdaptableFolder folder, String name) {
		for (AdaptableResource resource : i_resources.values()) {
			if (resource.getParent() == folder && resource.getName().equals(name)) {
				return resource;
			}
		}
		return null;
	}

	public <T> List<T> getResources(Class<T> type) {
		List<T> resources = new ArrayList<T>();
		for (AdaptableResource resource : i_resources.values()) {
			if (type.isInstance(resource)) {
				resources.add(type.cast(resource));
			}
		}
		return resources;
	}

	/**
	 * @return the repository path of the resource, or null when the repository doesn't hold it
	 */
	public String getPath(String id) {
		AdaptableResource resource = i_resources.get(id);
		if (resource == null) {
			return null;
		}
		String parentPath = resource.getParent() == i_rootFolder ? "" : getPath(((AdaptableResource) resource.getParent()).getResourceID().getValue());
		return parentPath + "/" + resource.getName();
	}

	public void setVersions(String id, String... labels) {
		i_versions.put(id, Arrays.asList(labels));
	}

	public List<String> getVersions(String id) {
		List<String> versions = i_versions.get(id);
		return versions == null ? new ArrayList<String>() : versions;
	}

	public Set<String> getCapabilities() {
		return i_capabilities;
	}
}
