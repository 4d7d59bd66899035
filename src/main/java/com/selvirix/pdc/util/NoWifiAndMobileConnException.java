/*
 * Thrown by LocationUtil whenever no location is available and no network connects.
 */
package com.selvirix.pdc.util;

public class NoWifiAndMobileConnException extends Exception {

	private static final long serialVersionUID = 1L;

}
