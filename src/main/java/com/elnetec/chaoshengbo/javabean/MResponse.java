/*
 * Base of the MResponse subclasses here, holding a code string and a message string, both read
 * through getters.
 */
package com.elnetec.chaoshengbo.javabean;

public class MResponse {
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
