/*
 * Stand-in for the Deployment Manager's content assist for text fields and text cell editors, on Ctrl+Space or $:
 * the proposal replaces the text.
 */
package com.qualara.mgmt.content.ui;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.DecoratedField;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.jface.fieldassist.TextControlCreator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

@SuppressWarnings("deprecation")
public class ContentProposalAdapterFactory {
	public static DecoratedField createContentAssistDecoratedTextField(Composite parent, int style) {
		return new DecoratedField(parent, style, new TextControlCreator());
	}

	public ContentProposalAdapter getTextContentProposalAdapterWithReplace(DecoratedField field, IContentProposalProvider provider) {
		return createAdapter(field.getControl(), provider);
	}

	public ContentProposalAdapter getTextCellEditorContentProposalAdapterWithReplace(TextCellEditor editor, IContentProposalProvider provider) {
		return createAdapter(editor.getControl(), provider);
	}

	private ContentProposalAdapter createAdapter(Control control, IContentProposalProvider provider) {
		ContentProposalAdapter adapter = new ContentProposalAdapter(control, new TextContentAdapter(), provider, KeyStroke.getInstance(SWT.CTRL, ' '),
				new char[] { '$' });
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		return adapter;
	}
}
