/*
 * Stand-in for the execution template schema's node: a named group of items.
 */
package com.qualara.execution.xml;

import java.util.ArrayList;
import java.util.List;

public class Node extends Element {
	private List<NodeItem> i_nodeItems = new ArrayList<NodeItem>();

	public NodeItem[] getNodeItem() {
		return i_nodeItems.toArray(new NodeItem[i_nodeItems.size()]);
	}

	public void addNodeItem(NodeItem nodeItem) {
		i_nodeItems.add(nodeItem);
	}
}
