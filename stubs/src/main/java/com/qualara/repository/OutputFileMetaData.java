/*
 * Stand-in for the content repository's output file metadata: the metadata node an output's file gets.
 */
package com.qualara.repository;

import com.qualara.execution.xml.Node;
import com.qualara.execution.xml.NodeItem;
import com.qualara.execution.xml.Simple;

public class OutputFileMetaData {
	private static final String[] FIELDS = { "Title", "Author", "Description", "Keywords" };

	/**
	 * @return a new, empty metadata node with one simple parameter per metadata field
	 */
	public static Node getRepositoryMetaDataNode() {
		Node node = new Node();
		node.setName("Repository metadata");
		node.setObjectType("RepositoryMetaData");
		for (String field : FIELDS) {
			Simple simple = new Simple();
			simple.setName(field);
			simple.setObjectType("RepositoryMetaData." + field);
			NodeItem item = new NodeItem();
			item.setSimple(simple);
			node.addNodeItem(item);
		}
		return node;
	}
}
