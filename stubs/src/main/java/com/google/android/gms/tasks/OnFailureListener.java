// Stand-in for Google Play services' task listener (com.google.android.gms.tasks, not served from Maven Central):
// called when a Task fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
