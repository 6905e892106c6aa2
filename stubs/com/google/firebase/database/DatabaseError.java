// Stand-in for the Firebase Realtime Database SDK (not served here): a failed read. The
// in-process store itself never fails a read.
package com.google.firebase.database;

public abstract class DatabaseError {
}
