package br.com.gallalio.model;

import br.com.gallalio.enums.ParamType;

import java.util.List;

/**
 * One filter parameter. FormFilter builds its input from type, objects, value and defaultValue,
 * and stores the chosen value back on confirm. A custom parameter gets a row only while ativo.
 */
public class Param {

	private String name;
	private String description;
	private ParamType type;
	private List<Object> objects;
	private Object value;
	private Object defaultValue;
	private boolean customParam;
	private boolean ativo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ParamType getType() {
		return type;
	}

	public void setType(ParamType type) {
		this.type = type;
	}

	public List<Object> getObjects() {
		return objects;
	}

	public void setObjects(List<Object> objects) {
		this.objects = objects;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isCustomParam() {
		return customParam;
	}

	public void setCustomParam(boolean customParam) {
		this.customParam = customParam;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}
}
