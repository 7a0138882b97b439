/*
 * Checks that the Kerberos single sign-on contributor gets a token for the ticket-cache user from
 * the stub Kerberos server. The server is started before the test and stopped after it. The web
 * service passes each call straight through to that server.
 */
package com.qualara.mgmt.content.core.authorization.plugins;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.qualara.mgmt.content.core.service.ISSOAuthentication;
import com.qualara.security.schema.Property;
import com.qualara.stubs.sso.KerberosSSOServer;

public class SingleSignOnKerborosContributorTest {
	private static KerberosSSOServer c_server;

	@BeforeClass
	public static void startServer() throws Exception {
		c_server = KerberosSSOServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		c_server.stop();
	}

	@Test
	public void getsTheServerTokenForTheTicketCacheUser() throws Exception {
		ISSOAuthentication webService = new ISSOAuthentication() {
			public byte[] getToken(byte[] clientToken) throws Exception {
				return c_server.getToken(clientToken);
			}

			public Property[] getSSOProviderProperties() {
				return c_server.getSSOProviderProperties();
			}

			public boolean isSSOEnabled() {
				return c_server.isSSOEnabled();
			}
		};
		SingleSignOnKerborosContributor contributor = new SingleSignOnKerborosContributor();
		contributor.setProperties(webService.getSSOProviderProperties());
		contributor.setWebService(webService);

		// The token bytes decode as UTF-8 to the client principal's name, which must also be the
		// subject's user name. The contributor's log serves as the failure message.
		byte[] token = (byte[]) contributor.getServiceToken();

		assertEquals(contributor.getLogInfo(), KerberosSSOServer.CLIENT_PRINCIPAL, new String(token, StandardCharsets.UTF_8));
		assertEquals(KerberosSSOServer.CLIENT_PRINCIPAL, contributor.getSubjectUserName());
		contributor.logOff();
	}
}
