/*
 * Runs one form-encoded POST off the main thread and hands the result to a callback.
 * doInBackground reads only the first RequestHTTPdata passed to execute. performHttpPostRequest
 * sends its parameters plus a fixed token and wraps the status, label, body and parameter map in a
 * RequestResponse. onPostExecute then passes that object to delegate on the main thread. delegate
 * must be set before execute, since onPostExecute calls it without a null check.
 */
package com.cyritix.scaccocard.manager;

import android.os.AsyncTask;
import android.util.Log;

import com.cyritix.scaccocard.model.RequestResponse;
import com.cyritix.scaccocard.utility.AsyncResponse;
import com.cyritix.scaccocard.utility.RequestHTTPdata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpAsyncTaskManager extends AsyncTask<RequestHTTPdata,String,RequestResponse> {
    public AsyncResponse delegate=null;

    //GESTISCE CHIAMATE ASINCRONE IN BACKGROUND
    @Override
    protected RequestResponse doInBackground(RequestHTTPdata... params) {
        RequestHTTPdata paramForHttpRequest = params[0];
        RequestResponse resp=performHttpPostRequest(paramForHttpRequest.getApiRequestName(),paramForHttpRequest.getUrlToRequest(), paramForHttpRequest.getParams());
        return resp;
    }

    @Override
    protected void onPostExecute(RequestResponse requestResponse) {
        super.onPostExecute(requestResponse);
        // requestResponse is null when the body could not be encoded, and delegate receives it as
        // is.
        delegate.asyncFinish(requestResponse);
    }

    private RequestResponse performHttpPostRequest(String apiName, String urlToRequest, Map<String,Object> paramsList){
        URL url;
        HttpURLConnection conn = null;
        InputStream inputStream=null;
        RequestResponse responseObjToReturn=null;
        String stringResponse=null;

        try {
            Log.i("URL",urlToRequest);
            url = new URL(urlToRequest);

            StringBuilder postDataBuilder = new StringBuilder();
            // Example: {codiceFidelity=123, password=a b} becomes codiceFidelity=123&password=a+b,
            // because URLEncoder turns a space into '+'. A null value becomes the text "null".
            for (Map.Entry<String, Object> param : paramsList.entrySet()) {
                if (postDataBuilder.length() != 0) postDataBuilder.append('&');
                postDataBuilder.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                postDataBuilder.append('=');
                postDataBuilder.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }

            // the token value is appended without URL encoding
            postDataBuilder.append('&');
            postDataBuilder.append(URLEncoder.encode("token","UTF-8"));
            postDataBuilder.append('=');
            postDataBuilder.append("YOUR_API_TOKEN");

            // Content-Length must count bytes, not chars, so it is taken from the encoded array.
            byte[] postDataBytes = postDataBuilder.toString().getBytes("UTF-8");

            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 8000 ms. Expiry surfaces as an IOException and produces a response
            // with code 0.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(postDataBytes.length));
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(postDataBytes);
            outputStream.close();

            Log.i("RESPCODE_HERE", String.valueOf(conn.getResponseCode()));

            // getResponseCode() is read several times, and HttpURLConnection caches it after the
            // first call, so no extra request is made.
            if(HttpURLConnection.HTTP_OK==conn.getResponseCode()) {
                inputStream = conn.getInputStream();
                stringResponse = getStringFromInputStream(inputStream);
            }else{
                // For a status other than 200 the body is not read, and the reason phrase, such as
                // "Not Found", becomes the response data.
                stringResponse=conn.getResponseMessage();
            }

            responseObjToReturn=new RequestResponse(conn.getResponseCode(), apiName, stringResponse, paramsList);

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is caught before the broader IOException branch, and
            // here responseObjToReturn stays null.
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
            // Code 0 marks a failure with no usable status. stringResponse holds whatever was read
            // before the failure, usually null.
            responseObjToReturn=new RequestResponse(0, apiName,stringResponse,paramsList);
        } catch (IOException e) {
            e.printStackTrace();
            responseObjToReturn=new RequestResponse(0, apiName,stringResponse,paramsList);
        } finally{
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(conn!=null){
                // disconnect runs on success and failure alike, after the input stream has been
                // closed.
                conn.disconnect();
            }
        }

        return responseObjToReturn;
    }

    /**
     * Lines are joined with no separator, so line breaks in the body are dropped. Bytes are
     * decoded with the platform default charset. A read error is thrown, so a cut-off body is not
     * taken for a whole one.
     */
    private String getStringFromInputStream(InputStream is) throws IOException {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        InputStreamReader isr=null;
        try {

            isr=new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }

        return sb.toString();
    }
}
