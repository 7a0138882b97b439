/*
 * Obtains a Kerberos single sign-on token from a web service. setProperties reads the connection
 * properties, writes a temporary JAAS login configuration when none is configured, and sets
 * JVM-wide JAAS and Kerberos system properties. getServiceToken then logs in through JAAS and
 * builds a GSS-API credential for the logged-in subject inside Subject.doAs. It opens a security
 * context for the configured service principal and sends the first context token to the object
 * given to setWebService, returning that object's reply. State lives in instance fields, so
 * setProperties must come first; failures are written to an in-memory log read by getLogInfo and
 * end as null.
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

/**
 * Plugin used to retrieve the SSO token.
 * 
 * File: SingleSignOnKerborosContributor.java
 * 
 */

@Copyright("\r\n\r\nLicensed Materials - Property of Example Vendor\r\n\r\nExample Analytics Products: Example Suite\r\n\r\n\u00a9 Copyright Example Vendor 2000, 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Vendor.\r\n\r\n")
public class SingleSignOnKerborosContributor implements ISingleSignOnContributor
{

    /**
     * Filled by log and replaced by each setProperties call through createLog, so log and
     * getLogInfo need setProperties to have run first.
     */
    StringBuffer i_logInfo;
    private String i_servicePrincipalName = null;       
    private String i_serverAddress = null;               
    private String i_realm = null;
    private String i_kdcAddress = null;
    /**
     * Context made by the latest getSSOToken call; logOff disposes it.
     */
    private GSSContext i_gssContext = null;
    /**
     * Last result of login, cleared by logOff.
     */
    private byte [] i_ssoToken = null;  
    private Subject i_subject;

    /**
     * Names of the three entries written to the temporary JAAS configuration; only
     * JSS_CLIENT_ENTRY is used for login in this class.
     */
    private static final String JSS_CLIENT_ENTRY = "JGSSClient";
    private static final String JDBC_ENTRY = "JDBC_DRIVER_01";
    private static final String MODELER_CLIENT_ENTRY = "ModelerSsoClient";
    /**
     * Parsed by getUniversalObjectId and passed both to credential creation and to context
     * creation, so client and context use the same mechanism.
     */
    private static final String OID = "1.2.840.113554.1.2.2";
    private Property [] i_properties;
    private String i_fileName;
    private LoginContext i_loginContext = null;
    private Object i_service;
    
    private String JAAS_CONFIG_PROPERTY = "java.security.auth.login.config";

	/**
	 * Must be called before getServiceToken: it loads the properties, resets the log and changes
	 * system properties that every JAAS and Kerberos login in the JVM sees.
	 */
	@Override
	public void setProperties(Property[] properties) {
		i_properties = properties;
        setup();
        // i_fileName is "" when the property was already set and null when no temp file could be
        // made, so only a freshly written file is installed and an existing setting is never
        // replaced.
        if ( System.getProperty(JAAS_CONFIG_PROPERTY) == null && i_fileName != null )
        {
            System.setProperty(JAAS_CONFIG_PROPERTY, i_fileName); 
        }
        // Realm and KDC are set only as a pair; if either property is missing, Kerberos is pointed
        // at krb5.ini in the directory named by the windir environment variable.
        if(i_realm != null && i_kdcAddress != null) {
            System.setProperty("java.security.krb5.realm", i_realm);
            System.setProperty("java.security.krb5.kdc", i_kdcAddress);
        } else {
            System.setProperty("java.security.krb5.conf", System.getenv("windir") + "\\krb5.ini");
        }		
	}

	/**
	 * Each call logs in again; the result is the token bytes, or null when login or the token
	 * exchange fails.
	 */
	@Override
	public Object getServiceToken() {
		return login();
	}

    /**
     * logout runs only once a login attempt has created a context, and the GSS context is disposed
     * only if logout did not throw; the cached token is cleared in every case.
     */
    public void logOff()
    {
        if (i_loginContext != null)
        {
            try
            {
                i_loginContext.logout();
                if (i_gssContext != null)
                    i_gssContext.dispose();
            }
            catch(Exception e)
            {
               log("logoff Exception " +  e.getMessage());
            }
        }
        i_ssoToken = null;
    }
    
    /**
     * Each of the four properties is null when absent. The JAAS configuration source is also
     * chosen here: a new temp file when the system property is unset, or "" to keep the existing
     * setting.
     */
    private void setup()
    {
        createLog();
        i_servicePrincipalName = getProperty("SERVICE_PRINCIPAL_NAME");
        i_serverAddress = getProperty("SERVER_ADDRESS");
        i_realm = getProperty("REALM");
        i_kdcAddress = getProperty("KDC_ADDRESS");
        if ( System.getProperty(JAAS_CONFIG_PROPERTY) == null )
        {
            File configFile = createConfigFile();
            i_fileName = configFile == null ? null : configFile.getAbsolutePath(); 
        }
        else
        {
            i_fileName = "";     
        }
        if(i_realm != null && i_kdcAddress != null)
        {
            log("i_servicePrincipalName = " + i_servicePrincipalName +
                " i_serverAddress = " + i_serverAddress +
                " i_realm = " + i_realm +
                " i_kdcAddress = " + i_kdcAddress +
                " i_fileName = " + i_fileName);
        }
        else
        {            
            log("i_servicePrincipalName = " + i_servicePrincipalName +
                    " i_serverAddress = " + i_serverAddress +
                    " krb5.conf = c:/windows/krb5.ini " +
                    " i_fileName = " + i_fileName);
        }      
    }

