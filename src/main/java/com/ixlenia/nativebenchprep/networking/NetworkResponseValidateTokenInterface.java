/*
 * Receives the token-validation HTTP status, or 400 when the request fails.
 */
package com.ixlenia.nativebenchprep.networking;

public interface NetworkResponseValidateTokenInterface {
    void tokenValidationResponse (int code);
}
