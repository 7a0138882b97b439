/*
 * Stand-in for the execution template schema's choice: the items to choose from, the chosen values and the
 * default ones.
 */
package com.qualara.execution.xml;

import java.util.ArrayList;
import java.util.List;

public class Choice extends Element {
	private List<Item> i_items = new ArrayList<Item>();
	private String[] i_value = new String[0];
	private String[] i_default = new String[0];

	public Item[] getItem() {
		return i_items.toArray(new Item[i_items.size()]);
	}

	public void addItem(Item item) {
		i_items.add(item);
	}

	public Item getItem(int index) {
		return i_items.get(index);
	}

	public int getItemCount() {
		return i_items.size();
	}

	public void removeAllItem() {
		i_items.clear();
	}

	public String[] getValue() {
		return i_value;
	}

	public void setValue(String[] value) {
		i_value = value;
	}

	public void removeAllValue() {
		i_value = new String[0];
	}

	public String[] getDefault() {
		return i_default;
	}

	public void setDefault(String[] value) {
		i_default = value;
	}
}
