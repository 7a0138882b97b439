/*
 * Stand-in for the execution template schema's output: a destination path, its parameter nodes, permissions and
 * repository metadata.
 */
package com.qualara.execution.xml;

import java.util.ArrayList;
import java.util.List;

public class Output extends Input {
	private List<Node> i_nodes = new ArrayList<Node>();
	private Node i_repositoryMetaData;
	private String i_permissions;
	private boolean i_discard;

	public Node[] getNode() {
		return i_nodes.toArray(new Node[i_nodes.size()]);
	}

	public void addNode(Node node) {
		i_nodes.add(node);
	}

	public Node getRepositoryMetaData() {
		return i_repositoryMetaData;
	}

	public void setRepositoryMetaData(Node repositoryMetaData) {
		i_repositoryMetaData = repositoryMetaData;
	}

	public String getPermissions() {
		return i_permissions;
	}

	public void setPermissions(String permissions) {
		i_permissions = permissions;
	}

	public boolean getDiscard() {
		return i_discard;
	}

	public void setDiscard(boolean discard) {
		i_discard = discard;
	}
}
