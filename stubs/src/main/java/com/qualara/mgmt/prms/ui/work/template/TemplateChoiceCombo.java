/*
 * Stand-in for the Deployment Manager's read-only combo over a template choice: it shows the choice's items and
 * selects the chosen value (or the default); what the user selects is not written back to the choice.
 */
package com.qualara.mgmt.prms.ui.work.template;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

import com.qualara.execution.xml.Choice;
import com.qualara.execution.xml.Item;

public class TemplateChoiceCombo extends Combo {
	private Choice i_choice;

	public TemplateChoiceCombo(Composite parent, int style) {
		super(parent, style | SWT.READ_ONLY);
	}

	@Override
	protected void checkSubclass() {
		// A combo over a template choice.
	}

	public void setChoice(Choice choice) {
		i_choice = choice;
		String[] items = new String[choice.getItemCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = choice.getItem(i).getDisplay();
		}
		setItems(items);
		String[] values = choice.getValue().length > 0 ? choice.getValue() : choice.getDefault();
		setSelectedItem(values.length > 0 ? values[0] : null);
	}

	/**
	 * @return the item selected, or null
	 */
	public Item getSelectedItem() {
		int index = getSelectionIndex();
		return index < 0 ? null : i_choice.getItem(index);
	}

	public String[] getSelectedValues() {
		Item item = getSelectedItem();
		return item == null ? new String[0] : new String[] { item.getValue() };
	}

	/**
	 * @return whether an item is selected whose value is not the choice's value
	 */
	public boolean hasChanged() {
		Item item = getSelectedItem();
		String[] values = i_choice.getValue();
		return item != null && !(values.length > 0 && item.getValue().equals(values[0]));
	}

	public void setSelectedItem(String value) {
		deselectAll();
		for (int i = 0; i < i_choice.getItemCount(); i++) {
			if (i_choice.getItem(i).getValue().equals(value)) {
				select(i);
			}
		}
	}
}
