/*
 * Keeps the executable path of a server definition whose file holds a ScheduleParameters XML
 * document. The contents load lazily: the first getExecutable or setExecutable call fetches the
 * file through getContentService, unmarshals it with Castor, then scans it for the executable
 * item. That item is kept in i_executable as a reference into the same tree, so setting its value
 * changes the bytes getCurrentContents later marshals. initializeNewServerDefinition builds a
 * fresh tree instead, and after it no load happens because i_contents is then non-null.
 */
package com.qualara.mgmt.prms.spss.ui.model;

import com.qualara.execution.xml.Node;
import com.qualara.execution.xml.NodeItem;
import com.qualara.execution.xml.ScheduleParameters;
import com.qualara.execution.xml.Simple;
import com.qualara.mgmt.content.core.model.ContentManagementServer;
import com.qualara.mgmt.content.core.model.ServerDefinition;
import com.qualara.repository.schema.File;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.soap.SOAPException;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

public class SPSSLocalServerDefinition extends ServerDefinition
{
	public final static String MIME_TYPE = "application/x-vnd.spss-spss-serverdef"; //$NON-NLS-1$

	private static final String OBJECTTYPE_SPSSSERVER = "SPSS.Server"; //$NON-NLS-1$
	private static final String OBJECTNAME_SPSSSERVER = "SPSS server"; //$NON-NLS-1$
	private static final String OBJECTTYPE_EXECUTABLE = "SPSS.Server.Executable.Path"; //$NON-NLS-1$
	private static final String OBJECTNAME_EXECUTABLE = "Executable path"; //$NON-NLS-1$

	/**
	 * Parsed document. Null means not yet loaded, and each accessor checks this before loading.
	 */
	private ScheduleParameters i_contents;

	/**
	 * The executable item inside i_contents itself, not a copy, so setValue on it edits the
	 * document that gets marshalled.
	 */
	private Simple i_executable;

	public SPSSLocalServerDefinition(ContentManagementServer server, Object parent, File file)
	{
		super(server, parent, file);
	}

	public String getExecutable() throws MarshalException, ValidationException, SOAPException, IOException
	{
		// Loading happens once. A definition set up by initializeNewServerDefinition skips it
		// because i_contents is already set.
		if (i_contents == null)
		{
			loadContents();
		}
		return i_executable.getValue();
	}
	
	public void setExecutable(String executable) throws MarshalException, ValidationException, SOAPException, IOException
	{
		if (i_contents == null)
		{
			loadContents();
		}
		// Only the in-memory tree changes. The new path appears in the next bytes
		// getCurrentContents returns.
		i_executable.setValue(executable);
	}

	protected byte[] getCurrentContents() throws MarshalException, ValidationException, UnsupportedEncodingException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Marshals the whole tree into memory as UTF-8.
		Marshaller.marshal(i_contents, new OutputStreamWriter(out, "UTF-8")); //$NON-NLS-1$
		return out.toByteArray();
	}

	protected String getDefinitionMimeType() {
        return MIME_TYPE;
    }

	private void loadContents() throws SOAPException, IOException, MarshalException, ValidationException
	{
		// The stream is closed in the finally block even if unmarshalling throws. initialize then
		// runs only after a successful parse.
		InputStream inputStream = getContentService().getFileContent(this);
		try
		{
			i_contents = (ScheduleParameters)Unmarshaller.unmarshal(ScheduleParameters.class, new InputSource(inputStream));
		}
		finally
		{
			inputStream.close();
		}
		initialize();
	}

	private void initialize()
	{
		Node[] children = i_contents.getNode();
		for (int i = 0; i < children.length; i++)
		{
			Node node = children[i];
			// Nodes are matched by name only, not by object type.
			if (OBJECTNAME_SPSSSERVER.equals(node.getName()))
			{
				NodeItem[] items = node.getNodeItem();
				for (int j = 0; j < items.length; j++)
				{
					Simple simple = items[j].getSimple();
					// An item matches by its name or by its object type. The loop does not stop at
					// a match, so if several items match, the last one wins.
					if (simple != null && 
						(OBJECTNAME_EXECUTABLE.equals(simple.getName())
							|| OBJECTTYPE_EXECUTABLE.equals(simple.getObjectType())))
					{
						i_executable = simple;
					}
				}
			}
		}
	}

	/**
	 * Set up a new empty server definition for user input.
	 */
	public void initializeNewServerDefinition()
	{
		// Replaces any loaded contents, discarding them.
		i_contents = new ScheduleParameters();
		Node server = new Node();
		server.setName(OBJECTNAME_SPSSSERVER);
		server.setObjectType(OBJECTTYPE_SPSSSERVER);

		i_executable = new Simple();
		i_executable.setName(OBJECTNAME_EXECUTABLE);
		i_executable.setObjectType(OBJECTTYPE_EXECUTABLE);

		NodeItem nodeItem = new NodeItem();
		nodeItem.setSimple(i_executable);
		server.addNodeItem(nodeItem);

		// The node holds the same Simple object as i_executable, so later setExecutable calls
		// write into this tree.
		i_contents.addNode(server);
	}

}
