/*
 * Plain holder of contact, address and city fields, plus one byte indicator for city population.
 */
package com.selvirix.pdc.db.entity;

public class ContactData {

    public String name;
    public String largeName;
    public String phoneNumber;
    public String email;
    public String web;
    public String address;
    public String postalCode;
    public String community;
    public String province;
    public String city;
    public byte cityPopulationInd;
}
