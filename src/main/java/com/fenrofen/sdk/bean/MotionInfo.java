/*
 * Serializable type with no fields or methods.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class MotionInfo implements Serializable{
}
