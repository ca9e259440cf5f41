/*
 * Plain holder for one API call: a request name, the URL to call and a map of parameter names to
 * values. The no-argument constructor leaves all three null until the setters fill them.
 */
package com.cyritix.scaccocard.utility;

import java.util.Map;

/*
 * Class used as model for request
 */
public class RequestHTTPdata {
    private String apiRequestName, urlToRequest;
    /**
     * The map is stored by reference, so later changes made by the caller show through getParams.
     */
    private Map<String, Object> params;

    public RequestHTTPdata (){}

    public RequestHTTPdata (String apiRequestName, String urlToRequest, Map<String, Object> params){

        this.apiRequestName = apiRequestName;
        this.urlToRequest = urlToRequest;
        this.params = params;

    }

    public String getApiRequestName() {
        return apiRequestName;
    }

    public void setApiRequestName(String apiRequestName) {
        this.apiRequestName = apiRequestName;
    }

    public String getUrlToRequest() {
        return urlToRequest;
    }

    public void setUrlToRequest(String urlToRequest) {
        this.urlToRequest = urlToRequest;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
