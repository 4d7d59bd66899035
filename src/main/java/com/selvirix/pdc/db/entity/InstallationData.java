package com.selvirix.pdc.db.entity;

/**
 * Datos asociados a la instalación en el cliente.
 */
public class InstallationData {

    /*
     * UUID que identifica la instalación.
     */
    public String installationUuid;

    /*
     * Datos del terminal móvil y de la instalación:
     *      1) ANDROID ID.
     *      2) Serial Number.
     *      3) Fecha de instalación en cliente.
     *      4) Versión SDK del dispositivo.
     *      5) Versión de la aplicación.
     *      6) Mercado de descarga.
     *      7) Nombre del paquete.
     */
    public String androidId;
    public String serialNumber;
    public long installationDateInClient;
    public int androidOsBuildVersion;
    public int appVersionNumber;
    public String market;
    public String packageName;
}
