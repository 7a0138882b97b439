package com.qualara.mgmt.prms.spss.ui.template;

import com.qualara.execution.xml.Choice;
import com.qualara.execution.xml.Input;
import com.qualara.execution.xml.Item;
import com.qualara.execution.xml.Node;
import com.qualara.execution.xml.NodeItem;
import com.qualara.execution.xml.Output;
import com.qualara.mgmt.prms.ui.work.template.OutputWrapper;
import com.qualara.mgmt.prms.ui.work.template.TemplateParameters;
import com.qualara.mgmt.prms.ui.work.template.TemplatePath;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides UI model for manipulating OUTPUT nodes in an execution template. 
 */
public class SPSSSyntaxOutputWrapper extends OutputWrapper
{
	/** Suffix used to identify format choice node. */
	private static final String OUTPUTTYPE_SUFFIX_OUTPUTFORMAT = ".OutputParameters.OutputFormat";
	/** Input Object type used to identify output source. */
	private static final String OBJECTTYPE_RESULTS_SOURCE = "SPSSB.Results.Source";

	/** Map of output types to file extensions. */
	private static Map<String,String> c_fileExtensions = new HashMap<String,String>();
	static
	{
		// Keys are the format choice values returned by getFormatValue; values are the extension
		// appended to the output file name, for example "text" gives "txt" and "sxml" gives "zip".
		c_fileExtensions.put("html", "html");
		c_fileExtensions.put("text", "txt");
		c_fileExtensions.put("oxml", "xml");
		c_fileExtensions.put("sxml", "zip");
		c_fileExtensions.put("spw", "spw");
		c_fileExtensions.put("spv", "spv");
	}
	
	/** Output format choice driving this output. */
	private Choice i_formatChoice;
	/** Cached display items for the format. */
	private String[] i_formatDisplayItems;
	/** Cached values items for the format. */
	private String[] i_formatValueItems;
	/** Source input driving destination for this output. */
	private Input i_source;
	/** Template path representing the source input. */
	private TemplatePath i_sourcePath;
	
	/**
	 * Create a new instance. 
	 * @param output XML construct to be manipulated
	 */
	public SPSSSyntaxOutputWrapper(Output output)
	{
		super(output);
		
		// The file extension is derived from the selected format, so strip
		// any extension (if present) off received values
		String path = stripFileExtension(output.getValue());
		String defaultPath = stripFileExtension(output.getDefault());
		
		// Built from the stripped values, so the stored paths never carry an extension; the
		// extension is added again from the selected format on save.
		i_path = new TemplatePath(path, output.getSystemType());
		i_defaultPath = new TemplatePath(defaultPath, output.getSystemType());
		
		// If several nodes match, the last format choice and the last source input found are the
		// ones kept.
		Node[] items = getOutput().getNode();
		for (int i = 0; i < items.length; i++)
		{
			Choice choice = TemplateParameters.getChoiceWithSuffix(items[i], OUTPUTTYPE_SUFFIX_OUTPUTFORMAT);
			if (choice != null)
			{
				i_formatChoice = choice;
				// Gives the choice a value before any extension lookup uses it.
				temporaryFixup(choice);
			}
			
			if (OBJECTTYPE_RESULTS_SOURCE.equals(items[i].getObjectType()))
			{
				NodeItem[] nodeItems = items[i].getNodeItem();
				for (int j = 0; j < nodeItems.length; j++)				
				{
					Input input = nodeItems[j].getInput();
					if (input != null && OBJECTTYPE_RESULTS_SOURCE.equals(input.getObjectType()))
					{
						i_source = input;
						i_sourcePath = new TemplatePath(i_source.getValue(), i_source.getSystemType());
					}
				}
			}
		}

		// Requires that one of the output's nodes carried a format choice; both arrays are sized
		// from its items and share indexes.
		Item[] formatItems = i_formatChoice.getItem();
		i_formatDisplayItems = new String[formatItems.length];
		i_formatValueItems = new String[formatItems.length];
		for (int i = 0; i < formatItems.length; i++)
		{
			i_formatValueItems[i] = formatItems[i].getValue();
			// For example, display "Text" with value "text" shows as "Text (text)".
			i_formatDisplayItems[i] = formatItems[i].getDisplay() + " (" + i_formatValueItems[i] + ")"; 
		}
	}

