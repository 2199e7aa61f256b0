/*
 * onCreate binds an ArrayAdapter to the phrases list before any data exists, then asks
 * CompletionApi for the phrases of the type extra. On success their texts are appended and the
 * list is redrawn; a refused answer shows the server's message, and a network error shows a fixed
 * message. A tap returns the tapped text to the caller and closes the screen. The adapter and the
 * request share the one phrases list, so it must stay the same object.
 */
package com.renvonor.shifu.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.CompletionApi;
import com.renvonor.shifu.data.entity.common.HotLanguage;
import com.renvonor.shifu.data.entity.common.HotLanguangeResponse;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The common phrases of the "type" extra ("2": completion texts). Picking one returns it under
 * "content" with RESULT_OK.
 */
@ContentView(R.layout.activity_job_phrase)
public class JobPhraseActivity extends BaseActivity {

    @ViewInject(R.id.ListView_Phrase)
    private ListView phraseList;

    /**
     * The adapter wraps this very list, so filling it and then calling notifyDataSetChanged is how
     * the screen updates.
     */
    private final List<String> phrases = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, phrases);
        phraseList.setAdapter(adapter);
        phraseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes phrases directly because the adapter shows that list in the
                // same order.
                intent.putExtra("content", phrases.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The type extra is passed through exactly as the caller gave it.
        CompletionApi.getHotLanguageList(getIntent().getStringExtra("type"), new ResultCallback<HotLanguangeResponse>() {
            @Override
            public void onSuccess(HotLanguangeResponse response) {
                // Both checks are needed: a success flag with a null result would otherwise fail
                // in the loop below.
                if (response.isSuccessfull() && response.getResult() != null) {
                    for (HotLanguage language : response.getResult()) {
                        // Only the content text of each phrase is kept.
                        phrases.add(language.getContent());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(JobPhraseActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String message) {
                ToastUtils.show(JobPhraseActivity.this, R.string.network_err_info);
            }
        });
    }

    @Event(R.id.ImageView_Back)
    private void onBack(View view) {
        finish();
    }
}
