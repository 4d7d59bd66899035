/*
 * Thrown by LocationUtil when no provider is enabled but internet exists.
 */
package com.selvirix.pdc.util;

public class LocationAccessNotPermittedException extends Exception {

	private static final long serialVersionUID = 1L;

}
