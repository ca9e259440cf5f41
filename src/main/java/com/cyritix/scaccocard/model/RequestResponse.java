/*
 * Mutable holder pairing an Integer code, two Strings and a parameter map, set by the constructor
 * or by setters.
 */
package com.cyritix.scaccocard.model;

import java.util.Map;

public class RequestResponse {

    /**
     * Boxed Integer: null when unset, and unboxing null into an int throws NullPointerException.
     */
    private Integer responseCode;
    private String apiRequested;
    private String responseData;
    /**
     * The constructor, setter and getter pass the same Map reference along, so changes made
     * through any holder of it show here too.
     */
    private Map<String, Object> inputParams;

    public RequestResponse() {
    }

    public RequestResponse(Integer responseCode, String apiRequested, String responseData, Map<String, Object> inputParams) {
        this.responseCode = responseCode;
        this.apiRequested = apiRequested;
        this.responseData = responseData;
        this.inputParams = inputParams;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public String getApiRequested() {
        return apiRequested;
    }

    public void setApiRequested(String apiRequested) {
        this.apiRequested = apiRequested;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public Map<String, Object> getInputParams() {
        return inputParams;
    }

    public void setInputParams(Map<String, Object> inputParams) {
        this.inputParams = inputParams;
    }
}
