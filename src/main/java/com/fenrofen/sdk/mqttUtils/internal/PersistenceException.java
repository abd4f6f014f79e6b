/*
 * Checked exception that carries only a message string and no cause.
 */
package com.fenrofen.sdk.mqttUtils.internal;

public class PersistenceException extends Exception {

    private static final long serialVersionUID = 5326458803268855071L;

    public PersistenceException(String ex) {
        super(ex);
    }

}
