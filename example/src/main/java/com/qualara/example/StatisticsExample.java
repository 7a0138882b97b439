/*
 * Sets up an in-memory content server with the servers and credentials capabilities, then runs one
 * of three demos chosen by the first argument. "local" and "remote" open a server-definition
 * wizard twice: first to create a definition, then to edit the stored file through a newly built
 * definition object, printing the stored content after each. "job" fills the repository with a
 * syntax file, server definitions, credentials and a job, then shows an SPSS Syntax step's
 * property tabs in a shell until it is closed. Edits, validation and the final template are
 * printed as they happen.
 */
package com.qualara.example;

import java.nio.charset.StandardCharsets;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Widget;

import com.qualara.mgmt.common.ui.wizards.SpssWizardDialog;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.ServerDefinition;
import com.qualara.mgmt.content.core.model.UserPasswordCredentialsDefinition;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.mgmt.content.ui.wizards.AbstractServerDefinitionWizard;
import com.qualara.mgmt.content.ui.wizards.ContentWizardContributionWizard;
import com.qualara.mgmt.prms.spss.ui.model.SPSSLocalServerDefinition;
import com.qualara.mgmt.prms.spss.ui.model.SPSSRemoteServerDefinition;
import com.qualara.mgmt.prms.spss.ui.wizards.SPSSLocalServerWizardContributor;
import com.qualara.mgmt.prms.spss.ui.wizards.SPSSRemoteServerWizardContributor;
import com.qualara.mgmt.prms.spss.ui.work.SPSSSyntaxWorkFactory;
import com.qualara.mgmt.prms.core.model.AdaptableJob;
import com.qualara.mgmt.prms.core.work.WorkEventWrapper;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.editors.PrmsClusterEditor;
import com.qualara.mgmt.prms.ui.editors.command.RenameWorkEventCommand;
import com.qualara.mgmt.prms.ui.event.IEventPropertyPageProvider;
import com.qualara.mgmt.prms.ui.properties.IPropertiesValidation;
import com.qualara.mgmt.prms.ui.properties.ValidationException;
import com.qualara.mgmt.prms.ui.work.template.TemplateRequester;
import com.qualara.process.scheduling.GenericWork;
import com.qualara.repository.schema.File;

/**
 * The host's part for the Statistics plug-in: opens its wizards and property tabs in real windows on an in-memory
 * content repository, and prints what the repository stores.
 */
public class StatisticsExample {
	public static void main(String[] args) throws Exception {
		// The workbench's F1 key binding: a help request to the nearest control that listens for one.
		Display.getDefault().addFilter(SWT.KeyDown, e -> {
			// The F1 test sits in the loop condition, so other keys leave at once; the walk goes
			// up through parents, and ends when the widget is no longer a Control, such as past a
			// top shell whose parent is null.
			for (Widget widget = e.widget; e.keyCode == SWT.F1 && widget instanceof Control; widget = ((Control) widget).getParent()) {
				// Only the nearest listening control is notified, because the loop breaks after
				// the first one.
				if (widget.isListening(SWT.Help)) {
					widget.notifyListeners(SWT.Help, new Event());
					break;
				}
			}
		});
		ContentManagementServer server = new ContentManagementServer("localhost", 9080, "admin", "secret");
		ContentService service = server.getContentService();
		service.getCapabilities().add(ContentWizardContributionWizard.SERVERS_CAPABILITY);
		service.getCapabilities().add("contentRepository/credentials");
		AdaptableFolder folder = service.getServerConfigurationFolder();
		// With no argument the switch sees an empty string and prints the usage text.
		switch (args.length > 0 ? args[0] : "") {
		case "local":
			// A Supplier is passed, not a contributor, because serverDefinition builds a separate
			// wizard for each of its two passes.
			serverDefinition(folder, SPSSLocalServerWizardContributor::new, file -> new SPSSLocalServerDefinition(server, folder, file));
			break;
		case "remote":
			serverDefinition(folder, SPSSRemoteServerWizardContributor::new, file -> new SPSSRemoteServerDefinition(server, folder, file));
			break;
		case "job":
			job(server, folder);
			break;
		default:
			System.out.println("Usage: StatisticsExample local|remote|job");
		}
	}

	/**
	 * Adds a server definition with the contributor's wizard, then edits it on a fresh definition of the stored file.
	 */
	private static void serverDefinition(AdaptableFolder folder, Supplier<AbstractServerDefinitionWizard> contributor, Function<File, ServerDefinition> fresh)
			throws Exception {
		// A null third argument makes this the creating wizard; the second pass hands in an
		// existing definition to edit.
		ContentWizardContributionWizard wizard = new ContentWizardContributionWizard(contributor.get(), folder, null);
		// open() blocks until the dialog closes; on cancel nothing is printed and no edit pass
		// follows.
		if (new SpssWizardDialog(null, wizard).open() != Window.OK) {
			return;
		}
		ServerDefinition created = (ServerDefinition) wizard.getCreatedObject();
		print("Stored", created);
		// The edit wizard works on a new definition built over the created file, not on the
		// created object itself.
		wizard = new ContentWizardContributionWizard(contributor.get(), folder, fresh.apply(created.getFile()));
		if (new SpssWizardDialog(null, wizard).open() == Window.OK) {
			// created is printed again, and its content is read from the content service only at
			// print time.
			print("Saved", created);
		}
	}

