/*
 * Stand-in for the Deployment Manager's property page provider of a job step that runs a repository resource:
 * it keeps the step's edit part, work event and template parameters, and refreshes the template from the server.
 */
package com.qualara.mgmt.prms.ui.work;

import com.qualara.mgmt.prms.core.work.WorkEventWrapper;
import com.qualara.mgmt.prms.ui.editors.EventEditPart;
import com.qualara.mgmt.prms.ui.event.IEventPropertyPageProvider;
import com.qualara.mgmt.prms.ui.work.template.TemplateParameters;
import com.qualara.mgmt.prms.ui.work.template.TemplateRequester;
import com.qualara.repository.schema.ResourceID;

public abstract class ResourceWorkPropertyPageProvider implements IEventPropertyPageProvider {
	protected EventEditPart i_eventEditPart;
	protected WorkEventWrapper i_workEvent;
	protected TemplateParameters i_parameters;

	public void setEventEditPart(EventEditPart part) {
		i_eventEditPart = part;
		i_workEvent = part.getWorkEvent();
		String template = i_workEvent.getTemplate();
		i_parameters = template == null ? null : new TemplateParameters(template);
	}

	protected abstract void updated();

	public abstract boolean isTemplateParametersValid();

	/**
	 * Requests the resource's template from the server again and keeps the values set in this one.
	 */
	protected void refreshTemplate() {
		ResourceID resourceID = new ResourceID();
		resourceID.setValue(i_parameters.getRoot().getRepositoryId());
		String[] versions = i_parameters.getVersionChoice().getValue();
		String template = (String) new TemplateRequester(null, i_eventEditPart.getEditor().getJob().getContentService(), resourceID,
				versions.length > 0 ? versions[0] : null).runSafely();
		if (template != null) {
			i_parameters.copyTemplateValues(template);
		}
	}
}
