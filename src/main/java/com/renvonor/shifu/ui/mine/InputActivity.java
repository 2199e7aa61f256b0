/*
 * Edits one text value for a calling screen and hands it back as an activity result. The caller
 * passes a title, content and an int type in the intent. Tapping OK returns all three with
 * RESULT_OK, and the toolbar back arrow finishes without setting a result. Saved state carries the
 * same three values, so a recreated screen keeps the user's unsaved text.
 */
package com.renvonor.shifu.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_input)
public class InputActivity extends BaseActivity
{
    @ViewInject(R.id.EditText_Content)
    private EditText contentEdit;
    @ViewInject(R.id.TextView_Title)
    private TextView titleText;

    /**
     * Returned unchanged with the result. It is 0 when the intent lacks it.
     */
    private int type;

    @Event(R.id.Button_OK)
    private void onClick(View v)
    {
        Intent intent = new Intent();
        // The title is read back from the view, so it returns what the caller sent or what was
        // restored.
        intent.putExtra("title", titleText.getText().toString());
        intent.putExtra("content", contentEdit.getText().toString());
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("title", titleText.getText().toString());
        outState.putString("content", contentEdit.getText().toString());
        outState.putInt("type", type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        type = getIntent().getIntExtra("type", 0);
        
        // Saved values override the intent values so that edits survive recreation.
        if (savedInstanceState != null)
        {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
            type = savedInstanceState.getInt("type", 0);
        }
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        titleText.setText(title);
        contentEdit.setText(content);
        
        switch (type)
        {
	        case R.id.LinearLayout_ID:
	        	break;
        }
    }
}
