/*
 * Obtains a Kerberos single sign-on token for a web service. setProperties reads the service
 * principal, server, realm and KDC settings from the supplied properties, writes a temporary JAAS
 * configuration file and publishes the realm, KDC and file path as JVM-wide system properties.
 * getServiceToken then logs in through that configuration, and inside Subject.doAs the inner
 * AuthenticationAction builds a GSS context, sends its first token to the service given by
 * setWebService and returns the service's reply. Errors are logged to a buffer rather than thrown,
 * so a failure shows up as a null token plus the text from getLogInfo. setProperties must come
 * first, because it creates that buffer.
 */
package com.qualara.mgmt.content.core.authorization.plugins;

import com.qualara.mgmt.content.core.Copyright;
import com.qualara.mgmt.content.core.service.ISSOAuthentication;
import com.qualara.security.schema.Property;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Principal;
import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosTicket;
import javax.security.auth.login.LoginContext;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

@Copyright("\r\n\r\n" + "Licensed Materials - Property of Acme\r\n\r\n" + "Acme Analytics Products: Collaboration and Deployment Services\r\n\r\n" + "\u00a9 Copyright Acme Corp. 2000, 2011\r\n\r\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" + "Schedule Contract with Acme Corp.\r\n\r\n")
public class SingleSignOnKerborosContributor implements ISingleSignOnContributor {

	/** Name of the security service */
	private String i_servicePrincipalName = null;
	private String i_serverAddress = null;
	private String i_realm = null;
	private String i_kdcAddress = null;
	/**
	 * Created by AuthenticationAction and disposed in logOff; it is a field so that logoff can
	 * release it after login has returned.
	 */
	private GSSContext i_gssContext = null;
	/**
	 * Last value returned from the privileged action, which is null after a failed exchange and is
	 * cleared by logOff.
	 */
	private byte[] i_ssoToken = null;
	/**
	 * Assigned by login only after lc.login() succeeds, and read by getSubjectUserName.
	 */
	private Subject i_subject;

	/**
	 * Entry name that LoginContext looks up in login; it matches the first entry written by
	 * createConfigFile.
	 */
	private static final String JSS_CLIENT_ENTRY = "JGSSClient";
	/**
	 * Name of the second configuration entry, whose debug flag comes from getDebugMode.
	 */
	private static final String JDBC_ENTRY = "JDBC_DRIVER_01";
	private static final String OID = "1.2.840.113554.1.2.2";

	private Property [] i_properties;
	private String i_fileName;
	/**
	 * Assigned before login is attempted, so logOff can call logout even when the login failed.
	 */
	private LoginContext i_loginContext = null;
	private Object i_service;
	/**
	 * Replaced with an empty buffer on every setProperties call and null before the first one, so
	 * log and getLogInfo depend on that call.
	 */
	StringBuffer i_logInfo;

	/**
	 * @param properties
	 *            the properties to set
	 */
	@Override
	public void setProperties(Property [] properties) {
		i_properties = properties;
		// setup must run first, because it fills the realm, KDC and file name used below.
		setup();

		/* Set the system properties needed. */
		if (i_fileName != null) {
			// When no configuration file could be created, this property is left unchanged.
			System.setProperty("java.security.auth.login.config", i_fileName);
		}
		// These are JVM-wide settings, so the last contributor configured wins; System.setProperty
		// throws NullPointerException on a null value, so REALM and KDC_ADDRESS must be supplied.
		System.setProperty("java.security.krb5.realm", i_realm);
		System.setProperty("java.security.krb5.kdc", i_kdcAddress);
	}

	@Override
	public Object getServiceToken() {
		return login();
	}

	@Override
	public void logOff() {
		if (i_loginContext != null) {
			try {
				// dispose only runs if logout succeeds; an exception from logout is logged and
				// skips it.
				i_loginContext.logout();
				if (i_gssContext != null) {
					i_gssContext.dispose();
				}
			}
			catch (Exception e) {
				log("logoff Exception " + e.getMessage());
			}
		}
		// Cleared even when nothing was logged in.
		i_ssoToken = null;
	}

	private void setup() {
		createLog();

		/* Configure the environment for the logon session */
		i_servicePrincipalName = getProperty("SERVICE_PRINCIPAL_NAME");
		i_serverAddress = getProperty("SERVER_ADDRESS");
		i_realm = getProperty("REALM");
		i_kdcAddress = getProperty("KDC_ADDRESS");
		File configFile = createConfigFile();
		// Null when the temporary file could not be created, which makes setProperties skip the
		// login configuration property.
		i_fileName = configFile == null ? null : configFile.getAbsolutePath();

		log("i_servicePrincipalName = " + i_servicePrincipalName + " i_serverAddress = " + i_serverAddress + " i_realm = " + i_realm + " i_kdcAddress = " + i_kdcAddress + " i_fileName = " + i_fileName);
	}

