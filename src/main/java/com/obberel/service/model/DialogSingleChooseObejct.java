package com.obberel.service.model;

/**
 * One row of the single-choice dialog.
 */
public class DialogSingleChooseObejct {
	public String id;
	public String text;
	public boolean isChecked;
}
