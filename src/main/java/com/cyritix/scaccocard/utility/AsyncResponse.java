package com.cyritix.scaccocard.utility;

import com.cyritix.scaccocard.model.RequestResponse;

/*
 * Callback invoked when an asynchronous request completes
*/
public interface AsyncResponse {

    void asyncFinish(RequestResponse response);
}
