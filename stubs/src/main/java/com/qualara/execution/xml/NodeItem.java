/*
 * Stand-in for the execution template schema's node item: holds one parameter of the node.
 */
package com.qualara.execution.xml;

public class NodeItem {
	private Simple i_simple;
	private Boolean i_boolean;
	private Choice i_choice;
	private Input i_input;
	private Output i_output;

	public Simple getSimple() {
		return i_simple;
	}

	public void setSimple(Simple simple) {
		i_simple = simple;
	}

	public Boolean getBoolean() {
		return i_boolean;
	}

	public void setBoolean(Boolean value) {
		i_boolean = value;
	}

	public Choice getChoice() {
		return i_choice;
	}

	public void setChoice(Choice choice) {
		i_choice = choice;
	}

	public Input getInput() {
		return i_input;
	}

	public void setInput(Input input) {
		i_input = input;
	}

	public Output getOutput() {
		return i_output;
	}

	public void setOutput(Output output) {
		i_output = output;
	}
}
