/*
 * Public-field holder for a selected picture's real and returned paths and a type flag. Both
 * constructors assign flag from their argument, replacing the "pic" initializer, and leave
 * returnPath null.
 */
package com.dorremex.templib.bean;

import java.io.Serializable;

public class SelectedPicBean implements Serializable {

	public String returnPath;
	public String flag = "pic";
	public String realPath;
	
	public SelectedPicBean(String realPath, String flag) {
		super();
		this.realPath = realPath;
		this.flag = flag;
	}
	/**
	 * This constructor also leaves realPath null.
	 */
	public SelectedPicBean(String flag) {
		super();
		this.flag = flag;
	}
}
