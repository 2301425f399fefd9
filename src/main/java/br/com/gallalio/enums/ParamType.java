/*
 * Names the value kinds a Param can have; ListParam's size counts DATE twice.
 */
package br.com.gallalio.enums;

public enum ParamType {
	STRING,
	BOOLEAN,
	INTEGER,
	FLOAT,
	DOUBLE,
	DATE,
	BIGDECIMAL,
	LIST;
}
