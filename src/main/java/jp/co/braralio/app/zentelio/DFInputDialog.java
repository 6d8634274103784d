package jp.co.braralio.app.zentelio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
        getWindow().requestFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(createLayout());
        getWindow().setLayout(-1, -2);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this._editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    DFInputDialog.this.getWindow().setSoftInputMode(5);
                }
            }
        });
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this._editText.addTextChangedListener(textWatcher);
    }

    public void setMaxLength(int length) {
        this._editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setText(String text) {
        this._editText.setText(text);
        this._editText.setSelection(text.length());
    }

    private View createLayout() {
        RelativeLayout layout = new RelativeLayout(this._context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        layout.setBackgroundColor(-1);
        this._editText = new EditText(this._context) {
            @Override
            public final void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                if (hasFocus) {
                    ((InputMethodManager) DFInputDialog.this._context.getSystemService("input_method")).showSoftInput(this, 0);
                }
            }
        };
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(15);
        this._editText.setImeOptions(33554438);
        this._editText.setLayoutParams(params);
        this._editText.setTextColor(-872415232);
        this._editText.setInputType(1);
        layout.addView(this._editText);
        this._editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // an unspecified action is handled as "done"
                if (actionId == 0) {
                    actionId = 6;
                }
                if (DFInputDialog.this._listener != null) {
                    DFInputDialog.this._listener.onEditorAction(view, actionId, event);
                }
                if (actionId == 6 || actionId == 5) {
                    DFInputDialog.this.dismiss();
                }
                return false;
            }
        });
        layout.setPadding(16, 16, 16, 16);
        return layout;
    }
}
