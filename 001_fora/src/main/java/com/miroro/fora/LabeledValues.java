/*
 * Pairs a label with an array of string values, storing both references as given.
 */
package com.miroro.fora;

public class LabeledValues {
	public String label;
	public String[] values;
	public LabeledValues(String label, String[] values) {
		this.label = label;
		this.values = values;
	}
}
