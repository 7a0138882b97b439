/*
 * Drives the Statistics syntax job step's property pages in a real SWT shell. openJobStep fills a
 * content service with a syntax file, a local and a remote server, and a login. It turns the
 * file's template into the step's work and puts that step, plus one named "Other", into a cluster
 * editor. It then builds the tabs and binds the provider to the step. Tests find widgets by type
 * and creation order, change them with events as a user would, and then read the step's name and
 * template or the provider's validation messages.
 */
package com.qualara.mgmt.prms.spss.ui.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.qualara.mgmt.common.ui.MgmtUIPlugin;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.UserPasswordCredentialsDefinition;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.mgmt.prms.core.model.AdaptableJob;
import com.qualara.mgmt.prms.core.work.WorkEventWrapper;
import com.qualara.mgmt.prms.spss.ui.StatisticsContextHelp;
import com.qualara.mgmt.prms.spss.ui.model.SPSSLocalServerDefinition;
import com.qualara.mgmt.prms.spss.ui.model.SPSSRemoteServerDefinition;
import com.qualara.mgmt.prms.spss.ui.work.SPSSSyntaxWorkFactory;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.editors.PrmsClusterEditor;
import com.qualara.mgmt.prms.ui.properties.ValidationException;
import com.qualara.mgmt.prms.ui.work.template.TemplateRequester;
import com.qualara.process.scheduling.AttributeValuePair;
import com.qualara.process.scheduling.GenericWork;
import com.qualara.repository.schema.File;

/**
 * JUnit makes a new instance per test, so each test gets its own display shell, server model and
 * factory. The shell is disposed after each test.
 */
public class SPSSSyntaxPropertiesTest {
	private final Display i_display = Display.getDefault();
	private final ContentManagementServer i_server = new ContentManagementServer("localhost", 9080, "admin", "secret");
	private final ContentService i_service = i_server.getContentService();
	private final Shell i_shell = new Shell(i_display);
	private final SPSSSyntaxWorkFactory i_factory = new SPSSSyntaxWorkFactory();
	private WorkEventWrapper i_step;
	private SPSSSyntaxProperties i_provider;
	private TabFolder i_tabs;

	/** The host's part: a syntax file, two servers and a login in the repository, the job step's tabs in an open shell. */
	@Before
	public void openJobStep() throws Exception {
		AdaptableResource syntax = new AdaptableResource(i_server, i_service.getRootFolder(), new File());
		syntax.getFile().setName("report.sps");
		i_service.addResource(syntax, new byte[0]);
		i_service.setVersions(syntax.getResourceID().getValue(), "LATEST", "1");
		SPSSLocalServerDefinition local = new SPSSLocalServerDefinition(i_server, i_service.getServerConfigurationFolder(), new File());
		local.initializeNewServerDefinition();
		local.setExecutable("statisticsb");
		local.create("Local");
		SPSSRemoteServerDefinition remote = new SPSSRemoteServerDefinition(i_server, i_service.getServerConfigurationFolder(), new File());
		remote.initializeSPSSRemoteServerDefinition();
		remote.create("Remote");
		new UserPasswordCredentialsDefinition(i_server, i_service.getCredentialsFolder(), new File(), "user", "pw").create("Login");
		i_service.getCapabilities().add("contentRepository/servers");

		String template = (String) new TemplateRequester(null, i_service, syntax.getResourceID(), null).runSafely();
		i_step = new WorkEventWrapper("Syntax", (GenericWork) i_factory.createNewWork(template));
		PrmsClusterEditor editor = new PrmsClusterEditor(new AdaptableJob(i_server, i_service.getRootFolder(), new File()));
		editor.addEvent(i_step);
		// The second event exists so that renaming the step to "Other" triggers the duplicate-name
		// check.
		editor.addEvent(new WorkEventWrapper("Other", new GenericWork()));
		i_shell.setLayout(new FillLayout());
		i_tabs = new TabFolder(i_shell, SWT.NONE);
		i_shell.open();
		i_provider = (SPSSSyntaxProperties) i_factory.getPropertyPageProvider();
		// The page controls must exist in the tabs before the edit part is set and refresh fills
		// them from the step.
		i_provider.createPropertyPages(i_tabs);
		i_provider.setEventEditPart(new EventEditPart(editor, i_step));
		i_provider.refresh();
	}

	@After
	public void closeShell() {
		i_shell.dispose();
	}

