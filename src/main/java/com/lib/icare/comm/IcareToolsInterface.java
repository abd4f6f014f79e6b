/*
 * Callback for `IcareTools.check`: it receives the reply body or an error text.
 */
package com.lib.icare.comm;

public interface IcareToolsInterface {
	void onSurvey(String errMsg);
}
