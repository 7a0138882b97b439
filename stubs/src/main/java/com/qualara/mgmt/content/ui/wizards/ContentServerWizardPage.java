/*
 * Stand-in for the Deployment Manager's wizard page fields of a content server: host, port and secure connection
 * (hidden until the page shows it). A change to any of them calls the page's updateState().
 */
package com.qualara.mgmt.content.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public abstract class ContentServerWizardPage extends WizardPage {
	protected Text i_hostText;
	protected Text i_portText;
	protected Button i_secureConnection;

	protected ContentServerWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	/**
	 * Creates the fields in the parent, which has a two-column grid layout.
	 */
	public void createControl(Composite parent) {
		new Label(parent, SWT.NONE).setText("Host:");
		i_hostText = new Text(parent, SWT.BORDER);
		i_hostText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(parent, SWT.NONE).setText("Port:");
		i_portText = new Text(parent, SWT.BORDER);
		i_portText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		i_secureConnection = new Button(parent, SWT.CHECK);
		i_secureConnection.setText("Use secure connection (SSL)");
		i_secureConnection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		i_secureConnection.setVisible(false);
		i_hostText.addModifyListener(e -> updateState());
		i_portText.addModifyListener(e -> updateState());
		i_secureConnection.addListener(SWT.Selection, e -> updateState());
	}

	protected abstract void updateState();

	public String getServerHost() {
		return i_hostText.getText();
	}

	public String getServerPort() {
		return i_portText.getText();
	}

	public boolean isSecure() {
		return i_secureConnection.getSelection();
	}
}
