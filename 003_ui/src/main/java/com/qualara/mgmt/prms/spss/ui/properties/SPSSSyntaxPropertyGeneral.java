/*
 * Builds and drives the General property page of an SPSS syntax job step: one form row each for
 * name, path, version, additional arguments, warning expression, SPSS server, SPSS login, content
 * repository server and content repository login. updated() binds the page to an edit part, work
 * event and TemplateParameters, then fills every widget from the template while i_inUpdate is set.
 * After that, user edits write straight into the template's Choice and Simple nodes, and
 * updateTemplate() pushes the whole template text to the editor as a command. A cache from server
 * id to server kind decides whether the credential and content repository rows are shown.
 * validate() gathers every problem into one ValidationException. The wizard and auto-generate
 * buttons reload the template from the server and rebind the page before selecting the new item.
 */
package com.qualara.mgmt.prms.spss.ui.properties;

import com.qualara.execution.xml.Choice;
import com.qualara.execution.xml.Node;
import com.qualara.execution.xml.Simple;
import com.qualara.mgmt.common.core.ExceptionHandlingRunnable;
import com.qualara.mgmt.common.ui.UIExceptionHandlingRunnable;
import com.qualara.mgmt.common.ui.wizards.SpssWizardDialog;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.ContentRepositoryServerDefinition;
import com.qualara.mgmt.content.core.model.CredentialsDefinition;
import com.qualara.mgmt.content.core.model.ServerClusterDefinition;
import com.qualara.mgmt.content.core.model.ServerDefinition;
import com.qualara.mgmt.content.core.model.UserPasswordCredentialsDefinition;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.mgmt.content.ui.CapabilitiesServiceWrapper;
import com.qualara.mgmt.content.ui.ContentProposalAdapterFactory;
import com.qualara.mgmt.content.ui.GenerateContentRepositoryCredentialsRunnable;
import com.qualara.mgmt.content.ui.GenerateContentRepositoryServerRunnable;
import com.qualara.mgmt.content.ui.GetPathRunnable;
import com.qualara.mgmt.content.ui.ScrollableComposite;
import com.qualara.mgmt.content.ui.wizards.CredentialsWizard;
import com.qualara.mgmt.content.ui.wizards.ServerDefinitionWizard;
import com.qualara.mgmt.prms.core.model.AdaptableJob;
import com.qualara.mgmt.prms.core.work.WorkEventWrapper;
import com.qualara.mgmt.prms.spss.ui.model.SPSSLocalServerDefinition;
import com.qualara.mgmt.prms.spss.ui.model.SPSSRemoteServerDefinition;
import com.qualara.mgmt.prms.spss.ui.work.SPSSSyntaxWorkFactory;
import com.qualara.mgmt.prms.ui.JobStepContentProposalProvider;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.editors.PrmsClusterEditor;
import com.qualara.mgmt.prms.ui.editors.command.RenameWorkEventCommand;
import com.qualara.mgmt.prms.ui.properties.ValidationException;
import com.qualara.mgmt.prms.ui.work.template.ITemplateListener;
import com.qualara.mgmt.prms.ui.work.template.TemplateChoiceCombo;
import com.qualara.mgmt.prms.ui.work.template.TemplateParameters;
import com.qualara.mgmt.prms.ui.work.template.TemplateRequester;
import com.qualara.mgmt.prms.ui.work.template.commands.UpdateTemplateParametersCommand;
import com.qualara.mgmt.prms.ui.work.template.controls.VersionCombo;
import com.qualara.repository.schema.ResourceID;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Scrollable form whose widgets all live in the scrolling composite; most methods other than
 * createWidgets need updated() to have been called first, because they read the edit part and
 * parameters it stores.
 */
public class SPSSSyntaxPropertyGeneral extends ScrollableComposite {

    private static final Logger c_log = Logger.getLogger(SPSSSyntaxPropertyGeneral.class);
    /**
     * Tells createNewServer and createNewCredential which combo the wizard's new object goes into:
     * the SPSS server/login combos for TYPE_SPSS, the content repository combos for TYPE_CR.
     */
    private final static int TYPE_SPSS = 1;
    private final static int TYPE_CR = 2;

    private Text i_jobStepNameText;
    private VersionCombo i_objectVersionCombo;
    private TemplateChoiceCombo i_serverCombo;
    private TemplateChoiceCombo i_credentialCombo;
    private TemplateChoiceCombo i_contentRepositoryServerCombo;
    private TemplateChoiceCombo i_contentRepositoryLoginCombo;
    private Button i_credentialButton;
    private Button i_spssServerButton;
    private Button i_contentRepositoryServerNewButton;
    private Button i_contentRepositoryLoginNewButton;
    private Button i_contentRepositoryLoginAutoGenButton;
    private Button i_contentRepositoryServerAutoGenButton;
    private Label i_credentialLabel;
    private Label i_contentRepositoryLoginLabel;
    private Label i_contentRepositoryServerLabel;
    private DecoratedField i_additionalArgsTextField;
    private Text i_additionalArgsText;
    private Text i_warningExpressionText;
    private Label i_path;

    private JobStepContentProposalProvider i_provider;    

    /**
     * Looks up a server resource by id inside the content service's server configuration folder;
     * addSPSSServerToTypeList runs it to learn which kind of server definition an id refers to.
     */
    private class GetSPSSServerResourceRunnable extends ExceptionHandlingRunnable {
    	String i_serverResourceId;
    	ContentService i_contentService;
    	
    	public GetSPSSServerResourceRunnable(String serverResourceId, ContentService service) {
        	super(c_log, "Error getting SPSS Server Resource");
       		i_serverResourceId = serverResourceId;
       		i_contentService = service;
        }

