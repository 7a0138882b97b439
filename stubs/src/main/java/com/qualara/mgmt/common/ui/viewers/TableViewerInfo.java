/*
 * Stand-in for the Deployment Manager's table viewer description: column titles and layouts, settings.
 */
package com.qualara.mgmt.common.ui.viewers;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ColumnLayoutData;

public class TableViewerInfo {
	private final String[] i_columnText;
	private IDialogSettings i_settings;
	private String i_settingsPrefix;
	private ColumnLayoutData[] i_defaultColumnLayout;

	public TableViewerInfo(String[] columnText) {
		i_columnText = columnText;
	}

	public String[] getColumnText() {
		return i_columnText;
	}

	public IDialogSettings getSettings() {
		return i_settings;
	}

	public void setSettings(IDialogSettings settings) {
		i_settings = settings;
	}

	public String getSettingsPrefix() {
		return i_settingsPrefix;
	}

	public void setSettingsPrefix(String settingsPrefix) {
		i_settingsPrefix = settingsPrefix;
	}

	public ColumnLayoutData[] getDefaultColumnLayout() {
		return i_defaultColumnLayout;
	}

	public void setDefaultColumnLayout(ColumnLayoutData[] defaultColumnLayout) {
		i_defaultColumnLayout = defaultColumnLayout;
	}
}
