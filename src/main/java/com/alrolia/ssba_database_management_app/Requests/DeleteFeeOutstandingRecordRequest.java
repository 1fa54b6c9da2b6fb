/*
 * Sends a Volley POST to the fee-outstanding deletion endpoint carrying one class name and a
 * numbered list of months; the constructor fills the form map that getParams returns to Volley.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteFeeOutstandingRecordRequest extends StringRequest{

    public static final String DELETE_FEE_OUTSTANDING_RECORD_REQUEST_URL = "http://records-server.example/DeleteFeeOutstandingRecord.php";
    private Map<String, String> params = new HashMap<>();

    public DeleteFeeOutstandingRecordRequest(String className, ArrayList month, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, DELETE_FEE_OUTSTANDING_RECORD_REQUEST_URL, listener, errorListener);
        params.put("className", className);
        // Months go out through toString as month0, month1 and so on, so two months give month0
        // and month1 beside className; an empty list leaves only className.
        for (int i = 0; i < month.size(); i++) {
            params.put("month" + i, month.get(i).toString());
        }
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
