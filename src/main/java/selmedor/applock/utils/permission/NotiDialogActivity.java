/*
 * Shows a permission hint screen whose PermissionToastView displays a message passed in the
 * content_text extra, with one phrase in colour and bold. Callers open it through start. onCreate
 * reads the extra, falls back to a default string, builds the spans and hands the text to the
 * view. Every resume calls LockSuspender.suspend.
 */
package selmedor.applock.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import applock.supermobile.base.BaseActivity;

import app.push.LockSuspender;

import selmedor.applock.R;

public class NotiDialogActivity extends BaseActivity {
    private PermissionToastView toastView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        toastView = findViewById(R.id.ds);

        //set content text
        String contentText = getIntent().getStringExtra("content_text");
        // TextUtils.isEmpty is true both for a missing extra, which comes back as null, and for an
        // empty string, so either case shows the default message.
        if (TextUtils.isEmpty(contentText)) {
            contentText = getResources().getString(R.string.ck);
        }
        SpannableString content = new SpannableString(contentText);
        String subContent = getResources().getString(R.string.ad);
        // Only the first occurrence of the R.string.ad phrase gets styled; a message without it
        // is shown plain.
        int index = contentText.indexOf(subContent);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.aj));
        StyleSpan styleBoldSpan = new StyleSpan(Typeface.BOLD);
        if (index >= 0) {
            content.setSpan(whiteSpan, index, index + subContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setSpan(styleBoldSpan, index, index + subContent.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        toastView.setContentText(content);
    }

    /**
     * The key written here, content_text, is the same key onCreate reads back. Passing a null
     * contentText therefore leads to the default message.
     */
    public static void start(Context context,String contentText){
        Intent intent = new Intent(context,NotiDialogActivity.class);
        intent.putExtra("content_text",contentText);
        context.startActivity(intent);
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void onPrepareExit() {

    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        LockSuspender.suspend();
    }
}
