/*
 * A screen with one input field and a send button; the button passes the trimmed text to send.
 */
package com.valvora.easytouch.view.ideaFunc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.valvora.easytouch.R;
import com.valvora.easytouch.activity.BaseActivity;

import unnamed.ToastUtils;

/**
 * Hands a typed idea to the system's share sheet; an empty field only shows a toast.
 */
public final class IdeaFuncActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_func);
        EditText input = findViewById(R.id.ideaInput);
        // Trimmed first, so a field holding only spaces counts as empty.
        findViewById(R.id.ideaSend).setOnClickListener(view -> send(input.getText().toString().trim()));
    }

    private void send(String idea) {
        if (idea.isEmpty()) {
            ToastUtils.showShort(R.string.toast_idea_empty);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, idea);
        // The chooser, titled title_idea, lets the user pick which app receives the text as plain
        // text.
        startActivity(Intent.createChooser(intent, getString(R.string.title_idea)));
    }
}
