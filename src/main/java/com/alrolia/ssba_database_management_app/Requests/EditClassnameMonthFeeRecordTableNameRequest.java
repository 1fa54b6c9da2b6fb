/*
 * Posts a class name with an original and a new month value to the fee-record rename endpoint;
 * unlike the session-date variant, the month strings are sent exactly as given.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EditClassnameMonthFeeRecordTableNameRequest extends StringRequest{

    /**
     * Public and static, so other code can read the endpoint address without building a request.
     */
    public static final String URL = "http://records-server.example/EditClassnameMonthFeeRecordTableName.php";

    private Map<String, String> params = new HashMap<>();

    public EditClassnameMonthFeeRecordTableNameRequest(String className, String month_Original, String month, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, URL, listener, errorListener);

        params.put("className", className);
        params.put("month_Original", month_Original);
        params.put("month", month);

    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
