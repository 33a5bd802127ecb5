package unnamed;

/**
 * 带 id 的名称项（店铺、分类等的下拉选择）。
 */
public class NamedItem {
	private String id;
	private String name;

	public NamedItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