        /**
         * Runs through ExceptionHandlingRunnable with the error text given in the constructor; the
         * looked-up resource is the value returned to runSafely's caller.
         */
        protected Object run(IProgressMonitor monitor) throws Exception {
            AdaptableFolder parentFolder = i_contentService.getServerConfigurationFolder();
        	return i_contentService.getResourceByIdentifer(parentFolder, i_serverResourceId);
        }
    }

    /**
     * Cache from server resource id to REMOTE_SERVER, LOCAL_SERVER or CLUSTER_SERVER, filled by
     * initServerCombo for ids not yet seen and by createNewServer for new servers; an id with no
     * entry reads as null, which needsCredentials treats as not needing credentials.
     */
    HashMap<String, String> i_spssServerType = new HashMap<String, String>();

    private final static String REMOTE_SERVER = "R";
    private final static String LOCAL_SERVER = "L";
    private final static String CLUSTER_SERVER = "C";
    
    private EventEditPart i_eventEditPart;
    private WorkEventWrapper i_workEvent;
    private TemplateParameters i_parameters;
	/**
	 * True only while updated() is copying template values into widgets; every listener checks it,
	 * so the setText and setChoice calls made there do not echo back as rename or template-update
	 * commands.
	 */
	private boolean i_inUpdate = false;
    
    public SPSSSyntaxPropertyGeneral(Composite parent, int style) {
        super(parent, style);
        
        createWidgets();
    }

