/*
 * Stand-in for the Deployment Manager's provider of a job step's property pages: the host opens its shell, asks
 * for the pages in a tab folder, hands the provider the step's edit part and refreshes it.
 */
package com.qualara.mgmt.prms.ui.event;

import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

import com.qualara.mgmt.prms.ui.editors.EventEditPart;

public interface IEventPropertyPageProvider {
	TabItem[] createPropertyPages(TabFolder parent);

	void setEventEditPart(EventEditPart part);

	void refresh();
}
