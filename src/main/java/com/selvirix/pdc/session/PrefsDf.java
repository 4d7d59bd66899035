package com.selvirix.pdc.session;

/**
 * ClassName: PrefsDf
 * ClassDescription: Clase con las preferencias de versiones de df, según el tipo.
 */
public class PrefsDf {

  public byte[] cryptodfDf; //Cryptographic elements. // Obtener de preferencias
  public byte[] trivialDfk; // Obtener de preferencias
  public byte[] trivialDfe; // Obtener de preferencias

    /**
     * Checks only for null, so empty arrays pass.
     */
    public boolean allNotNull() {
        return (this.cryptodfDf != null) &&
                (this.trivialDfk != null) &&
                (this.trivialDfe != null);
    }
}
