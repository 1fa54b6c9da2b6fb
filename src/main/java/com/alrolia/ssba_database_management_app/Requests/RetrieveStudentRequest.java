/*
 * Sends a POST to the student-retrieval script with only the response and error callbacks. No
 * class or other argument is collected, and getParams gives Volley the params field as it stands.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class RetrieveStudentRequest extends StringRequest {

    public static final String RETRIEVE_STUDENT_REQUEST_URL = "http://appbackend.example/RetrieveStudent.php";
    private Map<String, String> params;

    public RetrieveStudentRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, RETRIEVE_STUDENT_REQUEST_URL, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
