// Stand-in for the Firebase Authentication SDK (not served here): the signed-in anonymous user.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {
    }
}
