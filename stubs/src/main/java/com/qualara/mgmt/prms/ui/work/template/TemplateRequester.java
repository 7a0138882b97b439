/*
 * Stand-in for the suite server's execution template of a repository resource, as the Deployment Manager
 * requests it: the server's template data (SPSSSyntaxTemplate.xml beside this class) for the resource and version,
 * with its server and credentials choices filled from the definitions in the repository.
 */
package com.qualara.mgmt.prms.ui.work.template;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;

import com.qualara.execution.xml.Choice;
import com.qualara.execution.xml.Item;
import com.qualara.execution.xml.Node;
import com.qualara.execution.xml.NodeItem;
import com.qualara.mgmt.common.ui.UIExceptionHandlingRunnable;
import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.content.core.model.ContentRepositoryServerDefinition;
import com.qualara.mgmt.content.core.model.CredentialsDefinition;
import com.qualara.mgmt.content.core.model.ServerDefinition;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.repository.schema.ResourceID;

public class TemplateRequester extends UIExceptionHandlingRunnable {
	private final ContentService i_contentService;
	private final ResourceID i_resourceID;
	private final String i_version;

	public TemplateRequester(Shell shell, ContentService contentService, ResourceID resourceID, String version) {
		super(shell, Logger.getLogger(TemplateRequester.class), "Error getting the execution template");
		i_contentService = contentService;
		i_resourceID = resourceID;
		i_version = version;
	}

	protected Object run(IProgressMonitor monitor) throws Exception {
		if (i_contentService.getPath(i_resourceID.getValue()) == null) {
			throw new IllegalArgumentException("No resource " + i_resourceID.getValue());
		}
		String data;
		try (InputStream in = TemplateRequester.class.getResourceAsStream("SPSSSyntaxTemplate.xml")) {
			data = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		TemplateParameters template = new TemplateParameters(data);
		template.getRoot().setRepositoryId(i_resourceID.getValue());
		template.getVersionChoice().setValue(i_version == null ? new String[0] : new String[] { i_version });
		for (Node node : template.getRoot().getNode()) {
			for (NodeItem item : node.getNodeItem()) {
				Choice choice = item.getChoice();
				if (choice == null || choice.getObjectType().endsWith(".Version")) {
					continue;
				}
				if (choice.getObjectType().endsWith("Credentials")) {
					addItems(choice, CredentialsDefinition.class);
				}
				else if (choice.getObjectType().endsWith("RepositoryServer")) {
					addItems(choice, ContentRepositoryServerDefinition.class);
				}
				else if (choice.getObjectType().endsWith("Server")) {
					addItems(choice, ServerDefinition.class);
				}
			}
		}
		return template.getTemplateText();
	}

	/**
	 * Adds an item per definition of the type, except content repository servers to other server choices.
	 */
	private void addItems(Choice choice, Class<? extends AdaptableResource> type) {
		for (AdaptableResource definition : i_contentService.getResources(type)) {
			if (type == ServerDefinition.class && definition instanceof ContentRepositoryServerDefinition) {
				continue;
			}
			Item item = new Item();
			item.setValue(definition.getResourceID().getValue());
			item.setDisplay(definition.getName());
			choice.addItem(item);
		}
	}
}
