package br.com.gallalio.model;

/**
 * An item of a LIST filter's combo: the code and the description of "code - description" text,
 * or no code and the whole object.
 */
public class ItemComboBox {

	private String code;
	private Object description;

	public ItemComboBox(String code, Object description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public Object getDescription() {
		return description;
	}

	@Override
	public String toString() {
		return code == null ? String.valueOf(description) : code + " - " + description;
	}
}
