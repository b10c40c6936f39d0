// Stand-in for the IM SDK's chat screen, built in code: the messages of one conversation
// (one-to-one or tribe), a text box and a send button; the messages it shows count as read.
package com.alibaba.mobileim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public class ChattingActivity extends Activity {
    private static final String EXTRA_OWNER = "owner";
    private static final String EXTRA_PEER = "peer";
    private static final String EXTRA_TRIBE = "tribe";

    private String owner;
    private YWConversation conversation;
    private ArrayAdapter<String> adapter;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    static Intent p2pIntent(Context context, String owner, String peer) {
        return new Intent(context, ChattingActivity.class).putExtra(EXTRA_OWNER, owner).putExtra(EXTRA_PEER, peer);
    }

    static Intent tribeIntent(Context context, String owner, long tribeId) {
        return new Intent(context, ChattingActivity.class).putExtra(EXTRA_OWNER, owner).putExtra(EXTRA_TRIBE, tribeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        owner = getIntent().getStringExtra(EXTRA_OWNER);
        String peer = getIntent().getStringExtra(EXTRA_PEER);
        if (peer != null) {
            conversation = IMStore.p2p(owner, peer);
            setTitle(peer);
        } else {
            conversation = IMStore.tribe(owner, getIntent().getLongExtra(EXTRA_TRIBE, 0));
            setTitle("群聊 " + conversation.getTribeId());
        }

        ListView messages = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        messages.setAdapter(adapter);
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    input.setText("");
                    // The message goes straight into the in-process IMStore, so sending needs no
                    // network or IM server and has no failure path.
                    IMStore.send(owner, conversation, text);
                }
            }
        });

        LinearLayout bar = new LinearLayout(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar);
        setContentView(root);

        IMStore.observe(refresh);
        refresh();
    }

    @Override
    protected void onDestroy() {
        IMStore.unobserve(refresh);
        super.onDestroy();
    }

    private void refresh() {
        IMStore.read(conversation);
        adapter.clear();
        for (YWMessage message : IMStore.messages(conversation)) {
            adapter.add(message.getAuthorId() + ": " + message.getContent());
        }
    }
}
