/*
 * Builds a Volley POST request that fetches the students of one class, posting the class name as
 * the only form field.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RetrieveStudentForOneClassRequest extends StringRequest {

    public static final String RETRIEVE_STUDENT_FOR_ONE_CLASS_REQUEST_URL = "http://appbackend.example/RetrieveStudentForOneClass.php";
    private Map<String, String> params = new HashMap<>();

    public RetrieveStudentForOneClassRequest(String className, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, RETRIEVE_STUDENT_FOR_ONE_CLASS_REQUEST_URL, listener, errorListener);
        // The class name is sent unchanged under "className", not turned into a table name as the
        // fee requests do.
        params.put("className", className);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