	private byte[] login() {
		LoginContext lc = null;
		try {

			/* Get Kerberos ticket for the application caller (client) */
			lc = new LoginContext(JSS_CLIENT_ENTRY);
			i_loginContext = lc;
			lc.login();
			i_subject = lc.getSubject();

			log(getSubjectInformation(i_subject));

			// The client name is the last principal of the logged-in subject.
			String clientName = getSubjectUserName();
			log("Client name from the subject = " + clientName);

			PrivilegedExceptionAction<Object> action = new AuthenticationAction(clientName);

			// Runs the action with the subject's credentials so the GSS calls can use the tickets
			// obtained by lc.login(); the action yields a byte array or null.
			i_ssoToken = (byte[]) Subject.doAs(i_subject, action);

			return i_ssoToken;
		}
		catch (Exception se) {
			log("Secure Context not established.\n" + se.getMessage());
		}
		return null;
	}

	/**
	 * Obtain OID of Kerberos V5.
	 * 
	 * @return OID of Kerberos V5
	 */
	private Oid getUniversalObjectId() {
		Oid kerberosObjectId = null;
		try {
			kerberosObjectId = new Oid(OID);
		}
		catch (GSSException ge) {
			// A null OID is then passed on to createCredential and createContext.
			kerberosObjectId = null;
		}
		return kerberosObjectId;
	}

	/**
	 * getSubjectInformation
	 * 
	 * @param mySubject
	 * @return String obtained from the subject
	 */
	private String getSubjectInformation(Subject mySubject) {
		StringBuffer logStr = new StringBuffer();
		logStr.append("Displaying all Private Credentials:\n");
		// Private credentials may hold other types, so non-ticket entries are skipped; only the
		// session key algorithm is logged, never key material.
		Set kerberosTickets = mySubject.getPrivateCredentials(java.lang.Object.class);
		Iterator ticketIterator = kerberosTickets.iterator();

		while (ticketIterator.hasNext()) {
			Object NextObject = ticketIterator.next();
			if (NextObject instanceof javax.security.auth.kerberos.KerberosTicket) {
				KerberosTicket KBTicket = (KerberosTicket) NextObject;
				// A server name beginning with krbtgt marks the ticket-granting ticket; every
				// other ticket is listed under the AS ticket heading.
				if (!KBTicket.getServer().getName().startsWith("krbtgt")) {
					logStr.append(">>>> AS ticket: \n");
					logStr.append("Principal Name=" + KBTicket.getServer().getName() + "\n");
					logStr.append("Domain=" + KBTicket.getServer().getRealm() + "\n");
					logStr.append("Authorized time=" + KBTicket.getAuthTime() + "\n");
					logStr.append("Expiration time=" + KBTicket.getEndTime() + "\n");
					logStr.append("Session Key = " + KBTicket.getSessionKey().getAlgorithm());

				}
				else {
					logStr.append(">>>>> TGT Principal=" + KBTicket.getServer().getName() + "\n");
					logStr.append("Domain=" + KBTicket.getServer().getRealm() + "\n");
					logStr.append("Authorized time=" + KBTicket.getAuthTime() + "\n");
					logStr.append("Expiration time=" + KBTicket.getEndTime() + "\n");
					logStr.append("Session Key = " + KBTicket.getSessionKey().getAlgorithm());
				}
			}
		}
		return logStr.toString();
	}

	/**
	 * @return The file containing the configuration information.
	 */
	private File createConfigFile() {
		File configFile = null;
		BufferedWriter out = null;

		try {
			String newConfigFileName = "spss_config";
			// Each call creates a new temporary file, which is deleted when the JVM exits.
			configFile = File.createTempFile(newConfigFileName, ".conf");
			configFile.deleteOnExit();

			// open the temporary file for writing
			out = new BufferedWriter(new FileWriter(configFile.getAbsolutePath()));

			// write the configuration template file.
			out.write(JSS_CLIENT_ENTRY + "{\n");
			out.write("com.ibm.security.auth.module.Krb5LoginModule required useDefaultCcache=true;");
			out.write("\n};");
			out.write(JDBC_ENTRY + "{\n");

			// Build the jdbc entry based on whether a debug property exists.
			String jdbcEntry = "com.ibm.security.auth.module.Krb5LoginModule required useDefaultCcache=true debug=" + getDebugMode() + ";";
			out.write(jdbcEntry);
			out.write("\n};");
		}
		catch (IOException e) {
			// On a write failure the partly written file is still returned, because configFile was
			// already assigned.
			log("error creating SSO config file " + e.getMessage());
		}
		finally {
			// close the file
			try {
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				log("error creating SSO config file " + e.getMessage());
			}
		}
		return configFile;
	}

