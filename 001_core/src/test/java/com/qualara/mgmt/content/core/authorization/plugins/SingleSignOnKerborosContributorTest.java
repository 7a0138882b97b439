/*
 * Checks that the Kerberos single sign-on contributor gets a service token from the stub Kerberos
 * server started once for the class by startServer. It covers two variants: the byte-array
 * contributor and the JAX-WS one, whose service passes tokens as lists of Byte. Each test hands
 * the contributor the server's provider properties and a web service that forwards to c_server. It
 * then asks for the token and ends the session with logOff.
 */
package com.qualara.mgmt.content.core.authorization.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.qualara.mgmt.content.core.service.ISSOAuthentication;
import com.qualara.security.schema.Property;
import com.qualara.stubs.sso.KerberosSSOServer;

public class SingleSignOnKerborosContributorTest {
	private static KerberosSSOServer c_server;

	/** The host's web-service client for the array API. */
	private static final ISSOAuthentication c_webService = new ISSOAuthentication() {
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

	@BeforeClass
	public static void startServer() throws Exception {
		c_server = KerberosSSOServer.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		c_server.stop();
	}

	@Test
	public void arrayContributorGetsTheServerToken() throws Exception {
		SingleSignOnKerborosContributor contributor = new SingleSignOnKerborosContributor();
		contributor.setProperties(c_webService.getSSOProviderProperties());
		contributor.setWebService(c_webService);

		// The stub server's token decodes as UTF-8 to the client principal's name, so one
		// comparison checks the token and the login together. getLogInfo is the failure message,
		// so a failed run shows the contributor's log.
		byte[] token = (byte[]) contributor.getServiceToken();

		assertEquals(contributor.getLogInfo(), KerberosSSOServer.CLIENT_PRINCIPAL, new String(token, StandardCharsets.UTF_8));
		assertEquals(KerberosSSOServer.CLIENT_PRINCIPAL, contributor.getSubjectUserName());
		contributor.logOff();
	}

	@Test
	public void jaxwsContributorGetsTheServerToken() throws Exception {
		// The JAX-WS service works in List<Byte>, so the byte[] service of c_server is bridged
		// both ways. The request is boxed into a Byte[] and unboxed with toPrimitive. The answer
		// is boxed with toObject and wrapped by Arrays.asList.
		com.qualara.mgmt.content.core.service.jaxws.ISSOAuthentication webService = new com.qualara.mgmt.content.core.service.jaxws.ISSOAuthentication() {
			public List<Byte> getToken(List<Byte> credentials) throws Exception {
				byte[] token = c_server.getToken(ArrayUtils.toPrimitive(credentials.toArray(new Byte[credentials.size()])));
				return Arrays.asList(ArrayUtils.toObject(token));
			}

			public List<com.qualara.security.schema.jaxb.Property> getSSOProviderProperties() {
				return c_server.getJaxbSSOProviderProperties();
			}

			public boolean isSSOEnabled() {
				return c_server.isSSOEnabled();
			}
		};
		com.qualara.mgmt.content.core.authorization.plugins.jaxws.SingleSignOnKerborosContributor contributor = new com.qualara.mgmt.content.core.authorization.plugins.jaxws.SingleSignOnKerborosContributor();
		contributor.setProperties(webService.getSSOProviderProperties());
		contributor.setWebService(webService);

		byte[] token = (byte[]) contributor.getServiceToken();

		assertEquals(contributor.getLogInfo(), KerberosSSOServer.CLIENT_PRINCIPAL, new String(token, StandardCharsets.UTF_8));
		assertEquals(KerberosSSOServer.CLIENT_PRINCIPAL, contributor.getSubjectUserName());
		contributor.logOff();
	}

	@Test
	public void unknownServicePrincipalGivesNullAndSaysWhy() throws Exception {
		Property[] properties = c_webService.getSSOProviderProperties();
		// Only the first provider property is replaced, with a service principal the server does
		// not know. The other properties stay as the server gave them.
		properties[0] = new Property("SERVICE_PRINCIPAL_NAME", "HTTP/unknown@" + KerberosSSOServer.REALM);
		SingleSignOnKerborosContributor contributor = new SingleSignOnKerborosContributor();
		contributor.setProperties(properties);
		contributor.setWebService(c_webService);

		// Failure is reported by a null token and a log message, not by an exception, so the test
		// reads both.
		assertNull(contributor.getServiceToken());
		assertTrue(contributor.getLogInfo(), contributor.getLogInfo().contains("Unable to create SSOToken"));
	}
}
