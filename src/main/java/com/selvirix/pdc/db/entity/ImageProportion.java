/*
 * Immutable value pairing a float proportion with an integer width, so it works as a hash key.
 * equals compares the float with Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
 */
package com.selvirix.pdc.db.entity;

/***
 * Almacena la proporción de una imagen y su ancho.
 *
 */
public class ImageProportion {

    // Proporción de la imagen.
    private float proportion;

    private int width;

    public ImageProportion(float proportion, int width){
        this.proportion = proportion;
        this.width = width;
    }

    public float getProportion() {
        return proportion;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof ImageProportion)) {
            ImageProportion instanceOther = (ImageProportion)other;

            if ((Float.compare(this.proportion, instanceOther.getProportion()) == 0) &&
                    (this.width == instanceOther.getWidth())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Float.floatToIntBits agrees with the Float.compare of equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(proportion) + width;
    }

    @Override
    public String toString() {
        // Joins both values with an underscore; a proportion of 1.5 and width 320 give "1.5_320".
        StringBuilder sb = new StringBuilder();

        sb.append(Float.toString(proportion));
        sb.append("_");
        sb.append(Integer.toString(width));

        return sb.toString();
    }
}
