/*
 * Copies the app's R ids into constants that the permission guide reads. The nested class names
 * follow R's own (string, drawable, color), so a reference reads
 * AppResources.string.permission_sdk_usage just as R.string.permission_sdk_usage would. Each field
 * holds the same id as the R field of the same name. Renaming or removing a resource makes this
 * class fail to compile until it is changed to match.
 */
package app.push;

import selmedor.applock.R;

/**
 * The app's resource ids used by the permission guide.
 */
public final class AppResources {

    /**
     * Guide texts: the all_style and format_style entries come in numbered variants, the group_
     * entries name permission groups (contacts, location, SMS, storage), and the rest name single
     * permissions, the pop-up window and usage access.
     */
    public static final class string {
        public static final int permission_sdk_all_style_1 = R.string.permission_sdk_all_style_1;
        public static final int permission_sdk_all_style_2 = R.string.permission_sdk_all_style_2;
        public static final int permission_sdk_call_phone = R.string.permission_sdk_call_phone;
        public static final int permission_sdk_camera = R.string.permission_sdk_camera;
        public static final int permission_sdk_external_storage = R.string.permission_sdk_external_storage;
        public static final int permission_sdk_format_style_1 = R.string.permission_sdk_format_style_1;
        public static final int permission_sdk_format_style_2 = R.string.permission_sdk_format_style_2;
        public static final int permission_sdk_format_style_3 = R.string.permission_sdk_format_style_3;
        public static final int permission_sdk_format_style_4 = R.string.permission_sdk_format_style_4;
        public static final int permission_sdk_group_contacts = R.string.permission_sdk_group_contacts;
        public static final int permission_sdk_group_location = R.string.permission_sdk_group_location;
        public static final int permission_sdk_group_sms = R.string.permission_sdk_group_sms;
        public static final int permission_sdk_group_storage = R.string.permission_sdk_group_storage;
        public static final int permission_sdk_location = R.string.permission_sdk_location;
        public static final int permission_sdk_open_pop_window = R.string.permission_sdk_open_pop_window;
        public static final int permission_sdk_process_outgoing_calls = R.string.permission_sdk_process_outgoing_calls;
        public static final int permission_sdk_read_call_log = R.string.permission_sdk_read_call_log;
        public static final int permission_sdk_read_contacts = R.string.permission_sdk_read_contacts;
        public static final int permission_sdk_read_phone_state = R.string.permission_sdk_read_phone_state;
        public static final int permission_sdk_read_sms = R.string.permission_sdk_read_sms;
        public static final int permission_sdk_usage = R.string.permission_sdk_usage;
    }

    /**
     * The two usage-access drawables of the guide.
     */
    public static final class drawable {
        public static final int permission_sdk_usage_bg = R.drawable.permission_sdk_usage_bg;
        public static final int permission_sdk_usage_phone = R.drawable.permission_sdk_usage_phone;
    }

    /**
     * Title and subtitle colors of the usage-access part of the guide.
     */
    public static final class color {
        public static final int permission_sdk_usage_subtitle_color = R.color.permission_sdk_usage_subtitle_color;
        public static final int permission_sdk_usage_title_color = R.color.permission_sdk_usage_title_color;
    }
}
