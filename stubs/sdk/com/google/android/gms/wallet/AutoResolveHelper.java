// Stand-in for Google Pay (play-services-wallet): hands a finished payment task back to the activity
// as onActivityResult; the stand-in task never succeeds, so the result is RESULT_CANCELED.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(activity, new OnCompleteListener<T>() {
            @Override
            public void onComplete(Task<T> done) {
                try {
                    PendingIntent result = activity.createPendingResult(requestCode, new Intent(),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    result.send(done.isSuccessful() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                } catch (PendingIntent.CanceledException e) {
                    // the activity is gone; nobody waits for the result
                }
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return null;
    }
}
