/*
 * Stand-in for the Deployment Manager's viewer factory: a table viewer with the described columns, whose
 * widths are kept in the dialog settings under the settings prefix.
 */
package com.qualara.mgmt.common.ui.viewers;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class CommonViewerFactory {
	public static TableViewer createTableViewer(Table table, TableViewerInfo info) {
		IDialogSettings settings = info.getSettings();
		TableLayout layout = new TableLayout();
		String[] columnText = info.getColumnText();
		for (int i = 0; i < columnText.length; i++) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(columnText[i]);
			String key = info.getSettingsPrefix() + ".column" + i;
			if (settings != null && settings.get(key) != null) {
				layout.addColumnData(new ColumnPixelData(settings.getInt(key)));
			}
			else {
				layout.addColumnData(info.getDefaultColumnLayout()[i]);
			}
			if (settings != null) {
				column.addListener(SWT.Resize, e -> settings.put(key, column.getWidth()));
			}
		}
		table.setLayout(layout);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		return new TableViewer(table);
	}
}
