// Stand-in for the IM SDK's conversation list, built in code: the user's conversations, the most
// recently active first, each with its peer (or tribe) and last message; a tap opens the chat.
package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private static final String ARG_USER = "userId";

    private final List<YWConversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    static ConversationListFragment forUser(String userId) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER, userId);
        fragment.setArguments(args);
        return fragment;
    }

    private String owner() {
        return getArguments().getString(ARG_USER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YWConversation conversation = shown.get(position);
                startActivity(conversation.getPeerId() != null
                        ? ChattingActivity.p2pIntent(getActivity(), owner(), conversation.getPeerId())
                        : ChattingActivity.tribeIntent(getActivity(), owner(), conversation.getTribeId()));
            }
        });
        IMStore.observe(refresh);
        refresh();
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        IMStore.unobserve(refresh);
        super.onDestroyView();
    }

    private void refresh() {
        shown.clear();
        shown.addAll(IMStore.conversationsOf(owner()));
        adapter.clear();
        for (YWConversation conversation : shown) {
            String peer = conversation.getPeerId() != null ? conversation.getPeerId() : "群聊 " + conversation.getTribeId();
            adapter.add(peer + "\n" + conversation.getLastestMessage().getContent());
        }
    }
}
