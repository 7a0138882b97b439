/*
 * Stand-in for the Deployment Manager's combo of the versions of the template's resource: the labels come from
 * the repository; selecting one sets the template's version choice and tells the template listeners.
 */
package com.qualara.mgmt.prms.ui.work.template.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import com.qualara.execution.xml.Choice;
import com.qualara.execution.xml.Item;
import com.qualara.mgmt.content.core.service.ContentService;
import com.qualara.mgmt.prms.ui.work.template.ITemplateListener;
import com.qualara.mgmt.prms.ui.work.template.TemplateChoiceCombo;
import com.qualara.mgmt.prms.ui.work.template.TemplateParameters;

public class VersionCombo extends TemplateChoiceCombo {
	private final List<ITemplateListener> i_listeners = new ArrayList<ITemplateListener>();
	private TemplateParameters i_parameters;

	public VersionCombo(Composite parent, int style) {
		super(parent, style);
		addListener(SWT.Selection, e -> versionSelected());
	}

	public void addTemplateListener(ITemplateListener listener) {
		i_listeners.add(listener);
	}

	public void setTemplate(TemplateParameters parameters, ContentService contentService) {
		i_parameters = parameters;
		Choice choice = parameters.getVersionChoice();
		choice.removeAllItem();
		for (String label : contentService.getVersions(parameters.getRoot().getRepositoryId())) {
			Item item = new Item();
			item.setValue(label);
			item.setDisplay(label);
			choice.addItem(item);
		}
		setChoice(choice);
	}

	private void versionSelected() {
		if (hasChanged()) {
			i_parameters.getVersionChoice().setValue(getSelectedValues());
			for (ITemplateListener listener : i_listeners) {
				listener.templateChanged(this, i_parameters);
			}
		}
	}
}
