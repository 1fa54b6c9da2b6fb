/*
 * Builds a Volley POST request that sends a class name and a month to the
 * CreateFeeOutstandingRecordTableForOneMonth endpoint as form fields. The reply goes to the
 * caller's listener.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CreateFeeOutstandingRecordTableForOneMonthRequest extends StringRequest{

    public static final String URL = "http://backend.example/CreateFeeOutstandingRecordTableForOneMonth.php";

    private Map<String,String> params;

    public CreateFeeOutstandingRecordTableForOneMonthRequest(String className, String month, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, URL, listener, errorListener);
        params = new HashMap<>();
        params.put("className", className);
        // The month string is sent as given, without the separator conversion done for session
        // dates.
        params.put("month", month);
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}
