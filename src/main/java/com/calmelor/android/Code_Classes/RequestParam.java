package com.calmelor.android.Code_Classes;

/**
 * One form field of a request.
 */
public class RequestParam {
    final String name;
    final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