	/**
	 * Remove the presumed file extension from the provided filename.  Note the extension is only removed 
	 *  if the filename has a "." that isn't in position 0.
	 * @param path Filename as String
	 * @return The same filename with the presumed file extension removed
	 */
	private static String stripFileExtension(String path)
	{
		// Null and empty both yield "", so callers can test length without a null check.
		if (path == null || path.length() == 0)
		{
			return "";
		}
		
		// Only the text after the last "." is dropped: "results.txt" becomes "results". A leading
		// dot, as in ".txt", is kept.
		int pos = path.lastIndexOf(".");
		if (pos > 0)
		{
			path = path.substring(0, pos);
		}
		
		return path;
	}

	
	/**
	 * Set the value of the format choice to the default value (or the first item)
	 *  if it doesn't already have one.
	 * @param choice Choice to be examined
	 */
	private void temporaryFixup(Choice choice)
	{
		String[] values = choice.getValue();
		// An existing value is never replaced. Otherwise the default is used, then the first item.
		// If all are empty, the choice is left as it was.
		if (values == null || values.length == 0)
		{
			values = choice.getDefault();
			if (values == null || values.length == 0)
			{
				Item[] choiceItems = choice.getItem();
				if (choiceItems != null && choiceItems.length > 0)
				{
					values = new String[] { choiceItems[0].getValue() };
				}
			}
			
			if (values != null && values.length > 0)
			{
				choice.setValue(values);
			}
		}
	}
	
	@Override
	public void setFormatIndex(Integer index)
	{
		super.setFormatIndex(index);
		
		// re-save the value so the extension matches the new format
		String value = stripFileExtension(getOutput().getValue());
		saveOutputValue(value);
	}
	

	/**
	 * Get the XML Choice representing the output format.
	 * @return Choice construct
	 */
	protected Choice getFormatChoice()
	{
		return i_formatChoice;
	}
	
	/**
	 * Get the values identifying the output format.
	 * @return Array of all output format values
	 */
	protected String[] getFormatValues()
	{
		return i_formatValueItems;
	}

	/**
	 * Get the display items for the output format.
	 * @return Array of all output format display items
	 */
	public String[] getFormatItems()
	{
		return i_formatDisplayItems;
	}
	
	/**
	 * Get the filename from the output path suffixed by an appropriate file extension.
	 * @return The output filename with an appropriate file extension.
	 */
	public String getFilenameWithExtension()
	{
		String filename = getFilename();
		if (filename.length() == 0)
		{
			return "";
		}
		
		return appendFileExtension(filename);
	}
	
	/**
	 * Override to actually set the source and add a file name extension.
	 * @see com.qualara.mgmt.prms.ui.work.template.OutputWrapper#saveOutputValue(java.lang.String)
	 */
	@Override
	protected void saveOutputValue(String value)
	{
		// An empty value is saved as is, so no lone "." is written.
		if (value.length() > 0)
		{
			value = appendFileExtension(value);
		}
		
		super.saveOutputValue(value);
		// Keeps the source input in step with every saved output value.
		updateSourceValue();
	}

	/**
	 * Set the Source input value based on the output path value.
	 */
	private void updateSourceValue()
	{
		// Needs a source input found in the constructor. An empty filename gives an empty file
		// name here.
		i_sourcePath.setLocation("file", "/${workingDirectory}", getFilenameWithExtension());
		i_source.setValue(i_sourcePath.getPath());
	}

	
	/**
	 * Append the appropriate file extension to the supplied filename given the selected format choice.
	 * @param value Filename without extension
	 * @return Filename with extension
	 */
	private String appendFileExtension(String value)
	{
		StringBuffer sb = new StringBuffer(value);
		sb.append('.');
		sb.append(getExtension());
		
		return sb.toString();
	}

	
	/**
	 * Get file extension for the currently selected format.
	 * @return File extension
	 */
	private String getExtension()
	{
		// An unmapped format gives an empty extension, so "report" becomes "report.".
		String value = c_fileExtensions.get(getFormatValue());
		if (value == null)
		{
			value = "";
		}
		
		return value;
	}
}
