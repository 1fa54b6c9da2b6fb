/*
 * Posts an edit of one session's attendance summary for a class: the original session date goes
 * beside the new date, attendee count and percentage. Every value is passed through as a string,
 * with no conversion or calculation here.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EditAttendanceRecordRequest extends StringRequest{

    public static final String EDIT_ATTENDANCE_RECORD_REQUEST_URL = "http://records-server.example/EditAttendanceRecordInClassnameAttendanceTable.php";
    private Map<String, String> params = new HashMap<>();

    public EditAttendanceRecordRequest(String className, String sessionDate_Original, String sessionDate, String NoOfAttendees,
                                     String percentageAttendance, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, EDIT_ATTENDANCE_RECORD_REQUEST_URL, listener, errorListener);
        params.put("className", className);
        // Sent alongside sessionDate, so both the prior and the new date reach the endpoint in one
        // request.
        params.put("sessionDate_Original", sessionDate_Original);
        params.put("sessionDate", sessionDate);
        params.put("NoOfAttendees", NoOfAttendees);
        params.put("percentageAttendance", percentageAttendance);

    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
