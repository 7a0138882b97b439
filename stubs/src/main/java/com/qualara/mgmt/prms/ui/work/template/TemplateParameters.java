/*
 * Stand-in for the Deployment Manager's execution template parameters: the template XML read with Castor, its
 * nodes found by object type, written back as text, and refreshed from a newer template keeping the values set.
 */
package com.qualara.mgmt.prms.ui.work.template;

import java.io.StringReader;
import java.io.StringWriter;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.InputSource;

import com.qualara.execution.xml.Choice;
import com.qualara.execution.xml.Element;
import com.qualara.execution.xml.Node;
import com.qualara.execution.xml.NodeItem;
import com.qualara.execution.xml.Output;
import com.qualara.execution.xml.ScheduleParameters;
import com.qualara.execution.xml.Simple;

public class TemplateParameters {
	private static final String VERSION_SUFFIX = ".Version";
	private ScheduleParameters i_root;

	public TemplateParameters(String template) {
		i_root = parse(template);
	}

	private static ScheduleParameters parse(String template) {
		try {
			return (ScheduleParameters) Unmarshaller.unmarshal(ScheduleParameters.class, new InputSource(new StringReader(template)));
		}
		catch (MarshalException | ValidationException e) {
			throw new IllegalArgumentException("Not an execution template", e);
		}
	}

	public ScheduleParameters getRoot() {
		return i_root;
	}

	/**
	 * @return the first top-level node of that object type, or null
	 */
	public Node getScheduleParameterNode(String objectType) {
		for (Node node : i_root.getNode()) {
			if (objectType.equals(node.getObjectType())) {
				return node;
			}
		}
		return null;
	}

	public static Choice getChoice(Node node, String objectType) {
		for (NodeItem item : node.getNodeItem()) {
			if (item.getChoice() != null && objectType.equals(item.getChoice().getObjectType())) {
				return item.getChoice();
			}
		}
		return null;
	}

	public static Choice getChoiceWithSuffix(Node node, String suffix) {
		for (NodeItem item : node.getNodeItem()) {
			if (item.getChoice() != null && item.getChoice().getObjectType() != null && item.getChoice().getObjectType().endsWith(suffix)) {
				return item.getChoice();
			}
		}
		return null;
	}

	public static Simple getSimple(Node node, String objectType) {
		for (NodeItem item : node.getNodeItem()) {
			if (item.getSimple() != null && objectType.equals(item.getSimple().getObjectType())) {
				return item.getSimple();
			}
		}
		return null;
	}

	/**
	 * @return the choice of the resource's version, or null
	 */
	public Choice getVersionChoice() {
		for (Node node : i_root.getNode()) {
			Choice choice = getChoiceWithSuffix(node, VERSION_SUFFIX);
			if (choice != null) {
				return choice;
			}
		}
		return null;
	}

	public String getTemplateText() {
		StringWriter writer = new StringWriter();
		try {
			Marshaller.marshal(i_root, writer);
		}
		catch (MarshalException | ValidationException e) {
			throw new IllegalStateException("The template can't be written", e);
		}
		return writer.toString();
	}

	/**
	 * Takes the newer template, with the values that this one has set.
	 */
	public void copyTemplateValues(String template) {
		ScheduleParameters newer = parse(template);
		for (Node node : newer.getNode()) {
			Node old = getScheduleParameterNode(node.getObjectType());
			if (old != null) {
				copyValues(old, node);
			}
		}
		i_root = newer;
	}

	private static void copyValues(Node from, Node to) {
		for (NodeItem item : to.getNodeItem()) {
			Element element = getElement(item);
			for (NodeItem oldItem : from.getNodeItem()) {
				Element old = getElement(oldItem);
				if (old.getClass() == element.getClass() && same(old.getObjectType(), element.getObjectType()) && same(old.getName(), element.getName())) {
					copyValue(old, element);
				}
			}
		}
	}

	private static void copyValue(Element from, Element to) {
		if (to instanceof Choice) {
			((Choice) to).setValue(((Choice) from).getValue());
		}
		else if (to instanceof com.qualara.execution.xml.Boolean) {
			((com.qualara.execution.xml.Boolean) to).setValue(((com.qualara.execution.xml.Boolean) from).getValue());
		}
		else {
			((Simple) to).setValue(((Simple) from).getValue());
		}
		if (to instanceof Output) {
			Output fromOutput = (Output) from;
			Output toOutput = (Output) to;
			toOutput.setPermissions(fromOutput.getPermissions());
			toOutput.setDiscard(fromOutput.getDiscard());
			toOutput.setRepositoryMetaData(fromOutput.getRepositoryMetaData());
			for (Node node : toOutput.getNode()) {
				for (Node old : fromOutput.getNode()) {
					if (same(old.getObjectType(), node.getObjectType())) {
						copyValues(old, node);
					}
				}
			}
		}
	}

	private static Element getElement(NodeItem item) {
		Element[] elements = { item.getSimple(), item.getBoolean(), item.getChoice(), item.getInput(), item.getOutput() };
		for (Element element : elements) {
			if (element != null) {
				return element;
			}
		}
		throw new IllegalArgumentException("Empty node item");
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
