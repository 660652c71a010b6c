package com.Spark.Cloud.Utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * Shows and hides the soft keyboard over the activity. The keyboard is attached to a 1x1 px
 * focusable view added to the activity's content; its input connection is a plain
 * BaseInputConnection (input type TYPE_NULL), so typed keys arrive as KeyEvents in the
 * activity's onKeyDown. Call on the UI thread.
 */
public class KeyboardUtil {
    private static final String TAG_INPUT_VIEW = "KeyboardUtil.input";

    private final Activity activity;
    private final Context context;

    public KeyboardUtil(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void showKeyboard() {
        View input = inputView();
        if (input == null) {
            return;
        }
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        View decor = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
        View input = decor.findViewWithTag(TAG_INPUT_VIEW);
        if (input != null) {
            input.clearFocus();
        }
    }

    /** The hidden input view, added to the content on first use. */
    private View inputView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        View input = content.findViewWithTag(TAG_INPUT_VIEW);
        if (input == null) {
            input = new KeyInputView(activity);
            input.setTag(TAG_INPUT_VIEW);
            content.addView(input, new FrameLayout.LayoutParams(1, 1));
        }
        return input;
    }

    /** A focusable text-editor target whose input reaches the window as key events. */
    private static class KeyInputView extends View {
        KeyInputView(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        public boolean onCheckIsTextEditor() {
            return true;
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            outAttrs.inputType = InputType.TYPE_NULL;
            outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;
            // Not a full editor: committed text is sent to the window as key events.
            return new BaseInputConnection(this, false);
        }
    }
}
