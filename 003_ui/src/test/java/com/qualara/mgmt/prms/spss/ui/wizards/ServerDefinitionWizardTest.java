/*
 * Checks the local and remote server definition wizards without opening them on screen. create
 * builds a wizard dialog around a contributor and, for a new definition, types the name on the
 * type selection page. Tests fill the last page, the parameters page, by the index of each field.
 * They finish the wizard, then read the stored definition back through a new model object on the
 * same file. Before an existing definition is edited, the servers capability is added; the
 * read-only test, which does not add it, gets a wizard that cannot finish.
 */
package com.qualara.mgmt.prms.spss.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ResourceBundle;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

import com.qualara.mgmt.common.ui.wizards.SpssWizardDialog;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.ServerDefinition;
import com.qualara.mgmt.content.ui.wizards.AbstractServerDefinitionWizard;
import com.qualara.mgmt.content.ui.wizards.ContentWizardContributionWizard;
import com.qualara.mgmt.prms.spss.ui.model.SPSSLocalServerDefinition;
import com.qualara.mgmt.prms.spss.ui.model.SPSSRemoteServerDefinition;

public class ServerDefinitionWizardTest {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("com.qualara.mgmt.prms.spss.ui.wizards.messages");
	/** The host's display: JFace wizards need one before they are made. */
	private final Display i_display = Display.getDefault();
	private final ContentManagementServer i_server = new ContentManagementServer("localhost", 9080, "admin", "secret");
	private final AdaptableFolder i_folder = i_server.getContentService().getServerConfigurationFolder();
	private WizardDialog i_dialog;

	@After
	public void closeDialog() {
		i_dialog.close();
	}

	/** Creates the wizard's dialog and page controls without opening it; a new definition gets the name. */
	private ContentWizardContributionWizard create(AbstractServerDefinitionWizard contributor, ServerDefinition editObject, String name) {
		// Only one dialog is kept open at a time; closeDialog closes the last one after each test.
		if (i_dialog != null) {
			i_dialog.close();
		}
		ContentWizardContributionWizard wizard = new ContentWizardContributionWizard(contributor, i_folder, editObject);
		i_dialog = new SpssWizardDialog(null, wizard);
		// create builds the shell and every page's controls without running an event loop. Fields
		// can then be set and read straight away.
		i_dialog.create();
		if (name != null) {
			((Text) field(wizard.getPage(ContentWizardContributionWizard.TYPE_SELECTION_PAGE), 1)).setText(name);
		}
		return wizard;
	}

	private static Control field(IWizardPage page, int index) {
		// Index means child position in the page's top composite, so it depends on the order in
		// which the page creates its controls.
		return ((Composite) page.getControl()).getChildren()[index];
	}

	private static IWizardPage lastPage(ContentWizardContributionWizard wizard) {
		return wizard.getPages()[wizard.getPageCount() - 1];
	}

	@Test
	public void localAddStoresTheExecutableAndEditLoadsAndSavesIt() throws Exception {
		ContentWizardContributionWizard wizard = create(new SPSSLocalServerWizardContributor(), null, "Local");
		// A new local server starts with the default executable statisticsb in field 1.
		assertEquals("statisticsb", ((Text) field(lastPage(wizard), 1)).getText());
		((Text) field(lastPage(wizard), 1)).setText("/opt/stats/statisticsb");
		// The name, the executable and the MIME type must all be stored on finish.
		assertTrue(wizard.performFinish());
		SPSSLocalServerDefinition created = (SPSSLocalServerDefinition) wizard.getCreatedObject();
		assertEquals("Local", created.getName());
		assertEquals(SPSSLocalServerDefinition.MIME_TYPE, created.getFile().getMimeType());

		// Without this capability the edit wizard would be read-only, as
		// readOnlyWizardDisablesTheFields shows.
		i_server.getContentService().getCapabilities().add(ContentWizardContributionWizard.SERVERS_CAPABILITY);
		wizard = create(new SPSSLocalServerWizardContributor(), new SPSSLocalServerDefinition(i_server, i_folder, created.getFile()), null);
		Text executable = (Text) field(lastPage(wizard), 1);
		assertEquals("/opt/stats/statisticsb", executable.getText());
		executable.setText("statisticsb -v");
		assertTrue(wizard.performFinish());
		// A new model object on the same file proves the edit was stored, not just kept in the
		// wizard.
		assertEquals("statisticsb -v", new SPSSLocalServerDefinition(i_server, i_folder, created.getFile()).getExecutable());
	}

