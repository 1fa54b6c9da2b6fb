/*
 * Builds a Volley POST request that asks the backend for one user's details, posting the given
 * name as the only form field.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserDetailRequest extends StringRequest {

    public static final String USER_DETAIL_REQUEST_URL = "http://appbackend.example/GetUserDetail.php";
    private Map<String, String> params = new HashMap<>();

    public UserDetailRequest(String name, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, USER_DETAIL_REQUEST_URL, listener, errorListener);
        // The value is sent under the key "name", which must match what GetUserDetail.php reads.
        params.put("name", name);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