	private void log(String string) {
		i_logInfo.append(string + "\n");
	}

	private void createLog() {
		i_logInfo = new StringBuffer();
	}

	/**
	 * @param name
	 * @return the property value from the property array
	 */
	private String getProperty(String name) {
		// Linear search in which the first property with a matching name wins; null means the name
		// is absent or no properties were set.
		if (i_properties == null) {
			return null;
		}
		for (int i = 0; i < i_properties.length; i++) {
			if (i_properties[i].getName().equals(name)) {
				return i_properties[i].getValue();
			}
		}
		return null;
	}

	/**
	 * Inner class, so run can read the service principal and service fields and store its context
	 * in i_gssContext for logOff.
	 */
	class AuthenticationAction implements PrivilegedExceptionAction<Object> {
		private String ii_clientName;

		public AuthenticationAction(String clientName) {
			ii_clientName = clientName;
		}

		public byte[] run() {
			byte[] tempToken = null;
			try {
				GSSManager manager = GSSManager.getInstance();
				Oid krb5Oid = getUniversalObjectId();

				// Create GSSName for the specified client.
				GSSName clientName = manager.createName(ii_clientName, GSSName.NT_USER_NAME);
				log("AuthenticationAction() - Getting client credentials");

				// Create GSSName for the remote (peer) service.
				GSSName serviceName = manager.createName(i_servicePrincipalName, GSSName.NT_USER_NAME);
				log("AuthenticationAction() - Getting remote/servicePrincipal credentials");

				// INITIATE_ONLY limits the credential to starting a context as the client.
				GSSCredential clientCreds = manager.createCredential(clientName, GSSCredential.INDEFINITE_LIFETIME, krb5Oid, GSSCredential.INITIATE_ONLY);

				log("AuthenticationAction() - GSSManager creating security context");
				i_gssContext = manager.createContext(serviceName, krb5Oid, clientCreds, GSSContext.INDEFINITE_LIFETIME);
				// Confidentiality and credential delegation are requested before any token is
				// produced.
				i_gssContext.requestConf(true);
				i_gssContext.requestCredDeleg(true);

				// Delegation must be successful for authentication to proceed.
				if (!i_gssContext.getCredDelegState()) {
					log("AuthenticationAction() - getCredDelegState() returned false... exiting.");
					return null;
				}

				log("AuthenticationAction() - Sending token to server over secure context");

				// Any other service type skips the exchange, so the result stays null.
				if (i_service instanceof ISSOAuthentication) {
					// create the client token and send that to the service
					byte[] clientToken = new byte[0];
					clientToken = i_gssContext.initSecContext(clientToken, 0, clientToken.length);
					ISSOAuthentication sviWebService = (ISSOAuthentication) i_service;
					log("AuthenticationAction() - initSecContext successful");
					tempToken = sviWebService.getToken(clientToken);
					log("AuthenticationAction() - retrieved token successfully from platform server");
				}
			}
			catch (GSSException gsse) {
				log("GSS Exception " + gsse.getMessage());
			}
			catch (Exception e) {
				log("Exception " + e.getMessage());
			}

			return tempToken;
		}
	}

	/**
	 * @param service
	 *            The service that is created
	 */
	@Override
	public void setWebService(Object service) {
		// Must be set before getServiceToken; only an ISSOAuthentication service leads to a token.
		i_service = service;

	}

	@Override
	public String getSubjectUserName() {
		String clientName = "";
		if (i_subject != null) {
			Iterator<Principal> iterator = i_subject.getPrincipals().iterator();
			while (iterator.hasNext()) {
				Principal principal = iterator.next();
				// Each principal overwrites clientName, so the last one in the set's iteration
				// order is returned; the result is an empty string when no login has succeeded or
				// the subject has no principals.
				clientName = principal.getName();
			}
		}
		return clientName;
	}

	@Override
	public String getLogInfo() {
		return i_logInfo.toString();
	}

	private boolean getDebugMode() {
		String debugMode = "spss.ssoDebug";
		String property = System.getProperty(debugMode);
		// Only the exact lowercase value true enables debug, so TRUE or yes gives false.
		if (property != null && property.equals("true")) {
			return true;
		}
		else {
			return false;
		}
	}
}
