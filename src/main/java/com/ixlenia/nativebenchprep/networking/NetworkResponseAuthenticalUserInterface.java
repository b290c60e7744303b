/*
 * Receives the login JWT and Set-Cookie value, both null on failure.
 */
package com.ixlenia.nativebenchprep.networking;

public interface NetworkResponseAuthenticalUserInterface {
    void authenticateUserWithEmailAndPassword (String userJwt, String cookies);
}
