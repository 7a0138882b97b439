/*
 * Stand-in for the suite server's single sign-on side. It runs a real Kerberos KDC (Apache Kerby) on localhost
 * port 88, TCP and UDP, with a client principal and a service principal; puts the client's non-forwardable TGT
 * into the ticket cache named by KRB5CCNAME; gives the SSO provider properties; and accepts a client's GSS token
 * with the service keytab, answering with a token computed from the accepted context: the authenticated client name.
 */
package com.qualara.stubs.sso;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PrivilegedExceptionAction;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.security.auth.Subject;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.apache.kerby.KOptions;
import org.apache.kerby.kerberos.kerb.client.KrbClient;
import org.apache.kerby.kerberos.kerb.client.KrbKdcOption;
import org.apache.kerby.kerberos.kerb.client.KrbOption;
import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

import com.qualara.security.schema.Property;

public class KerberosSSOServer {
	public static final String REALM = "EXAMPLE.COM";
	public static final String HOST = "localhost";
	public static final String CLIENT_PRINCIPAL = "spssuser@" + REALM;
	public static final String SERVICE_PRINCIPAL = "HTTP/" + HOST + "@" + REALM;

	private final SimpleKdcServer i_kdc;
	private final File i_keytab;
	private boolean i_running;

	private KerberosSSOServer(SimpleKdcServer kdc, File keytab) {
		i_kdc = kdc;
		i_keytab = keytab;
		i_running = true;
	}

	/**
	 * Starts the KDC, creates the principals and stores the client's TGT in the ticket cache named by KRB5CCNAME.
	 */
	public static KerberosSSOServer start() throws Exception {
		String cache = Objects.requireNonNull(System.getenv("KRB5CCNAME"), "KRB5CCNAME must name the ticket cache");
		File workDir = Files.createTempDirectory("kdc").toFile();
		SimpleKdcServer kdc = new SimpleKdcServer();
		kdc.setWorkDir(workDir);
		kdc.setKdcRealm(REALM);
		kdc.setKdcHost(HOST);
		kdc.setKdcTcpPort(88);
		kdc.setAllowUdp(true);
		kdc.setKdcUdpPort(88);
		kdc.init();
		kdc.start();

		String password = Long.toHexString(Double.doubleToLongBits(Math.random()));
		kdc.createPrincipal(CLIENT_PRINCIPAL, password);
		kdc.createPrincipal(SERVICE_PRINCIPAL);
		File keytab = new File(workDir, "service.keytab");
		kdc.exportPrincipal(SERVICE_PRINCIPAL, keytab);

		KOptions options = new KOptions();
		options.add(KrbOption.CLIENT_PRINCIPAL, CLIENT_PRINCIPAL);
		options.add(KrbOption.USE_PASSWD, true);
		options.add(KrbOption.USER_PASSWD, password);
		options.add(KrbKdcOption.NOT_FORWARDABLE);
		KrbClient client = kdc.getKrbClient();
		client.storeTicket(client.requestTgt(options), new File(cache.replaceFirst("^FILE:", "")));
		return new KerberosSSOServer(kdc, keytab);
	}

	public Property[] getSSOProviderProperties() {
		return new Property[] { new Property("SERVICE_PRINCIPAL_NAME", SERVICE_PRINCIPAL), new Property("SERVER_ADDRESS", HOST),
				new Property("REALM", REALM), new Property("KDC_ADDRESS", HOST) };
	}

	public List<com.qualara.security.schema.jaxb.Property> getJaxbSSOProviderProperties() {
		return Arrays.stream(getSSOProviderProperties()).map(p -> new com.qualara.security.schema.jaxb.Property(p.getName(), p.getValue())).toList();
	}

	public boolean isSSOEnabled() {
		return i_running;
	}

	/**
	 * Accepts the client's GSS token with the service keytab.
	 * 
	 * @return the authenticated client name, as UTF-8
	 */
	public byte[] getToken(byte[] clientToken) throws Exception {
		Map<String, String> options = new HashMap<String, String>();
		options.put("useKeyTab", "true");
		options.put("keyTab", i_keytab.getAbsolutePath());
		options.put("principal", SERVICE_PRINCIPAL);
		options.put("storeKey", "true");
		options.put("isInitiator", "false");
		options.put("doNotPrompt", "true");
		final AppConfigurationEntry entry = new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
				AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, options);
		LoginContext acceptor = new LoginContext("acceptor", new Subject(), null, new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				return new AppConfigurationEntry[] { entry };
			}
		});
		acceptor.login();
		return Subject.doAs(acceptor.getSubject(), (PrivilegedExceptionAction<byte[]>) () -> {
			GSSContext context = GSSManager.getInstance().createContext((GSSCredential) null);
			context.acceptSecContext(clientToken, 0, clientToken.length);
			String clientName = context.getSrcName().toString();
			context.dispose();
			return clientName.getBytes(StandardCharsets.UTF_8);
		});
	}

	public void stop() throws Exception {
		i_running = false;
		i_kdc.stop();
	}
}
