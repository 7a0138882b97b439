package com.qualara.mgmt.prms.spss.ui.properties;

import com.qualara.execution.xml.Node;
import com.qualara.execution.xml.NodeItem;
import com.qualara.mgmt.common.ui.viewers.CommonViewerFactory;
import com.qualara.mgmt.common.ui.viewers.TableViewerInfo;
import com.qualara.mgmt.content.core.model.AdaptableResource;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.ui.ContentProposalAdapterFactory;
import com.qualara.mgmt.content.ui.ScrollableComposite;
import com.qualara.mgmt.prms.spss.ui.SpssPlugin;
import com.qualara.mgmt.prms.spss.ui.template.SPSSSyntaxOutputWrapper;
import com.qualara.mgmt.prms.spss.ui.work.SPSSSyntaxWorkFactory;
import com.qualara.mgmt.prms.ui.JobStepContentProposalProvider;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.properties.ValidationException;
import com.qualara.mgmt.prms.ui.work.template.OutputWrapper;
import com.qualara.mgmt.prms.ui.work.template.TemplateParameters;
import com.qualara.mgmt.prms.ui.work.template.TemplatePath;
import com.qualara.mgmt.prms.ui.work.template.commands.UpdateTemplateParametersCommand;
import com.qualara.mgmt.prms.ui.work.template.controls.OutputLocationDialog;
import com.qualara.mgmt.prms.ui.work.template.controls.OutputMetadataDialog;
import com.qualara.mgmt.prms.ui.work.template.controls.OutputPermissionsDialog;
import com.qualara.repository.OutputFileMetaData;

import java.util.ArrayList;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalListener;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * User interface containing controls for the 'Results' tab in the output
 * properties section of a scheduled SPSS Syntax step.
 */
public class SPSSSyntaxPropertyResults extends ScrollableComposite
{

	// Column property names
	private static final String PROP_NAME				= "name";
	private static final String PROP_FILENAME			= "filename";
	private static final String PROP_FORMAT				= "format";
	private static final String PROP_LOCATION			= "location";
	private static final String PROP_PERMISSIONS		= "permissions";
	private static final String PROP_METADATA			= "metadata";

	private static final int COLUMN_INDEX_NAME			= 0;
	private static final int COLUMN_INDEX_FILENAME		= 1;
	private static final int COLUMN_INDEX_FORMAT		= 2;
	private static final int COLUMN_INDEX_LOCATION		= 3;
	private static final int COLUMN_INDEX_PERMISSIONS	= 4;
	private static final int COLUMN_INDEX_METADATA		= 5;

	/**
	 * The order must match the column titles, the COLUMN_INDEX constants and the cell editor
	 * array, because JFace pairs a column with its property name and editor by position alone.
	 */
	private static final String[] PROPERTIES = { PROP_NAME, PROP_FILENAME, PROP_FORMAT, PROP_LOCATION,
		PROP_PERMISSIONS, PROP_METADATA };

	private TableViewer		i_tableViewer;

	private ComboBoxCellEditor 	i_formatComboEditor;

	private EventEditPart	i_eventEditPart;
	private TemplateParameters i_parameters;
	private ContentManagementServer i_server;
	private AdaptableResource i_job;

    private JobStepContentProposalProvider i_provider;


	public SPSSSyntaxPropertyResults(Composite parent, int style)
	{
		super(parent, style);

		createWidgets();
	}

	private void createWidgets()
	{
		Composite scrolling = getScrollingComposite(this);

		// The layout goes on this composite, while the table is placed in the inner scrolling
		// composite.
		setLayout(new GridLayout());

		createTableViewer(scrolling);
	}

	/**
	 * Called when values change to update the controls
	 *
	 * @param part
	 * @param parameters
	 */
	protected void updated(EventEditPart part, TemplateParameters parameters)
	{
		i_eventEditPart = part;
		i_parameters = parameters;

		// The job and server are cached here because the location and permissions dialogs read
		// them when opened.
		i_job = i_eventEditPart.getEditor().getJob();

		i_server = i_job.getContentService().getContentManagementServer();

        // The part must be stored before this call so the filename proposals refer to the current
        // step.
        i_provider.setPart(i_eventEditPart);


		// Load viewer
		i_tableViewer.setInput(getResultsNode());
	}

	/**
	 * Returns the schedule parameter node holding the results.
	 *
	 * @return The results node.
	 */
	private Node getResultsNode()
	{
		return i_parameters.getScheduleParameterNode(SPSSSyntaxWorkFactory.OBJECTTYPE_RESULTS);
	}

