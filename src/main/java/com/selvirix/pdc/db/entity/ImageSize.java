package com.selvirix.pdc.db.entity;

/***
 * Ancho y alto de una imagen.
 *
 */
public class ImageSize {

    public int width;
    public int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
