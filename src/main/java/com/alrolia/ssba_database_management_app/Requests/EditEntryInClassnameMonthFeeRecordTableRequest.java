/*
 * Posts per-student fee entries for one class and month, pairing three parallel lists into
 * numbered fields; the month string is sent as given.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditEntryInClassnameMonthFeeRecordTableRequest extends StringRequest{

    public static final String URL = "http://records-server.example/EditEntryInClassnameMonthFeeRecordTable.php";

    private Map<String, String> params = new HashMap<>();

    public EditEntryInClassnameMonthFeeRecordTableRequest(String className, String month, ArrayList studentName, ArrayList feeAmount, ArrayList remark, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, URL, listener, errorListener);
        params.put("className", className);
        params.put("month", month);
        // Indices come from studentName, so feeAmount and remark need at least that many elements
        // or an IndexOutOfBoundsException is thrown; entry i becomes studentName i, feeAmount i
        // and remark i, for example studentName0, feeAmount0 and remark0.
        for (int i = 0; i < studentName.size(); i++) {
            params.put("studentName" + i, studentName.get(i).toString());
            params.put("feeAmount" + i, feeAmount.get(i).toString());
            params.put("remark" + i, remark.get(i).toString());
        }
    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
