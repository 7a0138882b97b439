/*
 * Keeps the host, port and SSL settings of a remote server definition whose file holds a
 * ScheduleParameters XML document. Every getter and setter first loads the file lazily when
 * i_contents is null: the content service supplies the stream, Castor unmarshals it, and
 * initialize picks out the three items by name or object type. The three fields refer to elements
 * inside the tree, so their setters edit the document that getCurrentContents marshals to UTF-8
 * bytes. initializeSPSSRemoteServerDefinition builds a new tree with all three items instead,
 * after which no load is done.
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

/**
 * An SPSS Remote Server Definition.
 * 
 */
public class SPSSRemoteServerDefinition extends ServerDefinition 
{
    /**
     * Returned by getDefinitionMimeType.
     */
    public final static String MIME_TYPE = "application/x-vnd.spss-spss-remoteserverdef"; //$NON-NLS-1$

    private static final String OBJECTTYPE_SPSSSERVER = "SPSS.Server"; //$NON-NLS-1$
    private static final String OBJECTNAME_SPSSSERVER = "SPSS server"; //$NON-NLS-1$
    private static final String OBJECTTYPE_HOST = "SPSS.Server.Host.Name"; //$NON-NLS-1$
    private static final String OBJECTNAME_HOST = "Host name"; //$NON-NLS-1$
    private static final String OBJECTTYPE_PORT = "SPSS.Server.Port.Number"; //$NON-NLS-1$
    private static final String OBJECTNAME_PORT = "Port number"; //$NON-NLS-1$
    /**
     * Stored with setDefault on the port item, not setValue, so it is kept apart from the value
     * getPort reads.
     */
    public static final String PORTNUM_DEFAULT_VALUE = "3020"; //$NON-NLS-1$
    private static final String OBJECTTYPE_SSL = "Server.SPSS.SSL"; //$NON-NLS-1$
    private static final String OBJECTNAME_SSL = "SSL Selection"; //$NON-NLS-1$
    /**
     * Same name and object type strings the local definition uses for its executable item.
     */
    public static final String OBJECTNAME_EXECUTABLE = "Executable path"; //$NON-NLS-1$
    public static final String OBJECTTYPE_EXECUTABLE = "SPSS.Server.Executable.Path"; //$NON-NLS-1$

    /**
     * Null until loaded or newly initialized, and each accessor tests this to decide whether to
     * load.
     */
    private ScheduleParameters i_contents;

    /**
     * These three are references into i_contents, filled by initialize or
     * initializeSPSSRemoteServerDefinition.
     */
    private Simple i_host;
    private Simple i_port;
    private com.qualara.execution.xml.Boolean i_useSSL;

    public SPSSRemoteServerDefinition(ContentManagementServer server, Object parent, File file) 
    {
        super(server, parent, file);
    }

