/*
 * Two location modes, ACCESS and UPDATE, each with a numeric id; parse maps an id back and returns
 * null for anything but 1 or 2.
 */
package com.selvirix.pdc.db.entity;

public enum LocationModeEnum {
    ACCESS(1), UPDATE(2);

    private static final LocationModeEnum[] typeValues = LocationModeEnum.values();

    public int id;

    LocationModeEnum(int id){
        this.id = id;
    }

    public static LocationModeEnum parse(int id) {
        LocationModeEnum result = null;

        for(LocationModeEnum item : typeValues){
            if(item.id == id){
                result = item;
                break;
            }
        }
        return result;
    }
}
