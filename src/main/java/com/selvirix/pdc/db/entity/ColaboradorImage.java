/*
 * Wraps the raw bytes of a single image and nothing else.
 */
package com.selvirix.pdc.db.entity;

public class ColaboradorImage {

    public byte[] imageContent;

}
