package com.qualara.mgmt.prms.spss.ui.wizards;

import com.qualara.mgmt.common.ui.MgmtUIPlugin;
import com.qualara.mgmt.common.ui.wizards.WizardContributionWizard;
import com.qualara.mgmt.prms.spss.ui.StatisticsContextHelp;
import com.qualara.mgmt.prms.spss.ui.model.SPSSLocalServerDefinition;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page contributed to the Definition Type 
 * Selection page of the Add Content Server Wizard for the SPSS Local type of Content Server definition.
 *
 */
public class SPSSLocalServerParametersPage extends WizardPage
{
	private static Logger c_logger = Logger.getLogger(SPSSLocalServerParametersPage.class);
	private static final String HELP_CONTEXT_ID = StatisticsContextHelp.HELP_LOC+"idh_f1_server_spss";
	private static final String DEFAULT_EXECUTABLE = "statisticsb"; 
	
	private SPSSLocalServerDefinition i_editObject;
	private Text i_executableText;
	
	/**
	 * Construct page object.
	 */
	public SPSSLocalServerParametersPage()
	{
		super("spss.def.page",
			 Messages.getString("SPSSServerParametersPage.title.server_def_params"),
			 null);
	}
	
	/**
	 * Create the control.
	 */
	public void createControl(Composite parent)
	{
		// Basic setup
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		composite.setLayout(new GridLayout(2,false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label executablePathLabel = new Label(composite,SWT.NONE);
		executablePathLabel.setText(Messages.getString("SPSSServerParametersPage.label.executable_path"));
		
		i_executableText = new Text(composite,SWT.BORDER);
		i_executableText.setText(DEFAULT_EXECUTABLE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		i_executableText.setLayoutData(gd);		
		i_executableText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				updateStatus();
			}});
		
		// Initialize
		setPageComplete(true);
		updateFields();
		updateStatus();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#dispose()
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		setControl(null);
		
		i_executableText = null;
	}
	
	/**
	 * Retrieve the user specified name of executable.
	 * @return Name of the executable (e.g. statisticsb, spssb.exe etc)
	 */
	public String getExecutable()
	{
		return i_executableText.getText();
	}
	
	
	/**
	 * Set the ContentServerDefinition object to be edited.
	 * @param editObject ContentServerDefinition to be edited (may be null)
	 */
	public void setEditObject(SPSSLocalServerDefinition editObject)
	{
		i_editObject = editObject;
		updateFields();
		setPageComplete(editObject != null);
	}
	
	/**
	 * Set the field state based on the definition object.
	 */
	private void updateFields()
	{
		if (i_editObject == null || i_executableText == null)
		{
			return;
		}
		
		try
		{
			i_executableText.setText(i_editObject.getExecutable());
			
			boolean canWrite = getCanWrite();
			i_executableText.setEnabled(canWrite);
		}
		catch (Exception e)
		{
			c_logger.warn("Error setting fields based on object", e);
		}
	}

	/**
	 * Get a flag indicating where or not the server definition can be modified.
	 * @return True if item can be edited 
	 */
	private boolean getCanWrite()
	{
		boolean canWrite = false;
		
		IWizard wizard = getWizard();
		if (wizard instanceof WizardContributionWizard)
		{
			WizardContributionWizard contribWizard = (WizardContributionWizard)wizard;
			canWrite = !contribWizard.isReadOnly();
		}
		
		return canWrite;
	}
	
	/**
	 * Perform validation.  Update the status of this wizard page
	 * to display messages and enable completion.
	 */
	private void updateStatus()
	{
		String message = null;
		// The executable is treated as free-form; only a blank value is rejected
		if (i_executableText.getText().length()==0)
			message = Messages.getString("SPSSServerParametersPage.error.executable_must_be_specified");
		
		setMessage(message);
		setPageComplete(message == null);
	}

	/**
	 * Display the help content when F1 is pressed
	 */
	public void performHelp() 
	{
		MgmtUIPlugin.getDefault()
			.getWorkbench().getHelpSystem()
			.displayHelp(HELP_CONTEXT_ID);
	}
}