    /**
     * A new LoginContext is made on each call and stored before login(), so logOff can still call
     * logout after a failed login; any exception is logged and yields null.
     */
    private byte[] login()
    {
        try
        {
            i_loginContext = new LoginContext(JSS_CLIENT_ENTRY);
            i_loginContext.login();
            i_subject = i_loginContext.getSubject();
            log(getSubjectInformation(i_subject));
            i_ssoToken = getSSOToken(i_subject);
            return i_ssoToken;
        }
        catch(Exception e)
        {
            log("Secure Context not established.\n" + e.getMessage());
        }
        return null;
    }

    private byte [] getSSOToken(Subject i_subject)
    {
        byte [] i_token = null;
        try
        {
            String clientName = getSubjectUserName();
            GSSManager gssManager = GSSManager.getInstance();
            Oid krb5Oid = getUniversalObjectId();
            log("Client name from the subject = " + clientName);
            // The credential is created inside Subject.doAs so that the GSS calls run with the
            // subject just logged in; a null return from the action is cast and passed on
            // unchanged.
            GSSCredential credentials = (GSSCredential) Subject.doAs(i_subject, new AuthenticationAction(gssManager, clientName));
             
            log("AuthenticationAction() - GSSManager creating security context");
            
            // The service principal name property is the target name, built as NT_USER_NAME, with
            // no lifetime limit.
            i_gssContext = gssManager.createContext(gssManager.createName(i_servicePrincipalName, GSSName.NT_USER_NAME), krb5Oid, credentials, GSSContext.INDEFINITE_LIFETIME);
            
            // Confidentiality and credential delegation are requested before the first
            // initSecContext call; if the delegation state then reads false, nothing is sent and
            // null is returned.
            i_gssContext.requestConf(true);
            i_gssContext.requestCredDeleg(true);
            boolean delegCreds = i_gssContext.getCredDelegState();
            
            if (delegCreds)
            {
                log("AuthenticationAction() - Sending token to server over secure context");
                
                // Without an ISSOAuthentication from setWebService no exchange happens and i_token
                // stays null, though the context has already been created.
                if (i_service instanceof ISSOAuthentication) {
                    byte[] b = new byte[0];
                    // Context establishment starts from an empty input token; the output token is
                    // what the service receives.
                    b = i_gssContext.initSecContext(b, 0, b.length);
                    
                    ISSOAuthentication ssoAuthentication = (ISSOAuthentication) i_service;
                    
                    log("AuthenticationAction() - initSecContext successful");
                    
                    i_token = ssoAuthentication.getToken(b);
                    
                    log("AuthenticationAction() - retrieved token successfully from platform server");
                }
            }
            else
            {
                log("AuthenticationAction() - getCredDelegState() returned false... exiting.");
                return null;
            }
        } 
        catch (Throwable e)
        {    
            // Throwable is caught, so errors as well as exceptions end as a log line and a null
            // token.
            log("Unable to create SSOToken, Throwable Exception is: " + e.getMessage());    
            return null;
        }
        return i_token;
    }
    
    /**
     * Returns null when the OID string cannot be parsed.
     */
    private Oid getUniversalObjectId()
    {
        Oid krb5Oid = null;
        try
        {
            krb5Oid = new Oid(OID);
        }
        catch (GSSException e)
        {
            krb5Oid = null;
        }
        return krb5Oid;
    }

    /**
     * Only KerberosTicket private credentials are listed; a ticket whose server name starts with
     * "krbtgt" is labelled TGT, any other AS ticket, and other credential types are skipped.
     */
    private String getSubjectInformation(Subject  i_subject)
    {
        StringBuffer subjectInfo = new StringBuffer();
        subjectInfo.append("Displaying all Private Credentials:\n");
        Set<Object> privateCreds = i_subject.getPrivateCredentials(Object.class); 
        
        for (Object o : privateCreds){
          if (o instanceof KerberosTicket)
          {
            KerberosTicket ticket = (KerberosTicket) o;  
            if(!ticket.getServer().getName().startsWith("krbtgt"))
            {
                subjectInfo.append(">>>> AS ticket: \n");
                subjectInfo.append("Principal Name=" + ticket.getServer().getName() + "\n");
                subjectInfo.append("Domain=" + ticket.getServer().getRealm() + "\n");
                subjectInfo.append("Authorized time=" + ticket.getAuthTime() + "\n");
                subjectInfo.append("Expiration time=" + ticket.getEndTime() + "\n");
                subjectInfo.append("Session Key algorithm = " + ticket.getSessionKey().getAlgorithm() + "\n");
            }
            else
            {
              subjectInfo.append(">>>>> TGT Principal=" + ticket.getServer().getName() + "\n");
              subjectInfo.append("Domain=" + ticket.getServer().getRealm() + "\n");
              subjectInfo.append("Authorized time=" + ticket.getAuthTime() + "\n");
              subjectInfo.append("Expiration time=" + ticket.getEndTime() + "\n");
              subjectInfo.append("Session Key algorithm = " + ticket.getSessionKey().getAlgorithm() + "\n");
            }
          }
        }
        
        return subjectInfo.toString();
    }
    
