/*
 * Stand-in for the Deployment Manager's factory of a job step type: makes and copies its work and gives the
 * provider of its property pages.
 */
package com.qualara.mgmt.prms.core.work;

import com.qualara.mgmt.prms.ui.event.IEventPropertyPageProvider;
import com.qualara.process.scheduling.Work;

public interface IWorkFactory {
	Work createNewWork();

	Work createNewWork(String template);

	Work makeCopy(Work work);

	IEventPropertyPageProvider getPropertyPageProvider();
}
