/*
 * Stand-in for the Deployment Manager's runnable for UI work: it keeps the shell its UI elements are based on.
 */
package com.qualara.mgmt.common.ui;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

import com.qualara.mgmt.common.core.ExceptionHandlingRunnable;

public abstract class UIExceptionHandlingRunnable extends ExceptionHandlingRunnable {
	protected Shell i_shell;

	public UIExceptionHandlingRunnable(Shell shell, Logger logger, String errorMessage) {
		super(logger, errorMessage);
		i_shell = shell;
	}
}
