/*
 * Stand-in for the Deployment Manager's composite whose contents scroll.
 */
package com.qualara.mgmt.content.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class ScrollableComposite extends Composite {
	public ScrollableComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
	}

	/**
	 * @return a new composite, filled by default, that scrolls inside the parent
	 */
	protected Composite getScrollingComposite(Composite parent) {
		ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		scrolled.setLayoutData(new GridData(GridData.FILL_BOTH));
		Composite contents = new Composite(scrolled, SWT.NONE);
		contents.setLayout(new FillLayout());
		scrolled.setContent(contents);
		scrolled.setExpandHorizontal(true);
		scrolled.setExpandVertical(true);
		scrolled.addListener(SWT.Resize, e -> scrolled.setMinSize(contents.computeSize(SWT.DEFAULT, SWT.DEFAULT)));
		return contents;
	}
}