	/**
	 * Opens the property tabs of a new SPSS Syntax job step on a syntax file, with a local and a remote server
	 * definition and credentials in the repository; prints each change, and on close the validation and template.
	 */
	private static void job(ContentManagementServer server, AdaptableFolder folder) throws Exception {
		ContentService service = server.getContentService();
		AdaptableFolder jobs = service.createFolder(service.getRootFolder(), "Jobs");
		AdaptableResource syntax = new AdaptableResource(server, jobs, new File());
		syntax.getFile().setName("report.sps");
		service.addResource(syntax, "GET FILE='data.sav'.\nFREQUENCIES VARIABLES=ALL.\n".getBytes(StandardCharsets.UTF_8));
		service.setVersions(syntax.getResourceID().getValue(), "LATEST", "1", "2");
		SPSSLocalServerDefinition local = new SPSSLocalServerDefinition(server, folder, new File());
		// The definition is initialized before its fields are set and before create stores it
		// under the given name.
		local.initializeNewServerDefinition();
		local.setExecutable("statisticsb");
		local.create("Local Statistics");
		SPSSRemoteServerDefinition remote = new SPSSRemoteServerDefinition(server, folder, new File());
		remote.initializeSPSSRemoteServerDefinition();
		remote.setHost("stats.example.com");
		remote.setPort(SPSSRemoteServerDefinition.PORTNUM_DEFAULT_VALUE);
		remote.create("Remote Statistics");
		new UserPasswordCredentialsDefinition(server, service.getCredentialsFolder(), new File(), "statsuser", "secret").create("Statistics login");
		AdaptableJob job = new AdaptableJob(server, jobs, new File());
		job.getFile().setName("Nightly report");
		service.addResource(job, new byte[0]);

		SPSSSyntaxWorkFactory factory = new SPSSSyntaxWorkFactory();
		String template = (String) new TemplateRequester(null, service, syntax.getResourceID(), null).runSafely();
		// Only this step is built from the syntax file's template; the second step added below
		// uses a factory default.
		WorkEventWrapper step = new WorkEventWrapper("Statistics Syntax", (GenericWork) factory.createNewWork(template));
		// The override calls super first, so the printout shows the step after the command has
		// run: a rename prints the new name, and any other command prints the template.
		PrmsClusterEditor editor = new PrmsClusterEditor(job) {
			@Override
			public void executeCommand(Runnable command) {
				super.executeCommand(command);
				System.out.println(command instanceof RenameWorkEventCommand ? "Renamed the step to " + step.getName() : "New template:\n" + step.getTemplate());
			}
		};
		editor.addEvent(step);
		editor.addEvent(new WorkEventWrapper("Send report", (GenericWork) factory.createNewWork()));

		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		shell.setText("Job step properties: " + step.getName());
		shell.setLayout(new FillLayout());
		TabFolder tabs = new TabFolder(shell, SWT.NONE);
		shell.open();
		// The pages are created in the already open shell, and the edit part for the step is
		// attached only after they exist; refresh then fills them from the step.
		IEventPropertyPageProvider provider = factory.getPropertyPageProvider();
		provider.createPropertyPages(tabs);
		provider.setEventEditPart(new EventEditPart(editor, step));
		provider.refresh();
		shell.setSize(900, 560);
		// The pages were made in the open shell: shown afresh, GTK maps the hidden page too, else blank at first showing.
		shell.setVisible(false);
		shell.open();
		// Each tab switch refreshes the pages and lays out the whole widget tree, changed and all,
		// so the newly shown page is sized.
		tabs.addListener(SWT.Selection, e -> {
			provider.refresh();
			shell.layout(true, true);
		});
		// The listener only reports: validation failures are printed from the exception's
		// messages, and the close still goes ahead, so the shell closes even when the step is
		// invalid.
		shell.addListener(SWT.Close, e -> {
			try {
				((IPropertiesValidation) provider).validate();
				System.out.println("Valid.");
			}
			catch (ValidationException ex) {
				System.out.println(ex.getMessage() + ":\n  " + String.join("\n  ", ex.getValidationMessages()));
			}
			System.out.println("Final template:\n" + step.getTemplate());
		});
		// The event loop keeps main alive until the shell is disposed; main then returns.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	private static void print(String what, ServerDefinition definition) throws Exception {
		// Prints the definition's name and MIME type, then its stored bytes, decoded as UTF-8.
		System.out.println(what + " " + definition.getName() + " (" + definition.getFile().getMimeType() + "):");
		System.out.println(new String(definition.getContentService().getFileContent(definition).readAllBytes(), StandardCharsets.UTF_8));
	}
}
