/*
 * Posts a revised fee-outstanding summary for one class and month: month_Original is the month
 * before the edit, while month, NoOfStudentPaid and percentagePaid carry the new values. All of
 * them are strings sent as given; no count or percentage is worked out here.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EditFeeOutstandingRecordRequest extends StringRequest {

    public static final String URL = "http://records-server.example/EditFeeOutstandingRecordInClassnameFeeRecordTable.php";

    private Map<String, String> params = new HashMap<>();

    public EditFeeOutstandingRecordRequest(String className, String month_Original, String month, String NoOfStudentPaid, String percentagePaid, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, URL, listener, errorListener);
        params.put("className", className);
        params.put("month_Original", month_Original);
        params.put("month", month);
        params.put("NoOfStudentPaid", NoOfStudentPaid);
        params.put("percentagePaid", percentagePaid);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
