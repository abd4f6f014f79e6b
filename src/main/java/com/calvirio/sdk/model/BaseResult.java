package com.calvirio.sdk.model;

import java.io.Serializable;

/**
 * What a successful request to the IR-code cloud gives; each request has its own kind.
 */
public class BaseResult implements Serializable {

	/**
	 * Subclasses carry the payload in rs or in their own fields.
	 */
	private static final long serialVersionUID = 1L;
}
