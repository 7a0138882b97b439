package com.qualara.mgmt.prms.spss.ui.wizards;

import com.qualara.mgmt.common.ui.MgmtUIPlugin;
import com.qualara.mgmt.common.ui.wizards.WizardContributionWizard;
import com.qualara.mgmt.content.ui.wizards.ContentServerWizardPage;
import com.qualara.mgmt.prms.spss.ui.StatisticsContextHelp;
import com.qualara.mgmt.prms.spss.ui.model.SPSSRemoteServerDefinition;

import org.apache.log4j.Logger;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wizard page for Remote Server definition parameters.
 */
public class SPSSRemoteServerParametersPage extends ContentServerWizardPage
{
	private static Logger c_logger = Logger.getLogger(SPSSRemoteServerParametersPage.class);
	/** Context id for help. */
	private static final String HELP_CONTEXT_ID = StatisticsContextHelp.HELP_LOC+"idh_f1_server_spss_remote";
	
	private SPSSRemoteServerDefinition i_editObject;
	
	public SPSSRemoteServerParametersPage()
	{
		super("spss.remote.def.page",
				 Messages.getString("SPSSRemoteServerParametersPage.wizard.title"),				
				 null);
	}
	
	/**
	 * Create the control.
	 */
	@Override
	public void createControl(Composite parent)
	{
		// Basic setup
		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);
		composite.setLayout(new GridLayout(2,false));
		// Create the contents of the contributed page
		super.createControl(composite);
		// Sets the default port first; updateFields then overwrites it when an existing definition
		// is being edited.
		i_portText.setText(SPSSRemoteServerDefinition.PORTNUM_DEFAULT_VALUE);
		i_secureConnection.setVisible(true);
		// Initialize
		updateFields();
		// Sets the initial message and completion state from the values just filled in.
		updateState();
	}

	/**
	 * Set the SPSSRemoteServerDefinition object to be edited.
	 * @param editObject SPSSRemoteServerDefinition to be edited (may be null)
	 */
	public void setEditObject(SPSSRemoteServerDefinition editObject)
	{
		i_editObject = editObject;
		updateFields();
		// The page starts complete only when an existing definition is being edited. For a new
		// one, completion follows updateState.
		setPageComplete(editObject != null);
	}


	/**
	 * Set focus on the host text field. 
	 */
	protected void setFocus()
	{
		i_hostText.setFocus();
	}
	
	/**
	 * Validate the host and port fields and update the page message and completion state.
	 */
	protected void updateState()
	{
		String message = null;
		
		// The host is checked first, so only one error message is shown at a time.
		if (getServerHost().length() == 0)
		{
			message = Messages.getString("SPSSRemoteServerParametersPage.error.host_must_be_specified");
		}
		else 
		{
			try
			{
				// The port must parse as an int in 1..65535. "0", "70000" and "abc" are all
				// rejected with the same message.
				int port = Integer.parseInt(getServerPort());
				if (port < 1 || port > 65535)
				{
					message = Messages.getString("SPSSRemoteServerParametersPage.error.valid_port_must_be_specified");
				}
			}
			catch (NumberFormatException e)
			{
				message = Messages.getString("SPSSRemoteServerParametersPage.error.valid_port_must_be_specified");
			}
		}
		
		setMessage(message);
		// A null message means both fields are valid.
		setPageComplete(message == null);
	}

	/**
	 * Set the field state based on the definition object.
	 */
	private void updateFields()
	{
		// Can be called from setEditObject before createControl has built the widgets;
		// createControl calls it again once they exist.
		if (i_editObject == null || i_hostText == null || i_portText == null || i_secureConnection == null)
		{
			return;
		}
		
		try
		{
			i_hostText.setText(i_editObject.getHost());
			i_portText.setText(i_editObject.getPort());
			i_secureConnection.setSelection(i_editObject.getSSL().getValue());		
			boolean canWrite = getCanWrite();
			
			i_hostText.setEnabled(canWrite);
			i_portText.setEnabled(canWrite);
			i_secureConnection.setEnabled(canWrite);
		}
		catch (Exception e)
		{
			// A failure is logged and the fields keep whatever they held.
			c_logger.warn("Error setting content repository fields based on object", e);
		}
	}
	

	/**
	 * Get a flag indicating where or not SPSS Remote server definition can be modified.
	 * @return True if item can be edited 
	 */
	private boolean getCanWrite()
	{
		boolean canWrite = false;
		
		IWizard wizard = getWizard();
		if (wizard instanceof WizardContributionWizard)
		{
			WizardContributionWizard typeWizard = (WizardContributionWizard)wizard;
			// Only a WizardContributionWizard can make the fields editable; any other wizard
			// leaves them disabled.
			canWrite = !typeWizard.isReadOnly();
		}
		
		return canWrite;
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
