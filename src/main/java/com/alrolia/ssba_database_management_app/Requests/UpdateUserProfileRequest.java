/*
 * Builds a Volley POST request that sends a user's edited profile to the backend. The constructor
 * copies six profile values into the form map, and getParams hands that map to Volley as the
 * encoded body.
 */
package com.alrolia.ssba_database_management_app.Requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserProfileRequest extends StringRequest {

    public static final String UPDATE_USER_PROFILE_REQUEST_URL = "http://appbackend.example/UpdateUserProfile.php";
    private Map<String, String> params = new HashMap<>();

    /**
     * Every argument is posted as given, so the caller must supply the full profile, including
     * fields the user did not change.
     */
    public UpdateUserProfileRequest(String fullname, String email, String contact, String password,
                                    String securityQuestion, String securityQuestionAnswer,
                                    Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, UPDATE_USER_PROFILE_REQUEST_URL, listener, errorListener);
        // These keys must match the field names the backend script reads. A HashMap keeps no
        // order, so the order of these puts has no effect on the request.
        params.put("fullname", fullname);
        params.put("password", password);
        params.put("email", email);
        params.put("contact", contact);
        params.put("securityQuestion", securityQuestion);
        params.put("securityQuestionAnswer", securityQuestionAnswer);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
