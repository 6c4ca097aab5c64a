// Stand-in for the framework's authentication utility: the credential of the user logged in on this thread,
// set by the host.
package com.adventnet.authentication.util;

import com.adventnet.authentication.Credential;

public class AuthUtil {
    private static final ThreadLocal<Credential> USER_CREDENTIAL = new ThreadLocal<>();

    public static Credential getUserCredential() {
        return USER_CREDENTIAL.get();
    }

    public static void setUserCredential(Credential credential) {
        USER_CREDENTIAL.set(credential);
    }
}
