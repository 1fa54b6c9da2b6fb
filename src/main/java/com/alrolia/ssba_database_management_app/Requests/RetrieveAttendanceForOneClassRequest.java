/*
 * Asks the attendance retrieval endpoint about one class by sending a single tableName field
 * derived from the class name; the reply string goes to the listener.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RetrieveAttendanceForOneClassRequest extends StringRequest{

    public static final String RETRIEVE_ATTENDANCE_FOR_ONE_CLASS_REQUEST_URL = "http://records-server.example/RetrieveAttendanceForOneClass.php";

    private String tableName;

    private Map<String, String> params = new HashMap<>();

    public RetrieveAttendanceForOneClassRequest(String className, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, RETRIEVE_ATTENDANCE_FOR_ONE_CLASS_REQUEST_URL, listener, errorListener);
        // The table name is the class name with "Attendance" appended, so class "U10" gives
        // "U10Attendance"; no separator or escaping is added.
        tableName = className + "Attendance";

        params.put("tableName",tableName);


    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
