// Stand-in for the IM SDK's kit of one user: signs in to the in-memory IM store, keeps the user's
// listeners, and gives the conversation list and the chat screen.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YWIMKit {
    private final String userId;
    private final List<IYWConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<IYWP2PPushListener> p2pListeners = new CopyOnWriteArrayList<>();
    private final List<IYWTribePushListener> tribeListeners = new CopyOnWriteArrayList<>();
    private final List<IYWPushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final List<IYWContactOperateNotifyListener> operateListeners = new CopyOnWriteArrayList<>();
    private final List<IYWContactCacheUpdateListener> cacheListeners = new CopyOnWriteArrayList<>();
    private final YWIMCore core = new YWIMCore(this);

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(final YWLoginParam param, final IWxCallback callback) {
            IMStore.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(param.getUserId()) || TextUtils.isEmpty(param.getPassword())) {
                        callback.onError(-1, "user id and password are required");
                        return;
                    }
                    YWIMKit earlier = IMStore.signIn(YWIMKit.this);
                    if (earlier != null) {
                        for (IYWConnectionListener listener : earlier.connectionListeners) {
                            listener.onDisconnect(-3, "logged in elsewhere");
                        }
                    }
                    callback.onSuccess();
                }
            });
        }

        @Override
        public void logout(final IWxCallback callback) {
            IMStore.signOut(YWIMKit.this);
            IMStore.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    };

    private final IYWConversationService conversationService = new IYWConversationService() {
        @Override
        public void addP2PPushListener(IYWP2PPushListener listener) {
            p2pListeners.add(listener);
        }

        @Override
        public void removeP2PPushListener(IYWP2PPushListener listener) {
            p2pListeners.remove(listener);
        }

        @Override
        public void addTribePushListener(IYWTribePushListener listener) {
            tribeListeners.add(listener);
        }

        @Override
        public void removeTribePushListener(IYWTribePushListener listener) {
            tribeListeners.remove(listener);
        }

        @Override
        public void addPushListener(IYWPushListener listener) {
            pushListeners.add(listener);
        }

        @Override
        public YWConversation getConversationByUserId(String peerId) {
            return IMStore.p2p(userId, peerId);
        }

        @Override
        public int getAllUnreadCount() {
            return IMStore.unreadOf(userId);
        }
    };

    /**
     * Listeners added here are kept but never called, because nothing in this class reads these
     * two private lists; the SDK calls them when contacts change.
     */
    private final IYWContactService contactService = new IYWContactService() {
        @Override
        public void addContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
            operateListeners.add(listener);
        }

        @Override
        public void removeContactOperateNotifyListener(IYWContactOperateNotifyListener listener) {
            operateListeners.remove(listener);
        }

        @Override
        public void addContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
            cacheListeners.add(listener);
        }

        @Override
        public void removeContactCacheUpdateListener(IYWContactCacheUpdateListener listener) {
            cacheListeners.remove(listener);
        }
    };

    YWIMKit(String userId) {
        this.userId = userId;
    }

    String getUserId() {
        return userId;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public YWIMCore getIMCore() {
        return core;
    }

    public Fragment getConversationFragment() {
        return ConversationListFragment.forUser(userId);
    }

    /**
     * The app key is ignored, so the peer is always looked up by id alone.
     */
    public Intent getChattingActivityIntent(String peerId, String appKey) {
        return ChattingActivity.p2pIntent(YWAPI.getContext(), userId, peerId);
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        return ChattingActivity.tribeIntent(YWAPI.getContext(), userId, tribeId);
    }

    void addConnectionListener(IYWConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** Hands a message of the conversation (one-to-one when it has a peer, else tribe) to this kit's push listeners. */
    void push(final String authorId, YWConversation conversation, YWMessage message) {
        List<YWMessage> messages = Collections.singletonList(message);
        if (conversation.getPeerId() != null) {
            IYWContact contact = new IYWContact() {
                @Override
                public String getUserId() {
                    return authorId;
                }
            };
            for (IYWP2PPushListener listener : p2pListeners) {
                listener.onPushMessage(contact, messages);
            }
            for (IYWPushListener listener : pushListeners) {
                listener.onPushMessage(contact, message);
            }
        } else {
            YWTribe tribe = new YWTribe(conversation.getTribeId());
            for (IYWTribePushListener listener : tribeListeners) {
                listener.onPushMessage(tribe, messages);
            }
            for (IYWPushListener listener : pushListeners) {
                listener.onPushMessage(tribe, message);
            }
        }
    }
}
