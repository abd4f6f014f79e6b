/*
 * Callback told about a network change as an integer type.
 */
package com.ixrelor.ipcam.lib.control;

public abstract interface NetDetectInterFace
{
	public abstract void onNetChange(int type);
}
