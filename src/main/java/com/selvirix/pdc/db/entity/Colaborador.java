/*
 * Plain holder of a collaborator's id, name, type, location and display texts.
 */
package com.selvirix.pdc.db.entity;

public class Colaborador {

    public int id;
    public String name;
    public int typeId;
    public String type;
    public String country;
    public String province;
    public String locality;
    public String slogan;
    public String info;
    public String footer;
}
