/*
 * Posts the full edited state of a class: classToEdit names the existing class, the next eight
 * arguments carry its new name, schedule, venue and staff, and the last four carry the coaches
 * held before the edit. Every argument maps to a form field of the same name.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EditClassRequest extends StringRequest{

    public static final String EDIT_CLASS_REQUEST_URL = "http://records-server.example/EditClass.php";
    private Map<String, String> params = new HashMap<>();

    public EditClassRequest(String classToEdit, String className, String day, String time,
                            String venue, String mainCoach, String assistant1, String assistant2,
                            String assistant3, String mainCoach_Original, String assistant1_original, String assistant2_original,
                            String assistant3_original, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, EDIT_CLASS_REQUEST_URL, listener, errorListener);
        params.put("classToEdit", classToEdit);
        params.put("className", className);
        params.put("day", day);
        params.put("time", time);
        params.put("venue", venue);
        params.put("mainCoach", mainCoach);
        params.put("assistant1", assistant1);
        params.put("assistant2", assistant2);
        params.put("assistant3", assistant3);
        // Key casing differs: mainCoach_Original uses a capital O while the three assistant keys
        // use a lowercase original, and the endpoint receives exactly these spellings.
        params.put("mainCoach_Original", mainCoach_Original);
        params.put("assistant1_original", assistant1_original);
        params.put("assistant2_original", assistant2_original);
        params.put("assistant3_original", assistant3_original);

    }


    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
