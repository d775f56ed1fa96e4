package com.elnetec.chaoshengbo;

/**
 * A generated class to help with the binding. It will contain an integer id
 * reference for all variables. The variable values aren't important since
 * binding will use the String identifiers. However, we can not promise that
 * future versions of the library will maintain the same int values for the
 * same identifiers so don't hard code against these values.
 */
public class BR {
    /**
     * Only the catch-all id is defined here, and ids may change between builds, so bind by name.
     */
    public static final int _all = 0;
}
