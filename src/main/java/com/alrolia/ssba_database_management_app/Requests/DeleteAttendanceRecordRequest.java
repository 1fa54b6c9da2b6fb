/*
 * Builds a Volley POST request that asks the DeleteAttendanceRecord endpoint to delete one class's
 * records for any number of session dates.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeleteAttendanceRecordRequest extends StringRequest{

    public static final String DELETE_ATTENDANCE_RECORD_REQUEST_URL = "http://backend.example/DeleteAttendanceRecord.php";

    private Map<String,String> params;

    public DeleteAttendanceRecordRequest(String className, ArrayList sessionDate, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(Method.POST, DELETE_ATTENDANCE_RECORD_REQUEST_URL , listener, errorListener);
        params = new HashMap<>();
        params.put("className", className);
        // Dates arrive with slashes, and each date at index i is sent twice: as sessionDatei
        // unchanged and as dateForTablei with slashes turned into underscores. So a/b/c at index 0
        // gives sessionDate0 a/b/c and dateForTable0 a_b_c. An empty list sends only className.
        for(int i = 0;i<sessionDate.size();i++) {
            params.put("dateForTable" + i, sessionDate.get(i).toString().replace("/", "_"));
            params.put("sessionDate" + i, sessionDate.get(i).toString());
        }
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }
}
