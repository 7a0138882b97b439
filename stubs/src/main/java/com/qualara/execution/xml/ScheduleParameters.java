/*
 * Stand-in for the execution template schema's root: the parameter nodes of the resource it was made for.
 */
package com.qualara.execution.xml;

import java.util.ArrayList;
import java.util.List;

public class ScheduleParameters {
	private String i_repositoryId;
	private List<Node> i_nodes = new ArrayList<Node>();

	public String getRepositoryId() {
		return i_repositoryId;
	}

	public void setRepositoryId(String repositoryId) {
		i_repositoryId = repositoryId;
	}

	public Node[] getNode() {
		return i_nodes.toArray(new Node[i_nodes.size()]);
	}

	public void addNode(Node node) {
		i_nodes.add(node);
	}
}