	/**
	 * Walks the tree depth first and adds a parent before its children. A list's indexes therefore
	 * follow widget creation order, and the tests' fixed indexes, such as combo 1 for the server,
	 * rely on that order.
	 */
	private static <T> List<T> controls(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				controls(child, type, found);
			}
		}
		return found;
	}

	private <T> List<T> controls(int tab, Class<T> type) {
		return controls(i_tabs.getItem(tab).getControl(), type, new ArrayList<T>());
	}

	/**
	 * SWT's select fires no Selection event, so the listeners are notified by hand. An item that
	 * is not there gives index -1, which select ignores.
	 */
	private static void select(Combo combo, String item) {
		combo.select(combo.indexOf(item));
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * An empty list means validation passed. Otherwise the exception's messages come back in the
	 * order the provider raised them.
	 */
	private List<String> validationMessages() {
		try {
			i_provider.validate();
			return List.of();
		}
		catch (ValidationException e) {
			return e.getValidationMessages();
		}
	}

	/**
	 * Reads the private viewer field from the results tab's control by reflection. The control of
	 * tab 1 must therefore be an SPSSSyntaxPropertyResults.
	 */
	private ICellModifier resultsCellModifier() throws Exception {
		Field viewer = SPSSSyntaxPropertyResults.class.getDeclaredField("i_tableViewer");
		viewer.setAccessible(true);
		return ((TableViewer) viewer.get(i_tabs.getItem(1).getControl())).getCellModifier();
	}

	@Test
	public void workFactoryMakesAndCopiesTheWork() {
		// A null template gives no work. A template is stored as the work's first attribute, under
		// PARAMETERS_ATTR.
		assertNull(i_factory.createNewWork(null));
		GenericWork work = (GenericWork) i_factory.createNewWork("<schedule-parameters/>");
		assertEquals(SPSSSyntaxWorkFactory.WORK_TYPE, work.getWorkType());
		assertEquals(SPSSSyntaxWorkFactory.PARAMETERS_ATTR, work.getAttributeValuePair()[0].getAttributeName());
		assertEquals("<schedule-parameters/>", work.getAttributeValuePair()[0].getValue());
		AttributeValuePair other = new AttributeValuePair();
		other.setAttributeName("other");
		other.setValue("value");
		work.addAttributeValuePair(other);

		GenericWork copy = (GenericWork) i_factory.makeCopy(work);
		assertEquals(SPSSSyntaxWorkFactory.WORK_TYPE, copy.getWorkType());
		assertEquals(2, copy.getAttributeValuePair().length);
		assertEquals("other", copy.getAttributeValuePair()[1].getAttributeName());
		assertEquals("value", copy.getAttributeValuePair()[1].getValue());
		// The copy keeps the attribute order, but its pairs are new objects.
		assertNotSame(other, copy.getAttributeValuePair()[1]);
	}

	@Test
	public void generalTabShowsTheTemplateAndSendsWhatIsTyped() {
		// Text 0 is the step name; texts 1 and 2 feed template values. The defaults come from the
		// template built in openJobStep.
		List<Text> texts = controls(0, Text.class);
		assertEquals("Syntax", texts.get(0).getText());
		assertTrue(controls(0, Label.class).stream().anyMatch(label -> label.getText().equals("/report.sps")));
		assertEquals("LATEST", controls(0, Combo.class).get(0).getText());
		assertEquals("warningCount > 0", texts.get(2).getText());

		// setText raises Modify events, so each edit must reach the step at once, with no save
		// step.
		texts.get(0).setText("Renamed");
		texts.get(1).setText("-threads 2");
		texts.get(2).setText("warnings");
		assertEquals("Renamed", i_step.getName());
		assertTrue(i_step.getTemplate().contains("<value>-threads 2</value>"));
		assertTrue(i_step.getTemplate().contains("<value>warnings</value>"));
	}

	@Test
	public void remoteServerShowsTheCredentialsAndRepositoryRows() {
		List<Combo> combos = controls(0, Combo.class);
		select(combos.get(1), "Remote");
		// Combos 2 to 4 are the credentials and repository rows, shown only while the remote
		// server is chosen.
		for (int i = 2; i < 5; i++) {
			assertTrue(combos.get(i).getVisible());
		}
		select(combos.get(1), "Local");
		for (int i = 2; i < 5; i++) {
			assertFalse(combos.get(i).getVisible());
		}
	}

	@Test
	public void generalValidationMessages() {
		Text name = controls(0, Text.class).get(0);
		List<Combo> combos = controls(0, Combo.class);
		List<Button> buttons = controls(0, Button.class);
		// A name of only a space counts as missing. No server is chosen yet, so the server message
		// follows.
		name.setText(" ");
		assertEquals(List.of(Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.jobname.missing"),
				Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.server.missing")), validationMessages());

		name.setText("Other");
		select(combos.get(1), "Remote");
		// The duplicate message is prefixed with the clashing name, as in "Other:…".
		assertEquals(List.of("Other:" + Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.jobname.duplicate"),
				Messages.getString("SPSSSyntaxPropertyGeneral.spss.credential.error.msg")), validationMessages());

		// "Syntax" is the step's own name, so it is not a duplicate.
		name.setText("Syntax");
		select(combos.get(2), "Login");
		// Button 3 fills the repository server combo from the content server's host and port, here
		// localhost and 9080.
		buttons.get(3).notifyListeners(SWT.Selection, new Event());
		assertEquals("localhost:9080", combos.get(3).getText());
		assertEquals(List.of(Messages.getString("SPSSSyntaxPropertyGeneral.content.repository.server.login.error.msg")), validationMessages());
		// After button 5, all checks pass.
		buttons.get(5).notifyListeners(SWT.Selection, new Event());
		assertEquals(List.of(), validationMessages());
	}

	@Test
	public void failedGenerationLeavesTheRepositoryRows() {
		// Every folder lookup throws, so fetching server or credential lists fails.
		ContentService offline = new ContentService(i_server) {
			public AdaptableFolder getServerConfigurationFolder() {
				throw new IllegalStateException("offline");
			}

			public AdaptableFolder getCredentialsFolder() {
				throw new IllegalStateException("offline");
			}
		};
		AdaptableJob job = new AdaptableJob(i_server, i_service.getRootFolder(), new File()) {
			public ContentService getContentService() {
				return offline;
			}
		};
		i_provider.setEventEditPart(new EventEditPart(new PrmsClusterEditor(job), i_step));
		i_provider.refresh();
		List<Button> buttons = controls(0, Button.class);
		// notifyListeners runs the handlers on this thread, so this test passes only if the
		// buttons absorb the failure. Their combos must stay empty.
		buttons.get(3).notifyListeners(SWT.Selection, new Event());
		buttons.get(5).notifyListeners(SWT.Selection, new Event());
		assertEquals("", controls(0, Combo.class).get(3).getText());
		assertEquals("", controls(0, Combo.class).get(4).getText());
	}

	@Test
	public void newServerIsAddedAndSelected() {
		// Button 0 opens a modal wizard whose event loop blocks notifyListeners until it closes. A
		// timer queued 200 ms ahead runs inside that loop. It finds the wizard's shell, types the
		// name into the first text and presses Finish, matching the button text with the mnemonic
		// & removed.
		i_display.timerExec(200, () -> {
			for (Shell shell : i_display.getShells()) {
				if (shell.getData() instanceof WizardDialog) {
					controls(shell, Text.class, new ArrayList<Text>()).get(0).setText("Batch");
					for (Button button : controls(shell, Button.class, new ArrayList<Button>())) {
						if (button.getText().replace("&", "").equals("Finish")) {
							button.notifyListeners(SWT.Selection, new Event());
						}
					}
				}
			}
		});
		controls(0, Button.class).get(0).notifyListeners(SWT.Selection, new Event());
		assertEquals("Batch", controls(0, Combo.class).get(1).getText());
		// The new server shows no credentials row, as with Local.
		assertFalse(controls(0, Combo.class).get(2).getVisible());
	}

	@Test
	public void resultsRowsTakeTheExtensionOfTheirFormat() throws Exception {
		i_tabs.setSelection(1);
		// The results tab is refreshed after it is selected so its table is filled from the step.
		i_provider.refresh();
		Table table = controls(1, Table.class).get(0);
		assertEquals(2, table.getItemCount());
		assertEquals("output.html", table.getItem(0).getText(1));
		assertEquals("log.txt", table.getItem(1).getText(1));

		// Format choice 3 gives the .spv extension. The new name must reach both the repository
		// path and the working-directory path in the template.
		resultsCellModifier().modify(table.getItem(0), "format", 3);
		assertEquals("output.spv", table.getItem(0).getText(1));
		assertTrue(i_step.getTemplate().contains("<value>spsscr:///Results/output.spv</value>"));
		assertTrue(i_step.getTemplate().contains("<value>file:///${workingDirectory}/output.spv</value>"));
	}

	@Test
	public void resultsValidationMessages() throws Exception {
		// Choosing Local fills the server field, so the general tab adds no message and only the
		// two results messages remain.
		select(controls(0, Combo.class).get(1), "Local");
		i_tabs.setSelection(1);
		i_provider.refresh();
		Table table = controls(1, Table.class).get(0);
		resultsCellModifier().modify(table.getItem(0), "filename", "");
		resultsCellModifier().modify(table.getItem(1), "filename", "log?");
		// Each message names the row's label, "Output" or "Log", in row order. An empty name
		// counts as missing, and "log?" is refused as a bad name.
		assertEquals(List.of(Messages.getString("SPSSSyntaxPropertyResults.error.validation.filename.missing", new Object[] { "Output" }),
				Messages.getString("SPSSSyntaxPropertyResults.error.validation.badfilename", new Object[] { "Log" })), validationMessages());
	}

	@Test
	public void helpIdsUseTheHelpPath() {
		i_tabs.notifyListeners(SWT.Help, new Event());
		assertEquals(StatisticsContextHelp.HELP_LOC + "idh_f1_job_step_spss_general", MgmtUIPlugin.getDefault().getWorkbench().getHelpSystem().getDisplayedHelp());

		// Clearing location forces getHelpPath to work out the path again from the system
		// property. When the property is absent it falls back to DEFAULT_HELP_LOC.
		StatisticsContextHelp.location = null;
		System.setProperty("spss.stat.help.path", "com.example.help.");
		assertEquals("com.example.help.", StatisticsContextHelp.getHelpPath());
		StatisticsContextHelp.location = null;
		System.clearProperty("spss.stat.help.path");
		assertEquals(StatisticsContextHelp.DEFAULT_HELP_LOC, StatisticsContextHelp.getHelpPath());
	}
}