    private void createWidgets() {
        Composite scrolling = getScrollingComposite(this);
        // Four columns make up each row: a label plus a control spanning 3, a label plus a combo
        // plus a button spanning 2, or a label plus a combo plus two one-column buttons; each adds
        // up to 4.
        scrolling.setLayout(new GridLayout(4, false));

        // Name row
        Label jobStepNameLabel = new Label(scrolling, SWT.LEFT);
        jobStepNameLabel.setLayoutData(getLabelLayoutData());
        jobStepNameLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.label.job_step_name")); //$NON-NLS-1$ 
        
        i_jobStepNameText = new Text(scrolling, SWT.BORDER | SWT.SINGLE);
        // Placeholder only; updated() replaces it with the work event's name.
        i_jobStepNameText.setText(Messages.getString("SPSSSyntaxPropertyGeneral.text_field.step_name")); //$NON-NLS-1$ 
        i_jobStepNameText.setLayoutData(getControlWithNoButtonLayoutData());
        
        // Each keystroke in the name field runs a rename command against the editor, unless the
        // change came from updated().
        i_jobStepNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if( ! i_inUpdate )
					updateWorkName();
			}});

        // Path row
        Label pathLabel = new Label(scrolling, SWT.LEFT);
        pathLabel.setLayoutData(getLabelLayoutData());
        pathLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.label.spsssyntax.path")); //$NON-NLS-1$ 
        
        i_path = new Label(scrolling, SWT.LEFT);
        i_path.setLayoutData(getControlWithNoButtonLayoutData());
        
        // Object Version row
        Label objectVersionLabel = new Label(scrolling, SWT.LEFT);
        objectVersionLabel.setLayoutData(getLabelLayoutData());
        objectVersionLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.label.object_version")); //$NON-NLS-1$ 
        
        i_objectVersionCombo = new VersionCombo(scrolling, SWT.NONE);
        i_objectVersionCombo.setLayoutData(getControlWithNoButtonLayoutData());
        // Picking another version rewrites the template through updateTemplate; the version combo
        // works on the TemplateParameters that initObjectVersionCombo handed it.
        i_objectVersionCombo.addTemplateListener(new ITemplateListener() {
			public void templateChanged(Object source, TemplateParameters parameters) {
				if( !i_inUpdate ) {
					updateTemplate();
				}
			}});
        
        // Additional Args row
        Label additionalArgsLabel = new Label(scrolling, SWT.LEFT);
        additionalArgsLabel.setLayoutData(getLabelLayoutData());
        additionalArgsLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.label.additional_args")); //$NON-NLS-1$ 
        
        // The content-assist field wraps the Text in a decorated control, so the grid layout data
        // goes on the layout control and the plain Text is pulled out for listeners and the
        // proposal provider.
        i_additionalArgsTextField = ContentProposalAdapterFactory.createContentAssistDecoratedTextField(scrolling, SWT.BORDER | SWT.SINGLE);
        i_additionalArgsTextField.getLayoutControl().setLayoutData(getControlWithNoButtonLayoutData());
        i_additionalArgsText = (Text)i_additionalArgsTextField.getControl();
        i_additionalArgsText.setText("");
        
        // Additional arguments are written into the template on every edit, empty text included.
        i_additionalArgsText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if( ! i_inUpdate )
					updateAdditionalArgs();
			}});

        // Warning Expression row
        Label warningExprLabel = new Label(scrolling, SWT.LEFT);
        warningExprLabel.setLayoutData(getLabelLayoutData());
        warningExprLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.label.warning.expression")); //$NON-NLS-1$ 
        
        i_warningExpressionText = new Text(scrolling, SWT.BORDER | SWT.SINGLE);
        i_warningExpressionText.setText("");
        i_warningExpressionText.setLayoutData(getControlWithNoButtonLayoutData());
        
        // Each edit goes through updateWarningExpression, which stores nothing when the text
        // equals the template default.
        i_warningExpressionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if( ! i_inUpdate )
					updateWarningExpression();
			}});
        
        // Server row
        Label serverLabel = new Label(scrolling, SWT.LEFT);
        serverLabel.setLayoutData(getLabelLayoutData());
        serverLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.label.server")); //$NON-NLS-1$ 
        
        i_serverCombo = new TemplateChoiceCombo(scrolling, SWT.NONE);
        i_serverCombo.setLayoutData(getControlWithOneButtonLayoutData());
        // Selection changes are written back only when not inside updated(); updateServer also
        // shows or hides the dependent rows for the chosen server.
        i_serverCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if( ! i_inUpdate )
					updateServer();
			}});

        i_spssServerButton = new Button(scrolling, SWT.PUSH);
        // Spans two columns so this single button fills the space that the two buttons take in the
        // content repository rows.
        i_spssServerButton.setLayoutData(getDoubleButtonLayoutData());
        i_spssServerButton.setText(Messages.getString("SPSSSyntaxPropertyGeneral.button.new")); //$NON-NLS-1$        
        // No i_inUpdate check is needed here because the button only reacts to a user click.
        i_spssServerButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Instantiate and open the wizard
				createNewServer(TYPE_SPSS);        
			}});
        // SPSS Credentials row
        i_credentialLabel = new Label(scrolling, SWT.LEFT);
        i_credentialLabel.setLayoutData(getLabelLayoutData());
        i_credentialLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.spss.login.label")); //$NON-NLS-1$        
        i_credentialCombo = new TemplateChoiceCombo(scrolling, SWT.NONE);
        i_credentialCombo.setLayoutData(getControlWithOneButtonLayoutData());
        i_credentialCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if( !i_inUpdate )
					updateCredentials();
			}});
        
        i_credentialButton = new Button(scrolling, SWT.PUSH);
        i_credentialButton.setLayoutData(getDoubleButtonLayoutData());
        i_credentialButton.setText(Messages.getString("SPSSSyntaxPropertyGeneral.button.new")); //$NON-NLS-1$        
        i_credentialButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Instantiate and open the wizard
				createNewCredential(TYPE_SPSS);
			}});

        // Content Repository Server row
        i_contentRepositoryServerLabel = new Label(scrolling, SWT.LEFT);
        i_contentRepositoryServerLabel.setLayoutData(getLabelLayoutData());
        i_contentRepositoryServerLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.content.repository.server.label")); //$NON-NLS-1$        
        i_contentRepositoryServerCombo = new TemplateChoiceCombo(scrolling, SWT.NONE);
        i_contentRepositoryServerCombo.setLayoutData(getControlWithTwoButtonLayoutData());
        i_contentRepositoryServerCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if( !i_inUpdate )
					updateContentRepositoryServer();
			}});
        
        // No layout data is set, so the button takes the grid default of one column; with the
        // auto-generate button it fills the two columns left beside the combo.
        i_contentRepositoryServerNewButton = new Button(scrolling, SWT.PUSH);        
        i_contentRepositoryServerNewButton.setText(Messages.getString("SPSSSyntaxPropertyGeneral.button.new")); //$NON-NLS-1$        
        i_contentRepositoryServerNewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createNewServer(TYPE_CR);
			}});
        
        // Creates a content repository server definition without a wizard;
        // autoGenerateContentRepositoryServer then selects it.
        i_contentRepositoryServerAutoGenButton = new Button(scrolling, SWT.PUSH);
        i_contentRepositoryServerAutoGenButton.setText(Messages.getString("SPSSSyntaxPropertyGeneral.generate.button.label")); //$NON-NLS-1$
        i_contentRepositoryServerAutoGenButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				autoGenerateContentRepositoryServer();
			}});
        
        // Content Repository Login row
        i_contentRepositoryLoginLabel = new Label(scrolling, SWT.LEFT);
        i_contentRepositoryLoginLabel.setLayoutData(getLabelLayoutData());
        i_contentRepositoryLoginLabel.setText(Messages.getString("SPSSSyntaxPropertyGeneral.content.repository.login.label")); //$NON-NLS-1$        
        i_contentRepositoryLoginCombo = new TemplateChoiceCombo(scrolling, SWT.NONE);
        i_contentRepositoryLoginCombo.setLayoutData(getControlWithTwoButtonLayoutData());
        i_contentRepositoryLoginCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if( ! i_inUpdate )
					updateContentRepositoryCredentials();
			}});
        
        // Same shared wizard as the SPSS login button; TYPE_CR routes the result into the content
        // repository login combo.
        i_contentRepositoryLoginNewButton = new Button(scrolling, SWT.PUSH);
        i_contentRepositoryLoginNewButton.setText(Messages.getString("SPSSSyntaxPropertyGeneral.button.new")); //$NON-NLS-1$
        i_contentRepositoryLoginNewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createNewCredential(TYPE_CR);
			}});
        
        i_contentRepositoryLoginAutoGenButton = new Button(scrolling, SWT.PUSH);
        i_contentRepositoryLoginAutoGenButton.setText(Messages.getString("SPSSSyntaxPropertyGeneral.generate.button.label")); //$NON-NLS-1$
        i_contentRepositoryLoginAutoGenButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				autoGenerateContentRepositoryCredentials();
			}});

        // Created with no edit part because none is known yet; updated() supplies it through
        // setPart before proposals are needed.
        i_provider = new JobStepContentProposalProvider(null, i_additionalArgsText);
        i_provider.setJobstepLabelVariable(true);
        ContentProposalAdapterFactory factory = new ContentProposalAdapterFactory();

        // Attaches the proposal provider to the additional arguments field so proposals can be
        // inserted into the text.
        factory.getTextContentProposalAdapterWithReplace(i_additionalArgsTextField, i_provider);
}

	/**
	 * Asks the management server which capabilities the current user has; the server capability
	 * enables the three server-creating buttons and the credential capability enables the three
	 * credential-creating buttons.
	 */
	protected void updateButtonEnablement() {
        ContentService service = getJob().getContentService();
        ContentManagementServer server = service.getContentManagementServer();
        CapabilitiesServiceWrapper cs = new CapabilitiesServiceWrapper(getShell(), server);
        // Each check makes a new capabilities query, and updated() calls this method every time
        // the page is rebound.
        boolean userHasServerCapability = cs.userHasCapabilities(new String[]{"contentRepository/servers"});
        boolean userHasCredentialCapability = cs.userHasCapabilities(new String[]{"contentRepository/credentials"});

        i_spssServerButton.setEnabled(userHasServerCapability);
        i_credentialButton.setEnabled(userHasCredentialCapability);
        
        i_contentRepositoryServerNewButton.setEnabled(userHasServerCapability);
        i_contentRepositoryLoginNewButton.setEnabled(userHasCredentialCapability);

        i_contentRepositoryServerAutoGenButton.setEnabled(userHasServerCapability);
        i_contentRepositoryLoginAutoGenButton.setEnabled(userHasCredentialCapability);
	}

	/**
	 * Brings up a wizard to create a new server definition.  If the server was
	 * successfully created, then it will be selected.
	 * 
	 * @param serverType type of server (SPSS or Content Repository).
	 */
    protected void createNewServer(int serverType) {
    	// Picks the wizard contributor class name by server type; any type other than the two
    	// constants leaves it null.
    	String def = null;
    	switch (serverType) {
    	case TYPE_SPSS:
    		def = "com.qualara.mgmt.prms.spss.ui.wizards.SPSSLocalServerWizardContributor"; //$NON-NLS-1$
    		break;
    	case TYPE_CR:
    		def = "com.qualara.mgmt.content.ui.wizards.ContentRepositoryServerWizardContributor"; //$NON-NLS-1$
    		break;
    	}
        ServerDefinitionWizard wizard = new ServerDefinitionWizard(
				10, def);
        AdaptableJob job = getJob();
    	wizard.setManagementServer(job.getContentManagementServer());
        SpssWizardDialog dialog = new SpssWizardDialog(getShell(), wizard);
        // Nothing changes when the wizard is cancelled; the template, combos and type cache stay
        // as they were.
        if (dialog.open() == Window.OK) {
            // User created a new server definition via the wizard
    		// Refresh the template from the server and update the selected item in the combobox
    		refreshTemplate();
    		// updated() rebinds the same part, event and parameters, so each combo's choice is
    		// reset from the refreshed template and now contains the new server before it is
    		// selected.
    		updated(i_eventEditPart, i_workEvent, i_parameters);
            ServerDefinition definition = (ServerDefinition) wizard
            .getCreatedObject();
            if (serverType==TYPE_SPSS) {
            	//SPSS Mode
	            i_serverCombo.setSelectedItem(definition.getResourceID().getValue());
	            // Records the new server's kind right away so needsCredentials works for it
	            // without another lookup; any definition that is not remote is recorded as local.
	            if( definition instanceof SPSSRemoteServerDefinition) {
	            	i_spssServerType.put(definition.getResourceID().getValue(), REMOTE_SERVER);
	            } else {
	            	i_spssServerType.put(definition.getResourceID().getValue(), LOCAL_SERVER);
	            }
            }
            else if (serverType == TYPE_CR) {
            	//Content Repository Mode
            	i_contentRepositoryServerCombo.setSelectedItem(definition.getResourceID().getValue());
            	// Writes the new content repository server into the template; the updateServer
            	// call below then changes nothing unless the SPSS server combo also reports a
            	// change.
            	updateContentRepositoryServer();
            }
            // Runs for both server types; for TYPE_SPSS it stores the new selection, shows or
            // hides the credential rows and updates the template.
            updateServer();
        }
    }

    /**
	 * Brings up a wizard to create a new credential definition.  If the credential could
	 * be successfully created, then it will be selected.
	 * 
     * @param credentialType SPSS or Content Repository credential
     */
    protected void createNewCredential(int credentialType) {
        CredentialsWizard wizard = new CredentialsWizard(10);
        AdaptableJob job = getJob();
    	wizard.setManagementServer(job.getContentManagementServer());
        SpssWizardDialog dialog = new SpssWizardDialog(getShell(), wizard);
        // Same refresh-then-select order as createNewServer: the template is reloaded and the page
        // rebound so the new credential appears in the combo before setSelectedItem.
        if (dialog.open() == Window.OK) {
            // User created a new credential via the wizard
    		// Refresh the template from the server and update the selected item in the combobox
    		refreshTemplate();
    		updated(i_eventEditPart, i_workEvent, i_parameters);
            CredentialsDefinition credentials = (CredentialsDefinition) wizard.getCreatedObject();
            if (credentialType==TYPE_SPSS) {
	            i_credentialCombo.setSelectedItem(credentials.getResourceID().getValue());
	            updateCredentials();
            }
            else if (credentialType==TYPE_CR) {
            	i_contentRepositoryLoginCombo.setSelectedItem(credentials.getResourceID().getValue());
            	updateContentRepositoryCredentials();
            }

        }
    }

    /**
     * Writes only when the combo reports a change; the Choice's values are cleared and replaced so
     * no earlier selection is left beside the new one.
     */
    private void updateContentRepositoryServer() {
    	 if (i_contentRepositoryServerCombo.hasChanged()) {
           Choice choice = getContentRepositoryServerChoice(i_parameters);
           String[] newValues = i_contentRepositoryServerCombo.getSelectedValues();
           choice.removeAllValue();
           choice.setValue(newValues);
           // The change reaches the editor only through updateTemplate, which sends the whole
           // template text and not just this value.
           updateTemplate();
    	 }
    }

    /**
     * Same clear-and-replace pattern as the server update, applied to the content repository login
     * choice.
     */
    private void updateContentRepositoryCredentials() {
    	 if (i_contentRepositoryLoginCombo.hasChanged()) {
           Choice choice = getContentRepositoryCredentialsChoice(i_parameters);
           String[] newValues = i_contentRepositoryLoginCombo.getSelectedValues();
           choice.removeAllValue();
           choice.setValue(newValues);
           updateTemplate();
    	 }
    }
    
    /**
     * Same pattern for the SPSS login; the value is written even while the credential row is
     * hidden, since hasChanged is the only check.
     */
    private void updateCredentials() {
	   if (i_credentialCombo.hasChanged()) {
           Choice choice = getCredentialsChoice(i_parameters);
           String[] newValues = i_credentialCombo.getSelectedValues();
	       choice.removeAllValue();
	       choice.setValue(newValues);
	       updateTemplate();
	   }
	}

    /**
     * A null result from the generate runnable ends the method with nothing changed; otherwise the
     * template is reloaded, the page rebound, the new server selected and written into the
     * template.
     */
    private void autoGenerateContentRepositoryServer() {
        GenerateContentRepositoryServerRunnable runnable = new GenerateContentRepositoryServerRunnable(
        		getShell(), getJob().getContentService());
        ContentRepositoryServerDefinition serverDefinition = 
        	(ContentRepositoryServerDefinition) runnable.runSafely();
        if (serverDefinition == null)
            return;
    	refreshTemplate();
		updated(i_eventEditPart, i_workEvent, i_parameters);
        i_contentRepositoryServerCombo.setSelectedItem(serverDefinition.getResourceID().getValue());
        updateContentRepositoryServer();
    }

    /**
     * Credential counterpart of autoGenerateContentRepositoryServer, with the same null check and
     * the same refresh, rebind, select and write order.
     */
    private void autoGenerateContentRepositoryCredentials() {
        GenerateContentRepositoryCredentialsRunnable runnable = new GenerateContentRepositoryCredentialsRunnable(
        		getShell(), getJob().getContentService());
        UserPasswordCredentialsDefinition credentialsDefinition = 
        	(UserPasswordCredentialsDefinition) runnable.runSafely();
        if (credentialsDefinition == null)
            return;
    	refreshTemplate();
		updated(i_eventEditPart, i_workEvent, i_parameters);
        i_contentRepositoryLoginCombo.setSelectedItem(credentialsDefinition.getResourceID().getValue());
        updateContentRepositoryCredentials();
    }


	/**
	 * Retrieves a new copy of the template from the server and updates the existing template.
	 */
	private void refreshTemplate() {
	   	// The template is requested by the root's repository id and the first selected version;
	   	// with no version selected the version passed on is null.
	   	ResourceID resourceID = new ResourceID();
    	resourceID.setValue(i_parameters.getRoot().getRepositoryId());
    	AdaptableJob job = getJob();
    	String[] versions = i_parameters.getVersionChoice().getValue();
    	String version = null;
    	if( versions != null && versions.length > 0 )
    		version = versions[0];
    	
       	UIExceptionHandlingRunnable runnable = new TemplateRequester(getShell(), job.getContentService(), resourceID, version);
       	// A null template leaves i_parameters as it was, so the caller's following updated() just
       	// reshows the current values.
       	String template = (String) runnable.runSafely();
       	if( c_log.isDebugEnabled() )
       			c_log.debug("Retrieved execution template for resource[" + resourceID.getValue() + "]: " + template);
       	if( template != null )
       		i_parameters.copyTemplateValues(template);
	}

    /**
     * Reads the job through the edit part's editor, so it only works after updated() has stored
     * i_eventEditPart.
     */
    private AdaptableJob getJob() {
    	PrmsClusterEditor editor = i_eventEditPart.getEditor();
		return editor.getJob();
	}

    /**
     * Labels take one column and do not grow, so the extra width goes to the controls.
     */
    private GridData getLabelLayoutData() {
        GridData gridData = new GridData(GridData.BEGINNING);
        gridData.horizontalSpan = 1;
        gridData.grabExcessHorizontalSpace = false;
        return gridData;
    }
    
    /**
     * Same settings as the one-button variant; the span of 1 leaves two columns for the New and
     * generate buttons.
     */
    private GridData getControlWithTwoButtonLayoutData() {
        GridData gridData = getControlWithButtonLayoutData ();
        gridData.horizontalSpan = 1;
        gridData.grabExcessHorizontalSpace = true;
        return gridData;
    }
    
    /**
     * Shared base for the control layouts: fill the cell horizontally and take the extra width.
     */
    private GridData getControlWithButtonLayoutData() {
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
		return gridData;
	}

    /**
     * Used for single buttons that must cover the two columns the content repository rows give to
     * their buttons.
     */
    private GridData getDoubleButtonLayoutData() {
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = false;
		gridData.horizontalSpan = 2;
		return gridData;
	}

    private GridData getControlWithOneButtonLayoutData() {
		GridData gridData = getControlWithButtonLayoutData();
		gridData.horizontalSpan = 1;
		gridData.grabExcessHorizontalSpace = true;
		return gridData;
	}

    /**
     * A span of 3 takes every column after the label, for rows with no button.
     */
    private GridData getControlWithNoButtonLayoutData() {
		GridData gridData = getControlWithButtonLayoutData();
		gridData.horizontalSpan = 3;
		gridData.grabExcessHorizontalSpace = true;
		return gridData;
	}

    /**
     * Skips binding when there is no template or root yet, so the combo keeps its earlier
     * contents.
     */
    private void initServerCombo() {
		if( i_parameters == null || i_parameters.getRoot() == null )
			return;
		Choice choice = getServerChoice(i_parameters);
		
		i_serverCombo.setChoice(choice);
		
        // Each server id in the choice that is not yet cached costs one server lookup; empty ids
        // are skipped, and ids whose resource is of none of the three kinds stay uncached and are
        // looked up again on the next rebind.
        for( int i = 0; i < choice.getItemCount(); i++ ) {
        	String serverId = choice.getItem(i).getValue();
        	if( serverId != null && serverId.length() > 0 ) {
        		if( ! i_spssServerType.containsKey(serverId) )
        			addSPSSServerToTypeList(serverId);
        	}
        }
        
        // Hidden first so the rows stay hidden when no server is selected; a selected server whose
        // kind is unknown also leaves them hidden.
        showRemoteServerDependencyControls(false);
        if( i_serverCombo.getSelectedItem() != null ) {
        	// A server is selected.  Find its type and update the dependency controls
	       	String serverId = i_serverCombo.getSelectedItem().getValue();
	       	String serverType = i_spssServerType.get(serverId);
	       	showRemoteServerDependencyControls(needsCredentials(serverType));
        }
	}

    private void initCredentialsCombo() {
		if( i_parameters == null || i_parameters.getRoot() == null )
			return;
		Choice choice = getCredentialsChoice(i_parameters);
		
		i_credentialCombo.setChoice(choice);
	}
    
    /**
     * Hands the parameters and the job's content service to the version combo, which then reports
     * version changes through its template listener.
     */
    private void initObjectVersionCombo() {
		if( i_parameters == null || i_parameters.getRoot() == null )
			return;
    	PrmsClusterEditor editor = i_eventEditPart.getEditor();
        AdaptableJob job = editor.getJob();
		i_objectVersionCombo.setTemplate(i_parameters, job.getContentService());
	}

    private void initContentRepositoryServerCombo() {
		if( i_parameters == null || i_parameters.getRoot() == null )
			return;
		Choice choice = getContentRepositoryServerChoice(i_parameters);
		
		i_contentRepositoryServerCombo.setChoice(choice);
	}
    
    private void initContentRepositoryCredentialsCombo() {
		if( i_parameters == null || i_parameters.getRoot() == null )
			return;
		Choice choice = getContentRepositoryCredentialsChoice(i_parameters);
		
		i_contentRepositoryLoginCombo.setChoice(choice);
	}
    
	/**
	 * Stores the new context before anything else because the init methods, getJob and
	 * updateTemplate all read these fields.
	 */
	protected void updated(EventEditPart part, WorkEventWrapper workEvent, TemplateParameters parameters) {
    	i_eventEditPart = part;
    	i_workEvent = workEvent;
    	i_parameters = parameters;
		i_inUpdate = true;
        // Hands the edit part to the proposal provider, which was created with none in
        // createWidgets.
        i_provider.setPart(i_eventEditPart);
    	
		// The finally block clears i_inUpdate even when a template lookup throws
		// IllegalStateException, so the listeners do not stay muted afterwards.
		try {
	        i_jobStepNameText.setText(i_workEvent.getName());
	        
	        initPath();
	        
	        initObjectVersionCombo();
	
	        // Binds the server combo before the dependent combos and sets the visibility of the
	        // credential and content repository rows.
	        initServerCombo();
	        
	        initCredentialsCombo();
	        
	        initContentRepositoryCredentialsCombo();
	        
	        initContentRepositoryServerCombo();
	        
	        Simple additionalArgs = getAdditionalArgs();
	        String args = additionalArgs.getValue();
	        i_additionalArgsText.setText((args != null) ? args : "");
	        
	        Simple warningExpression = getWarningExpression();
	        String expr = warningExpression.getValue();
	        // An empty stored warning expression shows the template default, which matches
	        // updateWarningExpression storing an empty value when the user enters the default.
	        if( expr == null || expr.length() == 0 )
	        	expr = warningExpression.getDefault();
	        i_warningExpressionText.setText((expr != null) ? expr : "");
			
			// Runs last, inside the try, so the capability queries happen after the page has been
			// filled.
			updateButtonEnablement();
		} finally {
			i_inUpdate = false;
		}
    }

	/**
	 * Resolves the repository path of the template's root resource; when runSafely gives null, a
	 * not-found message is shown in red.
	 */
	private void initPath() {
		GetPathRunnable runnable = 
        	new GetPathRunnable(i_parameters.getRoot().getRepositoryId(), 
    			getJob().getContentService());
        String result = (String) runnable.runSafely();
        if( result != null ) {
        	// We found the path
        	i_path.setText(result);
        	i_path.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
        }
        else {
        	// The path is not found
        	// Mark it red.
        	i_path.setText(Messages.getString("SPSSSyntaxPropertyGeneral.warning.spsssyntax.path.notfound")); //$NON-NLS-1$ 
        	i_path.setForeground(getDisplay().getSystemColor(SWT.COLOR_RED));
        }
	}

	/**
	 * Renames through an editor command, not by setting the name on the work event directly.
	 */
	private void updateWorkName() {
    	RenameWorkEventCommand renameCmd = new RenameWorkEventCommand(i_workEvent, i_jobStepNameText.getText());
        i_eventEditPart.getEditor().executeCommand(renameCmd);
	}

    /**
     * The first selected value is used as the key into the type cache; an uncached id gives a null
     * type, and the dependent rows are hidden.
     */
    private void updateServer() {
		if( i_serverCombo.hasChanged() ) {
	    	   Choice choice = getServerChoice(i_parameters);
		       String[] newValues = i_serverCombo.getSelectedValues();
	    	   choice.removeAllValue();
	    	   choice.setValue(newValues);
	    	   String serverType = i_spssServerType.get(newValues[0]);
	           showRemoteServerDependencyControls(needsCredentials(serverType));
	           updateTemplate();
		}
	}

	/**
	 * Only visibility changes; values already stored in the template for the hidden combos remain
	 * until validate() or the user changes them.
	 */
	private void showRemoteServerDependencyControls(boolean show) {
		i_credentialCombo.setVisible(show);
		i_credentialButton.setVisible(show);
		i_credentialLabel.setVisible(show);
		i_contentRepositoryServerCombo.setVisible(show);
		i_contentRepositoryLoginCombo.setVisible(show);
		i_contentRepositoryServerNewButton.setVisible(show);
		i_contentRepositoryLoginNewButton.setVisible(show);
		i_contentRepositoryLoginAutoGenButton.setVisible(show);
		i_contentRepositoryServerAutoGenButton.setVisible(show);
		i_contentRepositoryLoginLabel.setVisible(show);
		i_contentRepositoryServerLabel.setVisible(show);
	}

	/**
	 * Maps the lookup result to a kind code; a null result or any other resource type adds no
	 * entry.
	 */
	private void addSPSSServerToTypeList(String id) {
		GetSPSSServerResourceRunnable runnable = new GetSPSSServerResourceRunnable(id, getJob().getContentService());
		AdaptableResource resource = (AdaptableResource) runnable.runSafely();
		if( resource instanceof SPSSRemoteServerDefinition )
		{
			i_spssServerType.put(id, REMOTE_SERVER);
		}
		else if( resource instanceof SPSSLocalServerDefinition)
		{
			i_spssServerType.put(id, LOCAL_SERVER);
		}
		else if( resource instanceof ServerClusterDefinition)
		{
			i_spssServerType.put(id, CLUSTER_SERVER);
		}
	}

	/**
	 * The value is cleared first and set to the text only when there is no default or the text
	 * differs from it; with default "X", typing "X" stores "" and typing "Y" stores "Y".
	 */
	protected void updateWarningExpression() {
		String warnExpr = i_warningExpressionText.getText();
		Simple warningExpression = getWarningExpression();
		warningExpression.setValue("");
		String defaultExpr = warningExpression.getDefault();
		if( defaultExpr == null || !defaultExpr.equals(warnExpr) )
			warningExpression.setValue(warnExpr);
		
		updateTemplate();
	}

	/**
	 * Stores the text as typed, empty included, then pushes the whole template.
	 */
	protected void updateAdditionalArgs() {
        String newArgs = i_additionalArgsText.getText();
        Simple additionalArgs = getAdditionalArgs();
        additionalArgs.setValue(newArgs);
        
        updateTemplate();
	}

	/**
	 * The SPSS server and login choices sit under the general node, while the content repository
	 * choices below sit under the repository general node.
	 */
	private Choice getServerChoice(TemplateParameters parameters) {
		return getChoice(parameters, SPSSSyntaxWorkFactory.OBJECTTYPE_GENERAL_SERVER, SPSSSyntaxWorkFactory.OBJECTTYPE_GENERAL);
	}

    private Choice getCredentialsChoice(TemplateParameters parameters) {
		return getChoice(parameters, SPSSSyntaxWorkFactory.OBJECTTYPE_GENERAL_CREDENTIALS, SPSSSyntaxWorkFactory.OBJECTTYPE_GENERAL);
	}

	private Choice getContentRepositoryServerChoice(TemplateParameters parameters) {
		return getChoice(parameters, SPSSSyntaxWorkFactory.OBJECTTYPE_CONTENT_REPOSITORY_GENERAL_SERVER, SPSSSyntaxWorkFactory.OBJECTTYPE_REPOSITORY_GENERAL);
	}

    private Choice getContentRepositoryCredentialsChoice(TemplateParameters parameters) {
		return getChoice(parameters, SPSSSyntaxWorkFactory.OBJECTTYPE_CONTENT_REPOSITORY_GENERAL_CREDENTIALS, SPSSSyntaxWorkFactory.OBJECTTYPE_REPOSITORY_GENERAL);
	}

	/**
	 * Throws IllegalStateException when the general node or the named choice is missing, so it
	 * never returns null.
	 */
	private Choice getChoice(TemplateParameters parameters, String choiceObjectType,
			String generalObjectType) {
		Node generalNode = parameters.getScheduleParameterNode(generalObjectType);
        if( generalNode == null )
        	throw new IllegalStateException("Bad template, or out of sync with the server: no General node");

        Choice choice = TemplateParameters.getChoice(generalNode, choiceObjectType);
        if(  choice == null )
        	throw new IllegalStateException("Bad template, or out of sync with the server: no " + choiceObjectType + " Choice");
		return choice;
	}
    
	/**
	 * Same lookup as getChoice for Simple values, also throwing IllegalStateException rather than
	 * returning null.
	 */
	private Simple getSimple(TemplateParameters parameters, String simpleObjectType, String generalObjectType) {
        Node generalCompletionNode = parameters.getScheduleParameterNode(generalObjectType);
        
        if( generalCompletionNode == null )
        	throw new IllegalStateException("Bad template, or out of sync with the server: no General Completion node");
        
        Simple simple = TemplateParameters.getSimple(generalCompletionNode, simpleObjectType);
        if( simple == null )
        	throw new IllegalStateException("Bad template, or out of sync with the server: no " + simpleObjectType);
		return simple;
	}
	
	/**
	 * Warning expression is taken from the general completion node, not the general node that
	 * holds the additional arguments.
	 */
	private Simple getWarningExpression()
    {
		return getSimple(i_parameters, SPSSSyntaxWorkFactory.OBJECTTYPE_WARNING_EXPRESSION, SPSSSyntaxWorkFactory.OBJECTTYPE_GENERAL_COMPLETION);
	}

    private Simple getAdditionalArgs()
        {
    	return getSimple(i_parameters, SPSSSyntaxWorkFactory.OBJECTTYPE_GENERAL_ADDITIONAL_ARGS, SPSSSyntaxWorkFactory.OBJECTTYPE_GENERAL);
    }

    /**
     * Serialises the entire current template and runs it as one command through the editor, so
     * every field edit replaces the whole template text there.
     */
    protected void updateTemplate() {
    	String newTemplate = i_parameters.getTemplateText();
    	UpdateTemplateParametersCommand updateCommand = 
    		new UpdateTemplateParametersCommand( i_eventEditPart, newTemplate);
    	i_eventEditPart.getEditor().executeCommand(updateCommand);
    }

    /**
     * Validates that all of the parameters are properly set.
     * 
     * @throws ValidationException
     */
    public void validate() throws ValidationException {
        // Each failed check adds a message to this one exception, which is thrown only at the end,
        // so the user sees every problem at once.
        ValidationException ex = new ValidationException(Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.title")); //$NON-NLS-1$

        // An empty or blank name is reported and the duplicate check is skipped; otherwise the
        // name is checked for duplicates in the editor.
        if( i_jobStepNameText != null && i_jobStepNameText.getText().trim().length() == 0 )
        	ex.addValidationMessage(Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.jobname.missing")); //$NON-NLS-1$
        else if( i_eventEditPart != null && i_eventEditPart.getEditor().isDuplicateEventName(i_jobStepNameText.getText()))
        	ex.addValidationMessage(i_jobStepNameText.getText() + ":" +Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.jobname.duplicate"));
        
		if( i_objectVersionCombo != null ) {
			String value[] =  i_objectVersionCombo.getSelectedValues();
			// Missing means a null or empty array, or a null or empty first value; the server,
			// credential and repository checks below use the same test.
			if( value == null || value.length < 1 || value[0] == null || value[0].length() == 0 )
				ex.addValidationMessage(Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.version.missing")); //$NON-NLS-1$
		}
		
		String[] value;
		// getServerChoice throws rather than returning null, so the null check below always
		// passes; serverId stays null when no server is set.
		Choice server = getServerChoice(i_parameters);
		String serverId = null;
    	if( server != null ) {
    			value = server.getValue();
			    if( value == null || value.length < 1 || value[0] == null || value[0].length() == 0 )
				ex.addValidationMessage(Messages.getString("SPSSSyntaxPropertyGeneral.error.validation.server.missing")); //$NON-NLS-1$
			    else
			    	serverId = value[0];
    	}
    	
		Choice credential = null;
		// A null serverId looks up the null key, which this HashMap allows and which finds no
		// entry, so the credential checks are skipped.
		String serverType = i_spssServerType.get(serverId);
		// Remote and cluster servers need an SPSS login and, optionally, a content repository
		// server and login pair.
		if( needsCredentials(serverType) ) {
			// Validate that the credential is supplied
	        credential = getCredentialsChoice(i_parameters);
	        String[] defaultVals;
	        String defVal;
	        if( credential != null ) {
	        		value = credential.getValue();
	    			defaultVals = credential.getDefault();
	    			defVal = "";
	    			if( defaultVals != null && defaultVals.length > 0 && defaultVals[0] != null )
	    				defVal = defaultVals[0];
				    // A login equal to the choice's first default counts as missing; with default
				    // "none", a stored "none" is reported the same as an empty value.
				    if( value == null || value.length < 1 || value[0] == null || value[0].length() == 0 ||
				    		value[0].equals(defVal))
						ex.addValidationMessage(Messages.getString("SPSSSyntaxPropertyGeneral.spss.credential.error.msg")); //$NON-NLS-1$
	        }
	        // Validate the content repository server and login
	        boolean repositoryServersSet = true;
	        boolean repositoryCredentialsSet = true;
			server = getContentRepositoryServerChoice(i_parameters);
	    	if( server != null ) {
	    			value = server.getValue();
				    if( value == null || value.length < 1 || value[0] == null || value[0].length() == 0 )
				    	repositoryServersSet = false;
	    	}
			credential = getContentRepositoryCredentialsChoice(i_parameters);
			if( credential != null ) {
					value = credential.getValue();
				    if( value == null || value.length < 1 || value[0] == null || value[0].length() == 0 )
				    	repositoryCredentialsSet = false;
			}
			// The content repository server and login must be set together or left out together:
			// server set and login empty is reported, both empty passes.
			if( repositoryCredentialsSet != repositoryServersSet ) {
				ex.addValidationMessage(Messages.getString("SPSSSyntaxPropertyGeneral.content.repository.server.login.error.msg")); //$NON-NLS-1$
			}
		} else {
			// When the server needs no credentials, a leftover content repository server selection
			// is cleared in the template and pushed, so validate can change the template; the
			// content repository login choice is not cleared.
			String val[] = i_contentRepositoryServerCombo.getSelectedValues();
			if( val != null && val.length > 0 && val[0] != null && val[0].length() > 0  ) {
				// Reset the content repository server
		    	Choice choice = getContentRepositoryServerChoice(i_parameters);
		        String newValues[] = { "" };
		        choice.removeAllValue();
		        choice.setValue(newValues);
		        updateTemplate();
		    }
		}
		
        if( ex.hasValidationMessages() )
        	throw ex;
	}

	/**
	 * Remote and cluster servers need credentials; local servers, unknown codes and null do not.
	 */
	private boolean needsCredentials(String serverType) {
		if( serverType == null ) return false;
		if( REMOTE_SERVER.equals(serverType) || CLUSTER_SERVER.equals(serverType) )
			return true;
		return false;
	}
}
