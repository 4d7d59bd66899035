/*
 * Holds an image's bytes together with an associated web string.
 */
package com.selvirix.pdc.db.entity;

public class AdImage {

    public String web;
    public byte[] imageContent;

}