	/**
	 * Creates the results table and its cell editors.
	 *
	 * @param parent Parent composite component.
	 */
	private void createTableViewer(Composite parent)
	{
		// "Name", "Filename", "Format", "Location", "Permissions", "Properties"
		String[] columnText = new String[]
		{
			Messages.getString("SPSSSyntaxPropertyResults.col_title.name"),
			Messages.getString("SPSSSyntaxPropertyResults.col_title.filename"),
			Messages.getString("SPSSSyntaxPropertyResults.col_title.format"),
			Messages.getString("SPSSSyntaxPropertyResults.col_title.location"),
			Messages.getString("SPSSSyntaxPropertyResults.col_title.permission"),
			Messages.getString("SPSSSyntaxPropertyResults.col_title.properties")
		};

		// Six equal weights of 20 give each column one sixth of the table width until the user
		// resizes it.
		ColumnLayoutData [] defaultColumnLayout = new ColumnLayoutData[]
		{
			new ColumnWeightData(20),
			new ColumnWeightData(20),
			new ColumnWeightData(20),
			new ColumnWeightData(20),
			new ColumnWeightData(20),
			new ColumnWeightData(20)
		};

		// FULL_SELECTION selects the whole row from any cell; SINGLE keeps the one-row selection
		// the proposal listener relies on.
		int styles = SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.HIDE_SELECTION | SWT.FULL_SELECTION;
		Table table = new Table(parent, styles);

		TableViewerInfo info = new TableViewerInfo(columnText);
		info.setSettings(SpssPlugin.getDefault().getDialogSettings());
		// Saved column widths are stored in the plugin's dialog settings under this class name, so
		// they persist separately from other tables.
		info.setSettingsPrefix(getClass().getName());
		info.setDefaultColumnLayout(defaultColumnLayout);
		i_tableViewer = CommonViewerFactory.createTableViewer(table, info);

		i_tableViewer.setContentProvider(new TableContentProvider());
		i_tableViewer.setLabelProvider(new TableLabelProvider());
		i_tableViewer.setCellModifier(new CellModifier());
		i_tableViewer.setColumnProperties(PROPERTIES);

		// READ_ONLY limits the format cell to the listed choices, so no free text can be entered.
		i_formatComboEditor = new ComboBoxCellEditor(table, new String[] {}, SWT.READ_ONLY);
		TextCellEditor tce = new TextCellEditor(table);
		// Index 0 is null so the name column never gets an editor; canModify also returns false
		// for it.
		i_tableViewer.setCellEditors(new CellEditor[]
		{
			null,
			tce,
			i_formatComboEditor,
			new LocationDialogCellEditor(table),
			new PermissionsDialogCellEditor(table),
			new MetadataDialogCellEditor(table)
		});

		// Attach the content assist to the filename column cell
		Text cellText = (Text) tce.getControl();
		// The filename cell's text control is shared by every row, so the tooltip and content
		// assist are attached once here.
		cellText.setToolTipText(Messages.getString("SPSSSyntaxPropertyResults.FileNamTips"));
        // At construction i_eventEditPart is still null; the real part is supplied later through
        // setPart in updated().
        i_provider = new JobStepContentProposalProvider(i_eventEditPart, cellText);

        i_provider.setJobstepLabelVariable(true);

        ContentProposalAdapterFactory factory = new ContentProposalAdapterFactory();
        // The adapter replaces the cell text with the chosen proposal rather than inserting it.
        ContentProposalAdapter cpAdapter = factory.getTextCellEditorContentProposalAdapterWithReplace(tce, i_provider);
        cpAdapter.addContentProposalListener(new ContentProposalListener(cellText));
	}

    private class ContentProposalListener implements IContentProposalListener
    {
        private Control i_control;
        public ContentProposalListener(Control control)
        {
            i_control = control;
        }

        public void proposalAccepted(IContentProposal proposal)
        {
            // The table allows a single selection, so the first selected element is the row whose
            // filename cell is being edited.
            SPSSSyntaxOutputWrapper sow = null;
            boolean updated = false;

            StructuredSelection selectionObject = (StructuredSelection) i_tableViewer.getSelection();

            if (selectionObject != null)
            {
                sow = (SPSSSyntaxOutputWrapper) selectionObject.getFirstElement();
            }

            // The accepted proposal has already been written into the cell's text, so it is read
            // back from the control. The filename is stored and persisted here without waiting for
            // the cell editor to commit.
            String value = ((Text)i_control).getText();
            if (! sow.getFilename().equals(value))
            {
                // setFilename reports whether the value was taken; nothing is refreshed or
                // persisted when it returns false.
                updated = sow.setFilename(value);
            }

            if (updated)
            {
                i_tableViewer.update(sow, new String[]{ PROP_FILENAME });
                updateTemplate();
            }
        }
    }

