/*
 * Runs Android runtime permission requests for one activity and reports success to a listener
 * keyed by request code. checkSelfPermission registers the listener and checks each permission.
 * For the first one not granted, it shows an explanation dialog that leads to the system request,
 * or a settings dialog if that permission was denied before. The system's answer must be passed to
 * onRequestPermissionsResult with the same request code. That method stores each result in
 * SharedPreferences, goes back into checkSelfPermission while anything is denied, and notifies and
 * drops the listener once all are granted. The listener is only ever called with true.
 */
package game.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;

import com.zentelio.soulgauge_google.ww.R;

public class DFPermissionHelper {
    /**
     * Default returned by getPermission when no result was stored; it differs from both
     * PERMISSION_GRANTED (0) and PERMISSION_DENIED (-1), so "never asked" can be told apart from
     * "denied".
     */
    private static final int DFPERMISSION_NONE = -2;
    private static final int REQUEST_CODE = 80000;
    private Activity _activity = null;
    private String _description = null;
    /**
     * Pending listeners keyed by request code. An entry stays here until all its permissions are
     * granted, and registering a second listener under the same code replaces the first.
     */
    private SparseArray<RequestListener> _sparseListeners = new SparseArray<>();

    public interface RequestListener {
        void onRequestPermissionsResultFinished(boolean granted);
    }

    public DFPermissionHelper(Activity activity) {
        this._activity = activity;
    }

    @SuppressLint({"NewApi"})
    public void checkSelfPermission(final String[] permissions, final int requestCode, final String description, RequestListener listener) {
        // Below Android 6.0 permissions are granted at install time, so the listener is answered
        // at once and is never stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onRequestPermissionsResultFinished(true);
            return;
        }
        // Kept in a field because runAppInfo and the retry from onRequestPermissionsResult reuse
        // it.
        this._description = description;
        this._sparseListeners.append(requestCode, listener);
        boolean permissionAllow = true;
        // Permissions are checked in order and the loop stops at the first one not granted, so
        // each call shows at most one dialog. Example: for {A, B, C} with A granted and B missing,
        // the dialog is shown for B and C is not looked at, though the system request still asks
        // for the whole array.
        int len = permissions.length;
        for (int i = 0; i < len; i++) {
            String permission = permissions[i];
            if (this._activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            } else { // not allow
                permissionAllow = false;
                // True when the user has denied this permission before without choosing not to be
                // asked again.
                boolean showRationale = this._activity.shouldShowRequestPermissionRationale(permission);
                // Leaving this dialog either way, by OK or by cancel, requests the full permission
                // array with the same request code.
                if (showRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this._activity);
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(this._description);
                    builder.setIcon(R.drawable.icon);
                    builder.setCancelable(true);
                    builder.setOnCancelListener(new AlertDialog.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DFPermissionHelper.this._activity.requestPermissions(permissions, requestCode);
                        }
                    });
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DFPermissionHelper.this._activity.requestPermissions(permissions, requestCode);
                        }
                    });
                    builder.show();
                } else {
                    // With no rationale to show, the stored result separates a first request
                    // (nothing stored, so -2) from an earlier denial.
                    int storedResult = getPermission( permissions[i]);
                    // Denied before with "don't ask again", so only the settings screen can grant it
                    if (storedResult == PackageManager.PERMISSION_DENIED) {
                        runAppInfo();
                    } else {
                        // First-request path: the same dialog as the rationale case, leading to
                        // the system request.
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this._activity);
                        builder2.setTitle(R.string.app_name);
                        builder2.setMessage(this._description);
                        builder2.setIcon(R.drawable.icon);
                        builder2.setCancelable(true);
                        builder2.setOnCancelListener(new AlertDialog.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DFPermissionHelper.this._activity.requestPermissions(permissions, requestCode);
                            }
                        });
                        builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DFPermissionHelper.this._activity.requestPermissions(permissions, requestCode);
                            }
                        });
                        builder2.show();
                    }
                }
                break;
            }
        }
        // Reached with true only when every permission passed; the listener is then called and
        // removed. When something was missing, the listener stays registered for
        // onRequestPermissionsResult.
        if (permissionAllow) {
            RequestListener slistener = this._sparseListeners.get(requestCode);
            if (slistener != null) {
                slistener.onRequestPermissionsResultFinished(permissionAllow);
                this._sparseListeners.delete(requestCode);
                return;
            }
            return;
        }
        return;
    }

    /**
     * The dialog cannot be cancelled, and both buttons finish the activity. "Setting" first opens
     * this app's details page in system settings so the permission can be granted there.
     */
    void runAppInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this._activity);
        builder.setTitle(R.string.app_name)
               .setMessage(this._description)
               .setIcon(R.drawable.icon)
               .setCancelable(false)
               .setNeutralButton("Setting", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialogInterface, int which) {
                       Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                       intent.setData(Uri.parse("package:" + DFPermissionHelper.this._activity.getPackageName()));
                       DFPermissionHelper.this._activity.startActivity(intent);
                       DFPermissionHelper.this._activity.finish();
                   }
               })
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       DFPermissionHelper.this._activity.finish();
                   }
               });
        builder.create().show();
    }

    /**
     * Stores the latest grant result in a preferences file and under a key, both named after the
     * permission; commit writes synchronously before returning.
     */
    void setPermission(String permission, int result) {
        SharedPreferences preferences = this._activity.getSharedPreferences(permission, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(permission, result);
        editor.commit();
    }

    /**
     * Returns the stored result, or DFPERMISSION_NONE when this permission has never had one
     * saved.
     */
    int getPermission(String permission) {
        return this._activity.getSharedPreferences(permission, Context.MODE_PRIVATE).getInt(permission, DFPERMISSION_NONE);
    }

    /**
     * Ignores request codes with no pending listener. grantResults is read at the same index as
     * permissions, so both arrays must have the same length.
     */
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        if (this._sparseListeners.get(requestCode) != null) {
            boolean allow = true;
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                // allow stays true only while every result is granted; one denial keeps it false
                // for the rest of the loop. Example: results {0, -1} give true, then false.
                allow &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
                Log.d("aaa", permissions[i] + "  " + allow);
                // Each result is saved so that a later checkSelfPermission can tell a past denial
                // from a first request.
                setPermission(permissions[i], grantResults[i]);
            }
            if (!allow) {
                // Runs the whole check again with the same listener. That shows the rationale
                // dialog again or, for a denial with no rationale, the settings dialog.
                checkSelfPermission(permissions, requestCode, this._description, this._sparseListeners.get(requestCode));
                return;
            }
            // On a full grant an information dialog is shown, and its OK only closes it. The
            // listener is notified right after show, without waiting for the user.
            AlertDialog.Builder builder = new AlertDialog.Builder(this._activity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.STORAGE_MSG_INFO);
            builder.setIcon(R.drawable.icon);
            builder.setCancelable(true);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
            RequestListener listener = this._sparseListeners.get(requestCode);
            if (listener != null) {
                listener.onRequestPermissionsResultFinished(allow);
                this._sparseListeners.delete(requestCode);
            }
        }
    }
}
