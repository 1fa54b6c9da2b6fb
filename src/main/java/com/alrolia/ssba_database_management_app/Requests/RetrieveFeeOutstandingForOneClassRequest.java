/*
 * Builds a Volley POST request for one class's outstanding fees. The constructor derives a table
 * name from the class name and stores it in the form map, which Volley reads through getParams
 * when it encodes the request body.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RetrieveFeeOutstandingForOneClassRequest extends StringRequest {

    public static final String RETRIEVE_FEE_OUTSTANDING_FOR_ONE_CLASS_REQUEST_URL = "http://appbackend.example/RetrieveFeeOutstandingForOneClass.php";
    private Map<String, String> params = new HashMap<>();
    private String tableName;

    public RetrieveFeeOutstandingForOneClassRequest(String className, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, RETRIEVE_FEE_OUTSTANDING_FOR_ONE_CLASS_REQUEST_URL, listener, errorListener);
        // The table name is the class name followed directly by "FeeRecord", with no separator, so
        // "P1" becomes "P1FeeRecord".
        tableName = className + "FeeRecord";
        params.put("tableName", tableName);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
