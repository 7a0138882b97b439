package com.qualara.example;

import java.nio.charset.StandardCharsets;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

import com.qualara.mgmt.common.ui.wizards.SpssWizardDialog;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.ServerDefinition;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.mgmt.content.ui.wizards.AbstractServerDefinitionWizard;
import com.qualara.mgmt.content.ui.wizards.ContentWizardContributionWizard;
import com.qualara.mgmt.prms.spss.ui.model.SPSSLocalServerDefinition;
import com.qualara.mgmt.prms.spss.ui.model.SPSSRemoteServerDefinition;
import com.qualara.mgmt.prms.spss.ui.wizards.SPSSLocalServerWizardContributor;
import com.qualara.mgmt.prms.spss.ui.wizards.SPSSRemoteServerWizardContributor;
import com.qualara.repository.schema.File;

/**
 * The host's part for the Statistics plug-in: opens its wizards and property tabs in real windows on an in-memory
 * content repository, and prints what the repository stores.
 */
public class StatisticsExample {
	public static void main(String[] args) throws Exception {
		Display.getDefault();
		ContentManagementServer server = new ContentManagementServer("localhost", 9080, "admin", "secret");
		ContentService service = server.getContentService();
		service.getCapabilities().add(ContentWizardContributionWizard.SERVERS_CAPABILITY);
		service.getCapabilities().add("contentRepository/credentials");
		AdaptableFolder folder = service.getServerConfigurationFolder();
		switch (args.length > 0 ? args[0] : "") {
		case "local":
			serverDefinition(folder, SPSSLocalServerWizardContributor::new, file -> new SPSSLocalServerDefinition(server, folder, file));
			break;
		case "remote":
			serverDefinition(folder, SPSSRemoteServerWizardContributor::new, file -> new SPSSRemoteServerDefinition(server, folder, file));
			break;
		default:
			System.out.println("Usage: StatisticsExample local|remote");
		}
	}

	/**
	 * Adds a server definition with the contributor's wizard, then edits it on a fresh definition of the stored file.
	 */
	private static void serverDefinition(AdaptableFolder folder, Supplier<AbstractServerDefinitionWizard> contributor, Function<File, ServerDefinition> fresh)
			throws Exception {
		ContentWizardContributionWizard wizard = new ContentWizardContributionWizard(contributor.get(), folder, null);
		if (new SpssWizardDialog(null, wizard).open() != Window.OK) {
			return;
		}
		ServerDefinition created = (ServerDefinition) wizard.getCreatedObject();
		print("Stored", created);
		wizard = new ContentWizardContributionWizard(contributor.get(), folder, fresh.apply(created.getFile()));
		if (new SpssWizardDialog(null, wizard).open() == Window.OK) {
			print("Saved", created);
		}
	}

	private static void print(String what, ServerDefinition definition) throws Exception {
		System.out.println(what + " " + definition.getName() + " (" + definition.getFile().getMimeType() + "):");
		System.out.println(new String(definition.getContentService().getFileContent(definition).readAllBytes(), StandardCharsets.UTF_8));
	}
}
