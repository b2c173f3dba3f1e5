/*
 * A one-button hint dialog. Builder collects resource ids for the icon, title, message and button
 * label. create copies them into a new dialog, and onCreate fills them into the dialog_hint layout
 * when the dialog is first shown. The button's only action is to dismiss.
 */
package common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import selmedor.applock.R;

/**
 * A hint with an icon, a title, a message and one button that closes it. Built with Builder.
 */
public class HintDialog extends AppCompatDialog {
    private int titleRes;
    private int messageRes;
    private int positiveRes;
    private int iconRes;

    private HintDialog(Context context) {
        super(context);
        // Must be requested before any content is set, so it runs here in the constructor, ahead
        // of onCreate's setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        ImageView icon = findViewById(R.id.hint_icon);
        TextView title = findViewById(R.id.hint_title);
        TextView message = findViewById(R.id.hint_message);
        Button positive = findViewById(R.id.hint_positive);
        // The ids come from the builder. A text id left at 0 makes setText throw
        // Resources.NotFoundException, so title, message and button label must all be set.
        icon.setImageResource(iconRes);
        title.setText(titleRes);
        message.setText(messageRes);
        positive.setText(positiveRes);
        // The only way the button acts is to close the dialog; there is no result callback.
        positive.setOnClickListener(v -> dismiss());
    }

    /**
     * Set the fields with the setters, then call create. Unset fields stay 0.
     */
    public static class Builder {
        private final Context context;
        private int titleRes;
        private int messageRes;
        private int positiveRes;
        private int iconRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setMessage(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        /**
         * The label of the button that closes the dialog.
         */
        public Builder setPositiveButton(int textRes) {
            this.positiveRes = textRes;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public HintDialog create() {
            // Values are copied at this moment, so later builder calls do not change a dialog
            // already created. One builder can create several dialogs.
            HintDialog dialog = new HintDialog(context);
            dialog.titleRes = titleRes;
            dialog.messageRes = messageRes;
            dialog.positiveRes = positiveRes;
            dialog.iconRes = iconRes;
            return dialog;
        }
    }
}