    /**
	 * Creates a new 'updateTemplateParameters' command and executes it to persist the JobStep
	 * properties
	 */
	protected void updateTemplate()
	{
		// Set all parameters back into the template parameter object
		String newTemplate = i_parameters.getTemplateText();

		// The whole template text is regenerated from the parameters, so every edit rewrites all
		// results, not only the changed cell.
		UpdateTemplateParametersCommand updateCommand = new UpdateTemplateParametersCommand(
				i_eventEditPart, newTemplate);
		// Runs through the editor rather than writing the step directly, so the change goes
		// through the editor's command handling.
		i_eventEditPart.getEditor().executeCommand(updateCommand);
	}

	public void validate() throws ValidationException
	{
		ValidationException ex = new ValidationException(Messages.getString("SPSSSyntaxPropertyResults.error.validation.title"));

		TableContentProvider contentProvider = (TableContentProvider)i_tableViewer.getContentProvider();

		if(contentProvider != null)
		{
			Node input = getResultsNode();

			if(input != null)
			{
				// Rows are rebuilt from the results node, so validation sees what is stored in the
				// parameters, not the wrappers held by the viewer.
				Object [] rows = contentProvider.getElements(input);

				for(int i = 0; i < rows.length; i++)
				{
					if(rows[i] instanceof OutputWrapper)
					{
						validateOutput((OutputWrapper)rows[i], ex);
					}
				}
			}
		}

		// Messages from every row are gathered first, so one exception lists all problems; nothing
		// is thrown when every output passes.
		if(ex.hasValidationMessages())
		{
			throw ex;
		}
	}

	/**
	 * Validates all properties of an output.
	 *
	 * @param wrapper Output to validate.
	 * @param ex Exception to which messages are to be added.
	 */
	private void validateOutput(OutputWrapper wrapper, ValidationException ex)
	{
		// Store output name for error messages.
		Object id = wrapper.getName();

		// Unless we're discarding the output, the filename is required
		String filename = wrapper.getFilename().trim();
		// A missing filename is only an error when the output is kept; a discarded output may have
		// an empty filename.
		if (! wrapper.isDiscardOutput() && filename.length() == 0)
		{
			String message = Messages.getString("SPSSSyntaxPropertyResults.error.validation.filename.missing", new Object [] { id });
			ex.addValidationMessage(message);
		}
		else if(! TemplatePath.isValidFilename(filename))
		{
			String message = Messages.getString("SPSSSyntaxPropertyResults.error.validation.badfilename", new Object [] { id });

			ex.addValidationMessage(message);
		}

		// The output format must be one of the allowable set
		if (wrapper.getFormatIndex().intValue() < 0)
		{
			String message = Messages.getString("SPSSSyntaxPropertyResults.error.validation.format.missing", new Object [] { wrapper.getName() });
			ex.addValidationMessage(message);
		}
	}

	/**
	 * Base class to throw around objects used by the custom cell editor dialogs.
	 */
	private class OutputEditorValue
	{
		private SPSSSyntaxOutputWrapper i_output;
		private boolean i_updated = false;

		/**
		 * Creates a value object that's used to throw around
		 * objects to/from the various dialog cell editors.
		 *
		 * @param output Entry whose metadata is to be configured.
		 */
		public OutputEditorValue(SPSSSyntaxOutputWrapper output)
		{
			i_output = output;
		}

		/**
		 * Returns the output whose metadata is being configured.
		 *
		 * @return See above.
		 */
		public SPSSSyntaxOutputWrapper getOutput()
		{
			return i_output;
		}

		/**
		 * Returns whether the values were updated.
		 *
		 * @return See above.
		 */
		public boolean isUpdated()
		{
			return i_updated;
		}

		/**
		 * Sets whether the values are updated.
		 *
		 * @param updated Whether the values are updated.
		 */
		public void setUpdated(boolean updated)
		{
			i_updated = updated;
		}
	}

	/**
	 * Holds a value for the location.
	 */
	private class LocationEditorValue extends OutputEditorValue
	{
		/**
		 * Creates a new location value.
		 *
		 * @param output Output whose metadata is to be configured.
		 */
		public LocationEditorValue(SPSSSyntaxOutputWrapper output)
		{
			super(output);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return getOutput().getDisplayableLocation();
		}
	}

