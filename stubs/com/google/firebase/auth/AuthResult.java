// Stand-in for the Firebase Authentication SDK (not served here): the result of a sign-in.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
