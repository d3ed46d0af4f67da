// Stand-in for Google Play services' task listener (com.google.android.gms.tasks, not served from Maven Central):
// called with the result of a Task that succeeds.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
