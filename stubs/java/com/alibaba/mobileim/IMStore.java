// Stand-in for the IM server: one process-wide in-memory store of signed-in kits, conversations
// (one-to-one and tribe), their messages and each member's unread count.
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

final class IMStore {
    private static final Map<String, YWIMKit> signedIn = new HashMap<>();
    /** Per user: conversation key to conversation, the most recently active last. */
    private static final Map<String, LinkedHashMap<String, YWConversation>> inboxes = new HashMap<>();
    private static final Map<String, List<YWMessage>> threads = new HashMap<>();
    private static final Map<Long, Set<String>> tribeMembers = new HashMap<>();
    /** A member's own conversation to the count of messages the member has not read in it. */
    private static final Map<YWConversation, Integer> unread = new HashMap<>();
    private static final List<Runnable> observers = new CopyOnWriteArrayList<>();

    private IMStore() {
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Signs the kit in for its user; returns the kit that was signed in for that user before, if another. */
    static synchronized YWIMKit signIn(YWIMKit kit) {
        YWIMKit earlier = signedIn.put(kit.getUserId(), kit);
        return earlier == kit ? null : earlier;
    }

    static synchronized void signOut(YWIMKit kit) {
        signedIn.remove(kit.getUserId(), kit);
    }

    static synchronized YWConversation p2p(String owner, String peer) {
        return conversation(owner, p2pKey(owner, peer), peer, 0);
    }

    /** The owner's conversation in the tribe; opening it makes the owner a member. */
    static synchronized YWConversation tribe(String owner, long tribeId) {
        members(tribeId).add(owner);
        return conversation(owner, "tribe\n" + tribeId, null, tribeId);
    }

    /** The owner's conversations that hold messages, the most recently active first. */
    static synchronized List<YWConversation> conversationsOf(String owner) {
        List<YWConversation> list = new ArrayList<>();
        LinkedHashMap<String, YWConversation> inbox = inboxes.get(owner);
        if (inbox != null) {
            for (YWConversation conversation : inbox.values()) {
                if (conversation.getLastestMessage() != null) {
                    list.add(0, conversation);
                }
            }
        }
        return list;
    }

    /** The owner's unread messages in all conversations. */
    static synchronized int unreadOf(String owner) {
        int count = 0;
        for (YWConversation conversation : conversationsOf(owner)) {
            count += unread.getOrDefault(conversation, 0);
        }
        return count;
    }

    /** The owner of this conversation has read all its messages. */
    static synchronized void read(YWConversation conversation) {
        unread.remove(conversation);
    }

    static synchronized List<YWMessage> messages(YWConversation conversation) {
        return new ArrayList<>(conversation.getMessages());
    }

    /** Stores a text message from the author, shows it on every side and pushes it to the other members' kits. */
    static void send(String author, YWConversation conversation, String text) {
        YWMessage message = new YWMessage(author, 0, new YWMessageBody(text));
        List<YWIMKit> receivers = new ArrayList<>();
        synchronized (IMStore.class) {
            conversation.getMessages().add(message);
            String peer = conversation.getPeerId();
            long tribeId = conversation.getTribeId();
            String key = peer != null ? p2pKey(author, peer) : "tribe\n" + tribeId;
            List<String> members = new ArrayList<>();
            if (peer != null) {
                members.add(author);
                members.add(peer);
            } else {
                members.addAll(members(tribeId));
            }
            for (String member : members) {
                String memberPeer = peer == null ? null : member.equals(author) ? peer : author;
                YWConversation own = conversation(member, key, memberPeer, tribeId);
                LinkedHashMap<String, YWConversation> inbox = inboxes.get(member);
                inbox.remove(key);
                inbox.put(key, own);
                if (!member.equals(author)) {
                    unread.merge(own, 1, Integer::sum);
                }
                if (!member.equals(author) && signedIn.containsKey(member)) {
                    receivers.add(signedIn.get(member));
                }
            }
        }
        for (YWIMKit kit : receivers) {
            kit.push(author, conversation, message);
        }
        for (Runnable observer : observers) {
            observer.run();
        }
    }

    static void observe(Runnable observer) {
        observers.add(observer);
    }

    static void unobserve(Runnable observer) {
        observers.remove(observer);
    }

    private static String p2pKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a;
    }

    private static Set<String> members(long tribeId) {
        Set<String> members = tribeMembers.get(tribeId);
        if (members == null) {
            members = new LinkedHashSet<>();
            tribeMembers.put(tribeId, members);
        }
        return members;
    }

    private static YWConversation conversation(String owner, String key, String peer, long tribeId) {
        LinkedHashMap<String, YWConversation> inbox = inboxes.get(owner);
        if (inbox == null) {
            inbox = new LinkedHashMap<>();
            inboxes.put(owner, inbox);
        }
        YWConversation conversation = inbox.get(key);
        if (conversation == null) {
            List<YWMessage> thread = threads.get(key);
            if (thread == null) {
                thread = new ArrayList<>();
                threads.put(key, thread);
            }
            conversation = new YWConversation(peer, tribeId, thread);
            inbox.put(key, conversation);
        }
        return conversation;
    }
}
