/*
 * Builds a Volley POST request for one class's fee record for a single month, sending a table name
 * built from both arguments as the only form field.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RetrieveFeeOutstandingRecordForOneMonthRequest extends StringRequest {

    public static final String URL = "http://appbackend.example/RetrieveFeeOutstandingRecordForOneMonth.php";
    private Map<String, String> params = new HashMap<>();
    private String tableName;

    public RetrieveFeeOutstandingRecordForOneMonthRequest(String className, String month, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
        // The parts are joined with no separator: class "P1" and month "Jan" give
        // "P1JanFeeRecord", so the backend must have a table with exactly that name.
        tableName = className + month + "FeeRecord";
        params.put("tableName", tableName);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
