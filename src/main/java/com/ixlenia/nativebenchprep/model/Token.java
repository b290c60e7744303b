/*
 * Holds the authentication token that Gson reads from a response body, under the key named in
 * Constants.
 */
package com.ixlenia.nativebenchprep.model;

import com.ixlenia.nativebenchprep.modules.utils.Constants;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /api/v3/sessions/authenticate.
 */
public class Token {

    @SerializedName(Constants.CONSTANT_API_AUTH_TOKEN)
    private String token;

    public String getToken() {
        return token;
    }
}