	@Test
	public void localBlankExecutableIsRefused() {
		ContentWizardContributionWizard wizard = create(new SPSSLocalServerWizardContributor(), null, "Local");
		((Text) field(lastPage(wizard), 1)).setText("");
		// Clearing the text raises a Modify event, which sets the page's error message and marks
		// the page incomplete.
		assertEquals(MESSAGES.getString("SPSSServerParametersPage.error.executable_must_be_specified"), lastPage(wizard).getMessage());
		assertFalse(lastPage(wizard).isPageComplete());
	}

	@Test
	public void remoteAddAndEditHostPortAndSsl() throws Exception {
		ContentWizardContributionWizard wizard = create(new SPSSRemoteServerWizardContributor(), null, "Remote");
		// Field 1 is the host, field 3 the port, which defaults to 3020, and field 4 the SSL check
		// box.
		assertEquals("3020", ((Text) field(lastPage(wizard), 3)).getText());
		((Text) field(lastPage(wizard), 1)).setText("stats.example.com");
		((Button) field(lastPage(wizard), 4)).setSelection(true);
		assertTrue(wizard.performFinish());
		SPSSRemoteServerDefinition created = (SPSSRemoteServerDefinition) wizard.getCreatedObject();

		i_server.getContentService().getCapabilities().add(ContentWizardContributionWizard.SERVERS_CAPABILITY);
		wizard = create(new SPSSRemoteServerWizardContributor(), new SPSSRemoteServerDefinition(i_server, i_folder, created.getFile()), null);
		assertEquals("stats.example.com", ((Text) field(lastPage(wizard), 1)).getText());
		assertTrue(((Button) field(lastPage(wizard), 4)).getSelection());
		((Text) field(lastPage(wizard), 3)).setText("3021");
		((Button) field(lastPage(wizard), 4)).setSelection(false);
		assertTrue(wizard.performFinish());

		SPSSRemoteServerDefinition stored = new SPSSRemoteServerDefinition(i_server, i_folder, created.getFile());
		assertEquals("stats.example.com", stored.getHost());
		assertEquals("3021", stored.getPort());
		assertFalse(stored.getSSL().getValue());
	}

	@Test
	public void remoteBlankHostOrBadPortIsRefused() {
		ContentWizardContributionWizard wizard = create(new SPSSRemoteServerWizardContributor(), null, "Remote");
		IWizardPage page = lastPage(wizard);
		// A new remote page starts with the missing-host message, since the host is blank.
		assertEquals(MESSAGES.getString("SPSSRemoteServerParametersPage.error.host_must_be_specified"), page.getMessage());
		((Text) field(page, 1)).setText("stats.example.com");
		// 0 and 70000 fall outside the port range and "abc" is not a number. Each gives the same
		// message, and the port is the failure text.
		for (String port : new String[] { "0", "70000", "abc" }) {
			((Text) field(page, 3)).setText(port);
			assertEquals(port, MESSAGES.getString("SPSSRemoteServerParametersPage.error.valid_port_must_be_specified"), page.getMessage());
			assertFalse(port, page.isPageComplete());
		}
		((Text) field(page, 3)).setText("65535");
		assertTrue(page.isPageComplete());
	}

	@Test
	public void readOnlyWizardDisablesTheFields() throws Exception {
		// The definition is stored through the model, not the wizard. No servers capability is
		// added, so the edit wizard is read-only.
		SPSSRemoteServerDefinition remote = new SPSSRemoteServerDefinition(i_server, i_folder, new com.qualara.repository.schema.File());
		remote.initializeSPSSRemoteServerDefinition();
		remote.setHost("stats.example.com");
		remote.setPort("3020");
		remote.create("Remote");
		ContentWizardContributionWizard wizard = create(new SPSSRemoteServerWizardContributor(), remote, null);
		assertTrue(wizard.isReadOnly());
		assertFalse(field(lastPage(wizard), 1).isEnabled());
		assertFalse(field(lastPage(wizard), 3).isEnabled());
		assertFalse(field(lastPage(wizard), 4).isEnabled());
		assertFalse(wizard.canFinish());
	}
}
