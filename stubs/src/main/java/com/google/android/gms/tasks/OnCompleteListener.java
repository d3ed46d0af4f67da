// Stand-in for Google Play services' task listener (com.google.android.gms.tasks, not served from Maven Central):
// called when a Task completes, successfully or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
