/*
 * Stand-in for the Deployment Manager's template path: system://location/filename, the system taken from the
 * system type when the path names none.
 */
package com.qualara.mgmt.prms.ui.work.template;

public class TemplatePath {
	private static final String SEPARATOR = "://";
	private String i_system;
	private String i_location;
	private String i_filename;

	public TemplatePath(String path, String systemType) {
		String rest = path == null ? "" : path;
		i_system = systemType;
		int separator = rest.indexOf(SEPARATOR);
		if (separator >= 0) {
			i_system = rest.substring(0, separator);
			rest = rest.substring(separator + SEPARATOR.length());
		}
		int slash = rest.lastIndexOf('/');
		i_location = slash >= 0 ? rest.substring(0, slash) : "";
		i_filename = rest.substring(slash + 1);
	}

	public void setLocation(String system, String location, String filename) {
		i_system = system;
		i_location = location;
		i_filename = filename;
	}

	public String getPath() {
		return i_system + SEPARATOR + i_location + "/" + i_filename;
	}

	public String getSystem() {
		return i_system;
	}

	public String getLocation() {
		return i_location;
	}

	public String getFilename() {
		return i_filename;
	}

	/**
	 * @return whether the filename holds none of the characters that no file system takes
	 */
	public static boolean isValidFilename(String filename) {
		return !filename.matches(".*[\\\\/:*?\"<>|].*");
	}
}
