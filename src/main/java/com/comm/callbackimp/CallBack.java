/*
 * Interface whose three methods each receive an array of tag strings.
 */
package com.comm.callbackimp;

public interface CallBack {
	public     void execute(String[] tags);
	public     void execute2(String[] tags);
	public     void execute3(String[] tags);
	 
}
