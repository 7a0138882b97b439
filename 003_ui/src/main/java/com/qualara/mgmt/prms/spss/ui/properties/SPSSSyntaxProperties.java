package com.qualara.mgmt.prms.spss.ui.properties;

import com.qualara.mgmt.common.ui.MgmtUIPlugin;
import com.qualara.mgmt.prms.spss.ui.StatisticsContextHelp;
import com.qualara.mgmt.prms.ui.properties.IPropertiesValidation;
import com.qualara.mgmt.prms.ui.properties.ValidationException;
import com.qualara.mgmt.prms.ui.work.ResourceWorkPropertyPageProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Properties for a syntax job
 * 
 */
public class SPSSSyntaxProperties extends ResourceWorkPropertyPageProvider implements IPropertiesValidation
{
	/**
	 * Constant string for usage in setHelp. 
	 */
	private static final String F1_HELP_ID_SPSS_GENERAL_TAB
			= StatisticsContextHelp.HELP_LOC + "idh_f1_job_step_spss_general"; //$NON-NLS-1$
	/**
	 * Constant string for usage in setHelp. 
	 */
	private static final String F1_HELP_ID_SPSS_RESULTS_TAB
			= StatisticsContextHelp.HELP_LOC + "idh_f1_job_step_spss_results"; //$NON-NLS-1$

	private TabFolder i_tabFolder;
	
	private SPSSSyntaxPropertyGeneral i_general;
	
	private SPSSSyntaxPropertyResults i_results;
	
	/**
	 * 
	 * Constructor.
	 *
	 */
	public SPSSSyntaxProperties()
	{
		// There is nothing to construct.
	}
	
	/**
	 * Creates the properties page that is used to configure the properties of the syntax
	 * file job step.
	 * @param parent The tab folder that owns the properties page.
	 * @return The properties page that is used to configure the syntax file job step
	 * properties.
	 * 
	 * {@inheritDoc}
	 * 
	 * @see com.qualara.mgmt.prms.ui.work.ResourceWorkPropertyPageProvider#createPropertyPages(org.eclipse.swt.widgets.TabFolder)
	 */
	@Override
	public TabItem[] createPropertyPages(TabFolder parent)
	{
		i_tabFolder = parent;
		TabItem generalTab = createGeneralTabItem(parent);
		TabItem resultsTab = createResultsTabItem(parent);
		return new TabItem[] {generalTab, resultsTab};
	}
	
	/**
	 * Creates the <b>General</b> tab item.
	 * @param tabFolder The parent container.
	 * @return The tab item.
	 */
	private TabItem createGeneralTabItem(TabFolder tabFolder)
	{
		TabItem generalTab = new TabItem(tabFolder, SWT.NONE);
		generalTab.setText(Messages.getString("SPSSSyntaxProperties.tab.general")); //$NON-NLS-1$
		i_general = new SPSSSyntaxPropertyGeneral(tabFolder, SWT.NONE);
		generalTab.setControl(i_general);
		return generalTab;
	}
	
	/**
	 * Creates the <b>Results</b> tab item.
	 * @param tabFolder The parent container.
	 * @return The tab item.
	 */
	private TabItem createResultsTabItem(TabFolder tabFolder)
	{
		TabItem resultsTab = new TabItem(tabFolder, SWT.NONE);
		resultsTab.setText(Messages.getString("SPSSSyntaxProperties.tab.results")); //$NON-NLS-1$
		i_results = new SPSSSyntaxPropertyResults(tabFolder, SWT.NONE);
		resultsTab.setControl(i_results);
		return resultsTab;
	}
	
	/**
	 * Load values into the GUI from the i_parameters object.
	 * 
	 * {@inheritDoc}
	 * @see com.qualara.mgmt.prms.ui.work.ResourceWorkPropertyPageProvider#updated()
	 */
	@Override
	protected void updated()
	{
		TabItem[] selectedTabs = i_tabFolder.getSelection();
		if (selectedTabs.length > 0)
		{
		    Control selectedControl = selectedTabs[0].getControl();
		    // Update only the selected tab
		    if (selectedControl == i_general)
		    {
		        i_general.updated(i_eventEditPart, i_workEvent, i_parameters);
		        MgmtUIPlugin.getDefault().getWorkbench().getHelpSystem().setHelp(i_tabFolder, F1_HELP_ID_SPSS_GENERAL_TAB);
		    }
		    else if (selectedControl == i_results)
		    {
		        i_results.updated(i_eventEditPart, i_parameters);
		        MgmtUIPlugin.getDefault().getWorkbench().getHelpSystem().setHelp(i_tabFolder, F1_HELP_ID_SPSS_RESULTS_TAB);
		    }
		}
	}
	
	/**
	 * Validates each tab in turn and then restores the original tab selection.
	 * 
	 * @throws ValidationException 
	 * 
	 * {@inheritDoc}
	 * @see com.qualara.mgmt.prms.ui.properties.IPropertiesValidation#validate()
	 */
	public void validate() throws ValidationException
	{
		int lastselected = i_tabFolder.getSelectionIndex();
		// i_general was first tab and i_results was second
		
		// This line is to load the control with whatever TemplateParameterSet etc stuff is
		// in this i_parameters

		i_general.updated(i_eventEditPart, i_workEvent, i_parameters);
		i_tabFolder.setSelection(0);
		i_general.validate();					
		i_results.updated(i_eventEditPart, i_parameters);
		i_tabFolder.setSelection(1);
		i_results.validate();

		// Restore original selection
		i_tabFolder.setSelection(lastselected);

	}	
	
	/**
	 * Refresh the GUI by reading from the i_parameters object.
	 * 
	 * {@inheritDoc}
	 * @see com.qualara.mgmt.prms.ui.work.ResourceWorkPropertyPageProvider#refresh()
	 */
	@Override
	public void refresh()
	{
		// First, refresh the template.
		refreshTemplate();
		// Then load the values into the GUI
		updated();
	}
	
	/**
	 * Determines whether the parameters set for the template parameter set is valid.
	 * {@inheritDoc}
	 * @see com.qualara.mgmt.prms.ui.work.ResourceWorkPropertyPageProvider#isTemplateParametersValid()
	 */
	@Override
	public boolean isTemplateParametersValid()
	{
		// Only requires that parameters have been set.
		if (i_parameters != null)
			return true;		
		return false;
	}
	
	/**
	 * Gets the job step name, taken from the work event.
	 * @return The name of this Work Event.
	 */
	public String getJobStepName()
	{
		return i_workEvent.getName();
	}
}
