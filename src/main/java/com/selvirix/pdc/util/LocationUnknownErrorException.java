/*
 * Thrown by LocationUtil when an enabled provider has no last location.
 */
package com.selvirix.pdc.util;

public class LocationUnknownErrorException extends Exception {

	private static final long serialVersionUID = 1L;

}
