/*
 * Stand-in for the Deployment Manager's runnable that logs a failure with its message and answers null.
 */
package com.qualara.mgmt.common.core;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

public abstract class ExceptionHandlingRunnable {
	private final Logger i_logger;
	private final String i_errorMessage;

	public ExceptionHandlingRunnable(Logger logger, String errorMessage) {
		i_logger = logger;
		i_errorMessage = errorMessage;
	}

	protected abstract Object run(IProgressMonitor monitor) throws Exception;

	/**
	 * Runs the work; a failure is logged with this runnable's message.
	 * 
	 * @return what the work answered, or null when it failed
	 */
	public Object runSafely() {
		try {
			return run(new NullProgressMonitor());
		}
		catch (Exception e) {
			i_logger.error(i_errorMessage, e);
			return null;
		}
	}
}
