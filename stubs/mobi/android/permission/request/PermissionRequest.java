// Stand-in for the permission-request SDK's PermissionRequest (mobi.android.permission.request),
// which no registry serves. It carries only what the permission guide reads.
package mobi.android.permission.request;

public class PermissionRequest {

    /** The permissions asked for, e.g. android.permission.CAMERA. */
    public String[] permissions;

    /** String resource describing why they are needed; 0 when none. */
    public int descriptionRes;
}