    /**
     * Each entry is the name, "{", a newline, the module line and then a newline plus "};". The
     * file is deleted at JVM exit. After a write error the partly written file is still returned;
     * null comes back only if the temp file could not be created.
     */
    private File createConfigFile()
    {
      File configFile = null;     
      String title = null;
      BufferedWriter out = null;
      
      try 
      {
          configFile = File.createTempFile("spss_config", ".conf");
          configFile.deleteOnExit();
          out = new BufferedWriter ( new FileWriter( configFile.getAbsolutePath() ));
          title = JSS_CLIENT_ENTRY + "{\n";
          out.write(title);
          out.write( "com.ibm.security.auth.module.Krb5LoginModule required useDefaultCcache=true debug=" + getDebugMode() + ";" );
          out.write("\n};");
          title =  JDBC_ENTRY + "{\n";
          out.write(title);
          out.write( "com.ibm.security.auth.module.Krb5LoginModule required useDefaultCcache=true debug=" + getDebugMode() + ";" );
          out.write("\n};");
          title =  MODELER_CLIENT_ENTRY + "{\n";
          out.write(title);
          out.write( "com.ibm.security.auth.module.Krb5LoginModule required useDefaultCcache=true debug=" + getDebugMode() + ";" );
          out.write("\n};");
      } 
      catch (IOException e)
      {
          log("error creating SSO config file " + e.getMessage());
      }
      finally
      {
          try
          {
              if (out != null)
                  out.close();
          }
          catch (IOException e)
          {
              log("error creating SSO config file " + e.getMessage());
          }
      }
      return configFile;
    }

    
    private void log(String s)
    {  
        i_logInfo.append(s + "\n");
    }

    private void createLog()
    {
        i_logInfo = new StringBuffer();
    }

    
    /**
     * Linear search where the first matching name wins; null when no properties were set or none
     * matches.
     */
    private String getProperty(String name)
    {
        if (i_properties == null) return null;
        for(int i = 0; i < i_properties.length; i++)
            if (i_properties[i].getName().equals(name))
                return i_properties[i].getValue();
        return null;
    }

    /**
     * Returns the name of the last principal in the set's iteration order, or "" before a login or
     * when the subject has no principals.
     */
    public String getSubjectUserName()
    {
        String userName = "";
        if (i_subject != null) {
            for (Principal p : i_subject.getPrincipals())
            {
                userName = p.getName();
            }
        }
       return userName;
    }
    
    /**
     * Run by Subject.doAs in getSSOToken to create an initiate-only credential for the client
     * name; any exception is logged and null is returned instead of being thrown.
     */
    class AuthenticationAction implements PrivilegedExceptionAction<Object>
    {
        private String ii_clientName;
        private GSSManager ii_manager;
        
        public AuthenticationAction(GSSManager i_manager, String i_clientName)
        {
          ii_clientName = i_clientName;
          ii_manager = i_manager;
        }
    
        @Override
        public GSSCredential run()
        {
            try
            {
                Oid krb5Oid = getUniversalObjectId();
                GSSName clientName = ii_manager.createName(ii_clientName, GSSName.NT_USER_NAME);
                log("AuthenticationAction() - Getting client credentials");
                return ii_manager.createCredential(clientName, GSSCredential.INDEFINITE_LIFETIME, krb5Oid, GSSCredential.INITIATE_ONLY); 
                
            }
            catch (GSSException e)
            {
                log("GSS Exception " + e.getMessage());
            }
            catch (Exception e)
            {
                log("Exception " + e.getMessage());
            }
            return null;
        }
    }

   /**
    * getSSOToken exchanges a token only when this object implements ISSOAuthentication; any other
    * object, or none, gives a null token.
    */
   public void setWebService(Object service) 
   {
       i_service = service;
   }

   public String getLogInfo() 
   {
       return i_logInfo.toString();
   } 

   /**
    * Exact, case-sensitive match, so "TRUE" gives false; read again for each configuration entry
    * written.
    */
   private boolean getDebugMode() 
   {
       String mode = System.getProperty("spss.ssoDebug");
       if (mode != null && mode.equals("true")) {
           return true;
       }
       return false;
   }

	
}
