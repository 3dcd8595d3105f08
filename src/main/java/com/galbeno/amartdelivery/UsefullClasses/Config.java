/*
 * Server endpoints, each path appended to BASE_URL, which ends in a slash, so editing BASE_URL
 * moves both.
 */
package com.galbeno.amartdelivery.UsefullClasses;

/**
 * The shop server's URLs, all on one base URL.
 */
public class Config {

    public static final String BASE_URL = "http://localhost:8765/";
    public static final String URL_GET_ORDER = BASE_URL + "get_order";
    public static final String urlupdatefirebasetoken = BASE_URL + "update_firebase_token";
}
