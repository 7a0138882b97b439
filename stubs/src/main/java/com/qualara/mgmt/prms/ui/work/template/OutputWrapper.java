/*
 * Stand-in for the Deployment Manager's UI model of an execution template output: its path (location and
 * filename), format choice, discard flag, permissions and repository metadata.
 */
package com.qualara.mgmt.prms.ui.work.template;

import java.util.Arrays;

import com.qualara.execution.xml.Choice;
import com.qualara.execution.xml.NodeItem;
import com.qualara.execution.xml.Output;

public abstract class OutputWrapper {
	private final Output i_output;
	protected TemplatePath i_path;
	protected TemplatePath i_defaultPath;

	public OutputWrapper(Output output) {
		i_output = output;
		i_path = new TemplatePath(output.getValue(), output.getSystemType());
		i_defaultPath = new TemplatePath(output.getDefault(), output.getSystemType());
	}

	public Output getOutput() {
		return i_output;
	}

	public String getName() {
		return i_output.getName();
	}

	public String getFilename() {
		return i_path.getFilename();
	}

	/**
	 * @return whether the filename changed
	 */
	public boolean setFilename(String filename) {
		if (filename.equals(getFilename())) {
			return false;
		}
		i_path.setLocation(i_path.getSystem(), i_path.getLocation(), filename);
		saveOutputValue(i_path.getPath());
		return true;
	}

	public void setLocation(String system, String location) {
		i_path.setLocation(system, location, i_path.getFilename());
		saveOutputValue(i_path.getPath());
	}

	protected void saveOutputValue(String value) {
		i_output.setValue(value);
	}

	protected abstract Choice getFormatChoice();

	protected abstract String[] getFormatValues();

	public abstract String[] getFormatItems();

	public String getFormatValue() {
		String[] values = getFormatChoice().getValue();
		return values.length > 0 ? values[0] : null;
	}

	/**
	 * @return the index of the format chosen among the format values, or -1
	 */
	public Integer getFormatIndex() {
		return Arrays.asList(getFormatValues()).indexOf(getFormatValue());
	}

	public void setFormatIndex(Integer index) {
		getFormatChoice().setValue(new String[] { getFormatValues()[index] });
	}

	public String getFormat() {
		int index = getFormatIndex();
		return index < 0 ? "" : getFormatItems()[index];
	}

	public String getSystem() {
		return i_path.getSystem();
	}

	public boolean isDiscardOutput() {
		return i_output.getDiscard();
	}

	public void setDiscardOutput(boolean discard) {
		i_output.setDiscard(discard);
	}

	public String getDisplayableLocation() {
		return isDiscardOutput() ? "(discarded)" : i_path.getSystem() + ":" + i_path.getLocation();
	}

	public String getPermissions() {
		return i_output.getPermissions() == null ? "" : i_output.getPermissions();
	}

	/**
	 * @return the metadata fields that have a value, as name=value
	 */
	public String getMetadata() {
		StringBuilder metadata = new StringBuilder();
		if (i_output.getRepositoryMetaData() != null) {
			for (NodeItem item : i_output.getRepositoryMetaData().getNodeItem()) {
				String value = item.getSimple().getValue();
				if (value != null && value.length() > 0) {
					metadata.append(metadata.length() > 0 ? ", " : "").append(item.getSimple().getName()).append('=').append(value);
				}
			}
		}
		return metadata.toString();
	}
}
