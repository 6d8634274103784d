/*
 * A text-entry dialog that sits at the bottom of the screen, spans its width, has no title or
 * dimming, and holds one EditText on a white panel. The soft keyboard is brought up when the
 * field's window gains focus and is kept visible while the field is focused. Editor actions are
 * passed to the caller's listener, and Done or Next closes the dialog. Callers can add a text
 * watcher, cap the length and preset the text.
 */
package jp.co.braralio.app.zentelio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DFInputDialog extends Dialog {
    public interface OnEditorActionListener {
        boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent);
    }

    private EditText _editText;
    private Context _context = null;
    private OnEditorActionListener _listener = null;

    public DFInputDialog(Context context, OnEditorActionListener listener) {
        super(context);
        this._context = context;
        this._listener = listener;
        getWindow().setGravity(Gravity.BOTTOM);
        // requestFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createLayout());
        // Applied after the content is set, so the window is full width and only as tall as the
        // field plus its padding.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this._editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    // Keeps the keyboard shown for as long as the dialog's field has focus.
                    DFInputDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
    }

    /**
     * Adds to the field's watchers rather than replacing them, so repeated calls stack watchers.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this._editText.addTextChangedListener(textWatcher);
    }

    public void setMaxLength(int length) {
        // Replaces any filters already on the field with a single length cap.
        this._editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setText(String text) {
        this._editText.setText(text);
        // Moves the cursor to the end of the new text; text must not be null because its length is
        // read.
        this._editText.setSelection(text.length());
    }

    private View createLayout() {
        RelativeLayout layout = new RelativeLayout(this._context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        this._editText = new EditText(this._context) {
            @Override
            public final void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                if (hasFocus) {
                    ((InputMethodManager) DFInputDialog.this._context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
                }
            }
        };
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // Keeps the keyboard from taking over the screen in landscape and gives its action key a
        // Done label.
        this._editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
        this._editText.setLayoutParams(params);
        // Black at about 80% opacity (alpha 0xCC out of 0xFF).
        this._editText.setTextColor(0xCC000000);
        this._editText.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(this._editText);
        this._editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // an unspecified action is handled as "done"
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    actionId = EditorInfo.IME_ACTION_DONE;
                }
                if (DFInputDialog.this._listener != null) {
                    // The listener's return value is ignored.
                    DFInputDialog.this._listener.onEditorAction(view, actionId, event);
                }
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    DFInputDialog.this.dismiss();
                }
                // Returning false leaves the event to the field's default handling, even when the
                // dialog has just been dismissed.
                return false;
            }
        });
        // Padding is in raw pixels, so its visible size varies with screen density.
        layout.setPadding(16, 16, 16, 16);
        return layout;
    }
}
