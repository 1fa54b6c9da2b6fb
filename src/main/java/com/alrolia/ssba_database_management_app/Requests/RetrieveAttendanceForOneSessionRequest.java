/*
 * Requests the attendee list for one class session by posting a single tableName field built from
 * the class name and the session date.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RetrieveAttendanceForOneSessionRequest extends StringRequest{

    public static final String RETRIEVE_ATTENDANCE_FOR_ONE_SESSION_REQUEST_URL = "http://records-server.example/RetrieveAttendanceForOneSession.php";

    private String tableName;

    private Map<String, String> params = new HashMap<>();

    public RetrieveAttendanceForOneSessionRequest(String className, String sessionDate, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, RETRIEVE_ATTENDANCE_FOR_ONE_SESSION_REQUEST_URL, listener, errorListener);
        // Joins class, date and "Attendees" with no separator, so "U10" and "a_b" give
        // "U10a_bAttendees"; the date is used as passed, unlike the edit requests, which turn
        // slashes into underscores.
        tableName = className + sessionDate + "Attendees";

        params.put("tableName",tableName);


    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
