package com.qualara.mgmt.prms.spss.ui.wizards;

import com.qualara.mgmt.common.ui.UIExceptionHandlingRunnable;
import com.qualara.mgmt.common.ui.wizards.WizardContributionTypeSelectionPage;
import com.qualara.mgmt.content.core.model.AdaptableFolder;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.ui.wizards.AbstractServerDefinitionWizard;
import com.qualara.mgmt.content.ui.wizards.ContentWizardContributionWizard;
import com.qualara.mgmt.prms.spss.ui.model.SPSSRemoteServerDefinition;
import com.qualara.repository.schema.File;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * Provides the ability for us to contribute a page to the Server Definition add/edit wizard.
 */
public class SPSSRemoteServerWizardContributor extends AbstractServerDefinitionWizard
{
	private static Logger c_logger = Logger.getLogger(SPSSRemoteServerWizardContributor.class);
	
	private SPSSRemoteServerParametersPage i_contributedPage;
	private SPSSRemoteServerDefinition i_editObject;
	
	public SPSSRemoteServerWizardContributor()
	{
	}
	
	/**
	 * Gets the pages handled by this contributor 
	 * @see com.qualara.mgmt.content.ui.wizards.AbstractWizardContributor#getWizardPages()
	 */
	public IWizardPage[] getWizardPages()
	{
		i_contributedPage = new SPSSRemoteServerParametersPage();
		i_contributedPage.setEditObject(i_editObject);

		return new IWizardPage[] { i_contributedPage };
	}
	
	
	/** 
	 * Perform add/edit using a runnable with exception handling.
	 * @see com.qualara.mgmt.content.ui.wizards.AbstractWizardContributor#performFinish()
	 */
	public Object performFinish()
	{	
		IWizard wizard = getWizard();    
		IWizardContainer container = wizard.getContainer();
		Shell shell = container.getShell();
		UIExceptionHandlingRunnable runnable = i_editObject==null?new CreateNewServerDefinition(shell):new UpdateServerDefinition(shell);       
		return runnable.runSafely();
	}
	
	/**
	 * Sets the SPSSServerDefinition object being edited (if applicable).
	 * @param editObject Source server definition
	 * @see com.qualara.mgmt.content.ui.wizards.AbstractWizardContributor#setEditObject(java.lang.Object)
	 */

	public void setEditObject(Object editObject)
	{
		if (editObject == null || editObject instanceof SPSSRemoteServerDefinition)
		{
			// Save it locally
			i_editObject = (SPSSRemoteServerDefinition)editObject;
			if (i_contributedPage != null)
				i_contributedPage.setEditObject(i_editObject);
		}
	}

	public void setObjectType(String type){}
	
	private ContentWizardContributionWizard getWizard()
	{
		return (ContentWizardContributionWizard) i_contributedPage.getWizard();
	}

	private String getNewServerName()
	{
		WizardContributionTypeSelectionPage typePage = 
			(WizardContributionTypeSelectionPage) getWizard().getPage("server.type_selection");		
		return typePage.getSpecifiedName();
	}

	private AdaptableFolder getParentFolder()
	{
		return getWizard().getParentFolder();
	}

	private class CreateNewServerDefinition extends UIExceptionHandlingRunnable
	{
		/**
		 * Create a new instance.
		 * @param shell Shell on which UI components are based
		 */
		public CreateNewServerDefinition(Shell shell)
		{		
			super(shell, c_logger, Messages.getString("SPSSServerWizardContributor.error.creating_new_server_definition"));
		}
		protected Object run(IProgressMonitor progressMonitor) throws Exception
		{
			
				String name = getNewServerName();
				AdaptableFolder parent = getParentFolder();
				ContentManagementServer contentServer = parent.getContentManagementServer();				
				
				File file = new File(); // Temporary file in order to instantiate the server definition object.
				SPSSRemoteServerDefinition serverDef = new SPSSRemoteServerDefinition(contentServer, parent, file);
				serverDef.initializeSPSSRemoteServerDefinition();
				
				serverDef.setHost(i_contributedPage.getServerHost().trim());
				serverDef.setPort(i_contributedPage.getServerPort());
				serverDef.setSSL(i_contributedPage.isSecure());
				
				boolean wasSuccessful = createNew(i_shell, serverDef, name);
				
				return wasSuccessful?serverDef:null;
		}
	}

	/**
	 * Execute wrapped in a UI-aware runnable and exception handler.
	 */
	private class UpdateServerDefinition extends UIExceptionHandlingRunnable
	{
		/**
		 * Create a new instance.
		 * @param shell Shell on which UI components are based
		 */
		public UpdateServerDefinition(Shell shell)
		{		
			super(shell, c_logger, Messages.getString("SPSSServerWizardContributor.error.updating_server_definition"));
		}

		protected Object run(IProgressMonitor progressMonitor) throws Exception
		{	
			i_editObject.setHost(i_contributedPage.getServerHost());
			i_editObject.setPort(i_contributedPage.getServerPort());
			i_editObject.setSSL(i_contributedPage.isSecure());
				
			i_editObject.save();
			
			return Boolean.TRUE;
		}
	}
}
