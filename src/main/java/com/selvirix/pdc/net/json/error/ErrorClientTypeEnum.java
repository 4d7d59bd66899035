/*
 * Three message severities, each with a display id; getType finds a value by constant name and
 * parse finds one by display id.
 */
package com.selvirix.pdc.net.json.error;

public enum ErrorClientTypeEnum
{
    ERROR( "Error" ),
    WARN( "Warning" ),
    INFO( "Info" );

    private static final ErrorClientTypeEnum[] typeValues = values();


    private String id;

    private ErrorClientTypeEnum( String id )
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }


    /**
     * Upper-cases the input before comparing it with constant names, so "warn" finds WARN; no
     * match throws, and a null input fails on toUpperCase.
     */
    public static ErrorClientTypeEnum getType( String stringValue ) throws Exception
    {
        for( ErrorClientTypeEnum t : typeValues )
        {
            if( t.name().equals( stringValue.toUpperCase() ) )
                return t;
        }

        throw new Exception( "Doesn't exist ErrorClientTypeEnum value corresponding to " + stringValue );
    }


    /**
     * Exact, case-sensitive match on the id: "Warning" gives WARN, but "warning" or any unknown id
     * gives null.
     */
    public static ErrorClientTypeEnum parse( String id )
    {
        ErrorClientTypeEnum type = null;
        for( ErrorClientTypeEnum e : typeValues )
        {
            if( e.getId().equals( id ) )
            {
                type = e;
                break;
            }
        }
        return type;
    }
}