    protected byte[] getCurrentContents() throws MarshalException, ValidationException, UnsupportedEncodingException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Marshaller.marshal(i_contents, new OutputStreamWriter(out, "UTF-8")); //$NON-NLS-1$
		return out.toByteArray();
	}

	protected String getDefinitionMimeType() {
	    return MIME_TYPE;
	}
	
	private void loadContents() throws SOAPException, IOException, MarshalException, ValidationException
	{
		// The stream is closed in the finally block even when unmarshalling fails. initialize runs
		// only after a successful parse.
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
			// Only nodes whose name is "SPSS server" are searched. The node's object type is not
			// checked.
			if (OBJECTNAME_SPSSSERVER.equals(node.getName()))
			{
				NodeItem[] items = node.getNodeItem();
				for (int j = 0; j < items.length; j++)
				{
					Simple simple = items[j].getSimple();
					if (simple != null)
					{
                        // Host is tested before port, so an item matching both is taken as the
                        // host. Later matches overwrite earlier ones because the loop does not
                        // stop.
                        if (OBJECTNAME_HOST.equals(simple.getName())
                                || OBJECTTYPE_HOST.equals(simple.getObjectType()))
                        {
                            i_host = simple;
                        }
					    else if (OBJECTNAME_PORT.equals(simple.getName())
						    || OBJECTTYPE_PORT.equals(simple.getObjectType()))
						{
						    i_port = simple;
						}
                    }
					else if (items[j].getBoolean() != null)
                    {
					    com.qualara.execution.xml.Boolean useSSL = items[j].getBoolean();
                        if (OBJECTNAME_SSL.equals(useSSL.getName())
                                || OBJECTTYPE_SSL.equals(useSSL.getObjectType()))
                        {
                            i_useSSL = useSSL;
                        }
                    }
				}
			}
		}
	}
	
	/**
	 * Gets the host name of this Remote Server Definition.
	 * @return host name of this Remote Server Definition
	 */
	public String getHost() throws MarshalException, ValidationException, SOAPException, IOException
	{
	    // The first call on a stored definition triggers the load. Later calls reuse the parsed
	    // tree.
	    if (i_contents == null)
		{
			loadContents();
		}
		// Returns the item's value, which the new-definition path never sets.
		return i_host.getValue();
	}
	
    /**
     * Sets the host name of this Remote Server Definition.
     * @param host - The new host name of this Remote Server Definition
     */
	public void setHost(String host) throws MarshalException, ValidationException, SOAPException, IOException
	{
	    if (i_contents == null)
	    {
	        loadContents();
	    }
	    // Changes only the in-memory tree. The next getCurrentContents call carries the new host.
	    i_host.setValue(host);
	}
	
	/**
	 * Gets the port number of this Remote Server Definition.
	 * @return port number of this Remote Server Definition
	 */
	public String getPort() throws MarshalException, ValidationException, SOAPException, IOException
	{
	    if (i_contents == null)
		{
			loadContents();
		}
		return i_port.getValue();
	}
	
	/**
	 * Sets the port number of this Remote Server Definition.
	 * @param port - The new port number of this Remote Server Definition
	 */
	public void setPort(String port) throws MarshalException, ValidationException, SOAPException, IOException
	{
	    if (i_contents == null)
		{
			loadContents();
		}
		// The port is kept as a string, with no numeric check here.
		i_port.setValue(port);
	}
	
	/**
     * Does this server definition use SSL
     */
    public com.qualara.execution.xml.Boolean getSSL() throws MarshalException, ValidationException, SOAPException, IOException
    {
        if (i_contents == null)
        {
            loadContents();
        }
        // Returns the Boolean element itself rather than a primitive, so the caller reads the flag
        // from it. Changes made through it land in the document.
        return i_useSSL;
    }

    /**
     * Sets whether to use SSL in this server definition.
     */
    public void setSSL(boolean isSSL) throws MarshalException, ValidationException, SOAPException, IOException
    {
        if (i_contents == null)
        {
            loadContents();
        }
        // Writes the flag into the element shared with i_contents.
        i_useSSL.setValue(isSSL);
    }
	
	/**
	 * Set up a new empty server definition for user input.
	 */
	public void initializeSPSSRemoteServerDefinition()
	{
		// Replaces any loaded contents.
		i_contents = new ScheduleParameters();
		Node server = new Node();
		server.setName(OBJECTNAME_SPSSSERVER);
		server.setObjectType(OBJECTTYPE_SPSSSERVER);

		i_host = new Simple();
		i_host.setName(OBJECTNAME_HOST);
		i_host.setObjectType(OBJECTTYPE_HOST);

		// Items are added as host, port, then SSL, and that is their order in the marshalled
		// document.
		NodeItem nodeItem = new NodeItem();
		nodeItem.setSimple(i_host);
		server.addNodeItem(nodeItem);

		i_port = new Simple();
		i_port.setName(OBJECTNAME_PORT);
		i_port.setObjectType(OBJECTTYPE_PORT);
		i_port.setDefault(PORTNUM_DEFAULT_VALUE);

		nodeItem = new NodeItem();
		nodeItem.setSimple(i_port);
		server.addNodeItem(nodeItem);
		
		// SSL selection flag
        i_useSSL = new com.qualara.execution.xml.Boolean();
        i_useSSL.setName(OBJECTNAME_SSL);
        i_useSSL.setObjectType(OBJECTTYPE_SSL);

        // The flag goes in through setBoolean, not setSimple, which is why initialize looks for it
        // via getBoolean.
        nodeItem = new NodeItem();
        nodeItem.setBoolean(i_useSSL);
        server.addNodeItem(nodeItem);
		
		// Once the node is attached, i_contents is non-null and later accessors do not load from
		// the file.
		i_contents.addNode(server);
	}
	
}
