/*
 * Runs two Kerberos single sign-on contributors, one per client API, against a KerberosSSOServer
 * that main starts and stops. Each contributor receives the server's provider properties and a
 * web-service client, and both clients forward every call to the one static server. After each
 * run, main prints the contributor's token, subject user name and log. A third run repeats the
 * array contributor with its first provider property changed to another service principal.
 */
package com.qualara.example;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

import com.qualara.mgmt.content.core.authorization.plugins.SingleSignOnKerborosContributor;
import com.qualara.mgmt.content.core.service.ISSOAuthentication;
import com.qualara.security.schema.Property;
import com.qualara.stubs.sso.KerberosSSOServer;

/**
 * The host's part for single sign-on: starts the suite server's stand-in and hands its provider properties and a
 * web-service client to each Kerberos contributor, then prints what the contributor got.
 */
public class SsoExample {
	/**
	 * Set by main before any client is built and read by both nested clients, so neither client
	 * works until KerberosSSOServer.start() has returned.
	 */
	private static KerberosSSOServer c_server;

	/** The host's web-service client for the array API. */
	static class ArrayWebService implements ISSOAuthentication {
		public byte[] getToken(byte[] clientToken) throws Exception {
			return c_server.getToken(clientToken);
		}

		public Property[] getSSOProviderProperties() {
			return c_server.getSSOProviderProperties();
		}

		public boolean isSSOEnabled() {
			return c_server.isSSOEnabled();
		}
	}

	/** The host's web-service client for the JAX-WS API. */
	static class JaxwsWebService implements com.qualara.mgmt.content.core.service.jaxws.ISSOAuthentication {
		public List<Byte> getToken(List<Byte> credentials) throws Exception {
			// The JAX-WS API carries bytes as a boxed list, so the bytes are unboxed for the
			// server and the returned token is boxed again; a null element in the list makes
			// toPrimitive throw.
			byte[] token = c_server.getToken(ArrayUtils.toPrimitive(credentials.toArray(new Byte[credentials.size()])));
			return Arrays.asList(ArrayUtils.toObject(token));
		}

		public List<com.qualara.security.schema.jaxb.Property> getSSOProviderProperties() {
			return c_server.getJaxbSSOProviderProperties();
		}

		public boolean isSSOEnabled() {
			return c_server.isSSOEnabled();
		}
	}

	public static void main(String[] args) throws Exception {
		c_server = KerberosSSOServer.start();
		try {
			ArrayWebService arrayService = new ArrayWebService();
			SingleSignOnKerborosContributor array = new SingleSignOnKerborosContributor();
			array.setProperties(arrayService.getSSOProviderProperties());
			array.setWebService(arrayService);
			print("array contributor", array.getServiceToken(), array.getSubjectUserName(), array.getLogInfo());
			array.logOff();

			JaxwsWebService jaxwsService = new JaxwsWebService();
			com.qualara.mgmt.content.core.authorization.plugins.jaxws.SingleSignOnKerborosContributor jaxws = new com.qualara.mgmt.content.core.authorization.plugins.jaxws.SingleSignOnKerborosContributor();
			jaxws.setProperties(jaxwsService.getSSOProviderProperties());
			jaxws.setWebService(jaxwsService);
			print("JAX-WS contributor", jaxws.getServiceToken(), jaxws.getSubjectUserName(), jaxws.getLogInfo());
			jaxws.logOff();

			// Only the first slot is overwritten, with a principal named unknown in the server's
			// realm, so this run differs from the first only in that property.
			Property[] properties = arrayService.getSSOProviderProperties();
			properties[0] = new Property("SERVICE_PRINCIPAL_NAME", "HTTP/unknown@" + KerberosSSOServer.REALM);
			SingleSignOnKerborosContributor unknown = new SingleSignOnKerborosContributor();
			unknown.setProperties(properties);
			unknown.setWebService(arrayService);
			print("unknown service principal", unknown.getServiceToken(), unknown.getSubjectUserName(), unknown.getLogInfo());
		}
		finally {
			// In the finally block, so the server is stopped even when a contributor call throws.
			c_server.stop();
		}
	}

	private static void print(String title, Object token, String userName, String logInfo) {
		System.out.println("== " + title);
		// A null token prints as "null"; any other token must be a byte array, or the cast throws
		// ClassCastException.
		System.out.println("token: " + (token == null ? null : new String((byte[]) token, StandardCharsets.UTF_8)));
		System.out.println("subject user name: " + userName);
		System.out.println("log:\n" + logInfo);
	}
}
