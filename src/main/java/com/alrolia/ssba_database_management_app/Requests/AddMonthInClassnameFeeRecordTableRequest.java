/*
 * Builds a Volley POST request that sends one month's fee summary for a class to the
 * AddMonthInClassnameFeeRecordTable endpoint: the class size, the paid count and the paid
 * percentage.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AddMonthInClassnameFeeRecordTableRequest extends StringRequest{

    public static final String URL = "http://backend.example/AddMonthInClassnameFeeRecordTable.php";

    private Map<String,String> params;

    /**
     * All figures arrive as strings already computed by the caller. Nothing here checks that
     * percentagePaid agrees with noOfPaidStudent and classSize.
     */
    public AddMonthInClassnameFeeRecordTableRequest(String className, String month, String classSize, String noOfPaidStudent, String percentagePaid, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, URL, listener, errorListener);
        params = new HashMap<>();
        params.put("className", className);
        params.put("month", month);
        params.put("classSize", classSize);
        params.put("noOfPaidStudent", noOfPaidStudent);
        params.put("percentagePaid", percentagePaid);
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}
