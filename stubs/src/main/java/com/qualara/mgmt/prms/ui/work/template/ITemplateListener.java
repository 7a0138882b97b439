/*
 * Stand-in for the Deployment Manager's listener to a control that changed the template parameters.
 */
package com.qualara.mgmt.prms.ui.work.template;

public interface ITemplateListener {
	void templateChanged(Object source, TemplateParameters parameters);
}