	/**
	 * Holds a value for the permissions.
	 */
	private class PermissionsEditorValue extends OutputEditorValue
	{
		/**
		 * Creates a new permissions value.
		 *
		 * @param output Output whose metadata is to be configured.
		 */
		public PermissionsEditorValue(SPSSSyntaxOutputWrapper output)
		{
			super(output);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return getOutput().getPermissions();
		}
	}


	/**
	 * Holds a value for the metadata.
	 */
	private class MetadataEditorValue extends OutputEditorValue
	{
		/**
		 * Creates a new metadata value.
		 *
		 * @param output Output whose metadata is to be configured.
		 */
		public MetadataEditorValue(SPSSSyntaxOutputWrapper output)
		{
			super(output);
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		public String toString()
		{
			return getOutput().getMetadata();
		}
	}


	/**
	 * Controls which cells can be edited and transfers values between outputs and cell editors.
	 */
	private class CellModifier implements ICellModifier
	{

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
		 */
		public boolean canModify(Object element, String property)
		{
			// Location is editable for every element, even when the output is discarded, unlike
			// every other column.
			if (PROP_LOCATION.equals(property))
			{
				return true;
			}
			if (element instanceof SPSSSyntaxOutputWrapper)
			{
				SPSSSyntaxOutputWrapper output = (SPSSSyntaxOutputWrapper) element;
				if (PROP_FILENAME.equals(property) || PROP_FORMAT.equals(property))
				{
					// If we're not discarding the output
					return ! output.isDiscardOutput();
				}
				if (PROP_PERMISSIONS.equals(property) || PROP_METADATA.equals(property))
				{
					// If we're not discarding the output and it's spss content repository
					if (    ! output.isDiscardOutput() &&
							"spsscr".equals(output.getSystem()) )
					{
						return true;
					}
					return false;
				}
			}
			return false;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
		 */
		public Object getValue(Object element, String property)
		{
			Object value = null;

			if (element instanceof SPSSSyntaxOutputWrapper)
			{
				SPSSSyntaxOutputWrapper output = (SPSSSyntaxOutputWrapper) element;
				if (PROP_FILENAME.equals(property))
				{
					value = output.getFilename();
				}
				else if (PROP_FORMAT.equals(property))
				{
					value = output.getFormatIndex();
					// The combo is built with no items, so each row's format list is loaded here
					// just before editing; the returned index points into that row's list.
					i_formatComboEditor.setItems(output.getFormatItems());
				}
				else if (PROP_LOCATION.equals(property))
				{
					value = new LocationEditorValue(output);
				}
				else if (PROP_PERMISSIONS.equals(property))
				{
					value = new PermissionsEditorValue(output);
				}
				else if (PROP_METADATA.equals(property))
				{
					value = new MetadataEditorValue(output);
				}
			}


			return value;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
		 */
		public void modify(Object element, String property, Object value)
		{
			// JFace passes the TableItem here, not the row object, so the wrapper comes from its
			// data.
			if (element instanceof TableItem)
			{
				Object data = ((TableItem) element).getData();
				if (data instanceof SPSSSyntaxOutputWrapper)
				{
					SPSSSyntaxOutputWrapper output = (SPSSSyntaxOutputWrapper) data;

					boolean updated = false;

					if (PROP_FILENAME.equals(property))
					{
						if (! output.getFilename().equals(value))
						{
							updated = output.setFilename((String) value);
						}
					}
					else if (PROP_FORMAT.equals(property))
					{
						if (! output.getFormatIndex().equals(value))
						{
							output.setFormatIndex((Integer)value);
							updated =  true;
						}
					}
					else if (PROP_LOCATION.equals(property) || PROP_PERMISSIONS.equals(property) || PROP_METADATA.equals(property))
					{
						// The dialog has already changed the wrapper directly, so this only
						// decides whether to refresh the row and persist; the flag is only true
						// after OK.
						OutputEditorValue outputValue = (OutputEditorValue)value;
						updated = outputValue.isUpdated();
					}

					if (updated)
					{
						i_tableViewer.update(output, new String[] { property });

						updateTemplate();
					}
				}
			}
		}

	}

	/**
	 * Dialog for selecting the location of an individual output.
	 */
	private class LocationDialogCellEditor extends DialogCellEditor
	{
		/**
		 * Creates a new location dialog.
		 *
		 * @param parent Parent composite component.
		 */
		LocationDialogCellEditor(Composite parent)
		{
			super(parent);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.DialogCellEditor#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow)
		{
			OutputEditorValue value = (OutputEditorValue)getValue();
			String server = getServerName();
			OutputLocationDialog dialog = new OutputLocationDialog(cellEditorWindow.getShell(), value.getOutput(), i_job, i_eventEditPart, server);
            dialog.setJobstepLabelVariable(true);

			if(dialog.open() == Window.OK)
			{
				value.setUpdated(true);
				return value;
			}
			// Returning null on cancel makes DialogCellEditor skip applying a value, so modify is
			// not called.
			return null;
		}

		protected String getServerName()
		{
			// The location dialog receives the name of the job's management server.
			return i_job.getManagementServer().getName();
		}
	}


	/**
	 * Dialog for displaying permissions assigned to an output.
	 */
	private class PermissionsDialogCellEditor extends DialogCellEditor
	{
		/**
		 * Creates a new permissions dialog cell editor.
		 *
		 * @param parent Parent composite component.
		 */
		PermissionsDialogCellEditor(Composite parent)
		{
			super(parent);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.DialogCellEditor#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow)
		{
			OutputEditorValue value = (OutputEditorValue)getValue();
			OutputPermissionsDialog dialog = new OutputPermissionsDialog(
					cellEditorWindow.getShell(), value.getOutput(),
					i_server, i_eventEditPart );
            dialog.setJobstepLabelVariable(true);

			if(dialog.open() == Window.OK)
			{
				value.setUpdated(true);
				return value;
			}
			return null;
		}
	}


	/**
	 * Cell editor for displaying metadata.
	 */
	private class MetadataDialogCellEditor extends DialogCellEditor
	{
		/**
		 * Creates a new metadata cell editor that pops up a dialog to edit the values
		 * assigned to the given output.
		 *
		 * @param parent Parent composite component.
		 */
		MetadataDialogCellEditor(Composite parent)
		{
			super(parent);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.DialogCellEditor#openDialogBox(org.eclipse.swt.widgets.Control)
		 */
		protected Object openDialogBox(Control cellEditorWindow)
		{
			OutputEditorValue value = (OutputEditorValue)getValue();

			// The metadata dialog edits an existing repository metadata node, so an empty one is
			// attached to the output before it opens.
			if(value.getOutput().getOutput().getRepositoryMetaData() == null)
			{
				value.getOutput().getOutput().setRepositoryMetaData(
					OutputFileMetaData.getRepositoryMetaDataNode());
			}

			OutputMetadataDialog dialog = new OutputMetadataDialog(cellEditorWindow.getShell(), value.getOutput(), i_eventEditPart);
            dialog.setJobstepLabelVariable(true);

			if(dialog.open() == Window.OK)
			{
				value.setUpdated(true);
				return value;
			}
			return null;
		}

	}


	/**
	 * Provides one wrapper row per output found in the results node.
	 */
	private class TableContentProvider implements IStructuredContentProvider
	{

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose()
		{

		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 */
		public Object[] getElements(Object inputElement)
		{
			ArrayList<SPSSSyntaxOutputWrapper> outputs = new ArrayList<SPSSSyntaxOutputWrapper>();

			Node input = (Node)inputElement;

			// Only items that carry an output become rows; other items in the results node are
			// skipped. New wrappers are made on every call.
			NodeItem [] items = input.getNodeItem();

			for(int i = 0; i < items.length; i++)
			{
				if(items[i].getOutput() != null)
				{
					outputs.add(new SPSSSyntaxOutputWrapper(items[i].getOutput()));
				}
			}
			return outputs.toArray(new Object[outputs.size()]);
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
			// Nothing to do
		}

	}


	/**
	 * Supplies the text shown in each column of an output row.
	 */
	private class TableLabelProvider extends LabelProvider implements ITableLabelProvider
	{

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object, int)
		 */
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object, int)
		 */
		public String getColumnText(Object element, int columnIndex)
		{
			SPSSSyntaxOutputWrapper output = (SPSSSyntaxOutputWrapper) element;
			switch (columnIndex)
			{
			case COLUMN_INDEX_NAME:
				return output.getName();
			case COLUMN_INDEX_FILENAME:
				return output.getFilenameWithExtension();
			case COLUMN_INDEX_FORMAT:
				return output.getFormat();
			case COLUMN_INDEX_LOCATION:
				return output.getDisplayableLocation();
			case COLUMN_INDEX_PERMISSIONS:
				return output.getPermissions();
			case COLUMN_INDEX_METADATA:
				return output.getMetadata();
			}
			// Indexes beyond the six defined columns show an empty cell.
			return "";
		}
	}

}
