package unnamed;

/**
 * 新版本信息（/version/fresh）。
 */
public class VersionInfo {
	private String version;
	private String uri;
	private String description;
	private boolean mastUpload;

	public VersionInfo() {
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMastUpload(boolean mastUpload) {
		this.mastUpload = mastUpload;
	}
}
