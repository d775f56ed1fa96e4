/*
 * Keeps one WebSocket open to a URL sent in by intents, and posts each incoming text frame to the
 * default EventBus as a String. The static connect and disConnect methods start the service with
 * an action that onStartCommand dispatches. A URL that differs from the last one connected goes to
 * doReConnect, which replaces the socket; otherwise doConnect opens a socket only when none is
 * open. Each request does its network work on a new thread. The isExit flag, shared by those
 * threads and the adapter, tells onDisconnected whether a drop was asked for or should be retried.
 * Bound clients reach the instance through LocalBinder and send with sendMsg.
 */
package com.elnetec.chaoshengbo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lottery.sdk.event.EventBus;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;
import com.elnetec.chaoshengbo.utils.klog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ChatService extends Service {
    private final static String TAG = "聊天室======";
    private static final String ACTION_CONNECT = "ACTION_CONNECT";
    private static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";
    /**
     * Intent extra key for the URL; disConnect never sets it.
     */
    private static final String SOCKET_URL = "socket_url";
    /**
     * Passed to createSocket as the connect timeout in milliseconds.
     */
    private static final int TIME_OUT = 5000;
    private WebSocket mWebSocket;
    private IBinder mBinder = new LocalBinder();
    private WebSocketFactory webSocketFactory;
    private String socket_url;
    /**
     * URL of the last socket whose connect returned without throwing; it stays null until the
     * first success.
     */
    private String lastSocket_url;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Gives clients in the same process a direct reference, so they can call sendMsg.
     */
    public class LocalBinder extends Binder {
        public ChatService getService() {
            return ChatService.this;
        }
    }

    /**
     * Returns at once: the service is created if needed, and the socket is opened later on a
     * background thread.
     */
    public static void connect(Context context, String socket_url) {
        Intent intent = new Intent(context, ChatService.class);
        intent.putExtra(SOCKET_URL, socket_url);
        klog.e("主播端输出断网重连的url---" + socket_url);
        intent.setAction(ACTION_CONNECT);
        context.startService(intent);
    }

    /**
     * disConnect, 断开连接
     */
    public static void disConnect(Context context) {
        Intent intent = new Intent(context, ChatService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        webSocketFactory = new WebSocketFactory();
    }

    /**
     * 返回 START_STICKY：服务被异常 kill 掉后，系统会自动重启该服务。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        klog.e("聊天室重连链接chatservice---onstartCommand---===" + intent);
        if (intent != null) {
            // Overwritten on every intent, so a disconnect intent, which carries no URL, leaves
            // socket_url null.
            socket_url = intent.getStringExtra(SOCKET_URL);
            klog.e("聊天室重连链接chatservice---onstartCommand---===" + socket_url);
            // Appending "" turns a null action into the string "null", which matches no case
            // instead of throwing on the switch.
            switch (intent.getAction() + "") {//忽略lint
                case ACTION_CONNECT://建立 socket 连接
                    // Connecting to A first goes to doConnect. Asking for A again also goes to
                    // doConnect, which does nothing if the socket is open. Asking for B then goes
                    // to doReConnect. If a connect throws, lastSocket_url keeps its old value.
                    if (lastSocket_url == null) {
                        doConnect();
                    } else {
                        if (!lastSocket_url.equals(socket_url)) {
                            doReConnect();
                        } else {
                            doConnect();
                        }
                    }
                    break;
                case ACTION_DISCONNECT://断开 socket 连接
                    doDisConnect();
                    break;
            }
        }
        // A sticky restart delivers a null intent, which the check above skips, so no socket is
        // opened then.
        return START_STICKY;
    }

    /**
     * True while a close is being asked for, so onDisconnected does not recreate; it is cleared
     * before each new connect.
     */
    private boolean isExit = false;

    /**
     * 断开socket
     */
    private void doDisConnect() {
        new Thread() {
            @Override
            public void run() {
                isExit = true;
                if (null != mWebSocket) {
                    // Removing the listener first means this socket's close fires no adapter
                    // callbacks.
                    mWebSocket.removeListener(webSocketAdapter);
                    mWebSocket.disconnect();
                    // Clearing the field lets connectHeld on another thread see that its socket
                    // was dropped.
                    mWebSocket = null;
                }
            }
        }.start();
    }

    /**
     * 断开socket重连
     */
    private void doReConnect() {
        new Thread() {
            @Override
            public void run() {
                isExit = true;
                // Only an open socket is torn down here. One still connecting is overwritten
                // below, and connectHeld on its own thread then closes it.
                if (null != mWebSocket && mWebSocket.isOpen()) {
                    klog.e("------websocket不为空---把他置空");
                    mWebSocket.removeListener(webSocketAdapter);
                    mWebSocket.disconnect();
                    mWebSocket = null;
                }
                try {
                    isExit = false;
                    klog.e(TAG, "输出聊天室中mwebsocket是否为空：" + mWebSocket + "======");
                    mWebSocket = getWebSocketFactory().createSocket(socket_url, TIME_OUT);
                    mWebSocket.addListener(webSocketAdapter);
                    // Extensions must be added before connect, because they are offered in the
                    // handshake.
                    mWebSocket.addExtension("permessage-deflate");
                    //未连接，进行连接
                    klog.e("输出websocket是否是open的：" + mWebSocket.isOpen());
                    klog.e(TAG, "222mwebsocket是否为空：" + mWebSocket + "");
                    // Blocks until the handshake completes or throws; lastSocket_url moves only on
                    // success.
                    connectHeld(mWebSocket);

                    //更新socket_url
                    lastSocket_url = socket_url;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (WebSocketException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Connects ws, the socket held in mWebSocket. One no longer held there when connect returns
     * was dropped or replaced while connecting, so it is closed here.
     */
    private void connectHeld(WebSocket ws) throws WebSocketException {
        // Blocks this thread. The reference comparison afterwards catches another thread having
        // replaced or cleared the field meanwhile.
        ws.connect();
        if (ws != mWebSocket) {
            ws.removeListener(webSocketAdapter);
            ws.disconnect();
        }
    }

    private boolean isConnect() {
        return null != mWebSocket && mWebSocket.isOpen();
    }

    /**
     * 建立socket连接
     */
    private void doConnect() {
        // A null or empty URL, such as one left by a disconnect intent, does nothing.
        if (!TextUtils.isEmpty(socket_url)) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        isExit = false;
                        klog.e(TAG, "输出聊天室中mwebsocket是否为空：" + mWebSocket + "======");
                        // An open socket is kept; a null or closed one is replaced by a fresh one.
                        if (null == mWebSocket || !mWebSocket.isOpen()) {
                            mWebSocket = getWebSocketFactory().createSocket(socket_url, TIME_OUT);
                            mWebSocket.addListener(webSocketAdapter);
                            mWebSocket.addExtension("permessage-deflate");
                            //未连接，进行连接
                            klog.e("输出websocket是否是open的：" + mWebSocket.isOpen());
                        }
                        // The library allows connect only on a socket in the CREATED state, so an
                        // already-open socket is left alone.
                        if (mWebSocket.getState() == WebSocketState.CREATED) {
                            klog.e(TAG, "输出聊天室中mwebsocket是否为空32222222：" + mWebSocket + "");
                            connectHeld(mWebSocket);

                            //更新socket_url
                            lastSocket_url = socket_url;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (WebSocketException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    private WebSocketFactory getWebSocketFactory() {
        if (webSocketFactory == null) {
            webSocketFactory = new WebSocketFactory();
        }
        return webSocketFactory;
    }

    /**
     * One adapter instance serves every socket this service creates.
     */
    private WebSocketAdapter webSocketAdapter = new WebSocketAdapter() {
        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            //接收消息
            klog.e(TAG, "news  " + text);
            EventBus.getDefault().post(text + "");
        }

        @Override
        public void onConnectError(WebSocket websocket, final WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            klog.e(TAG, "on connect error " + exception);
        }

        @Override
        public void onError(WebSocket websocket, final WebSocketException cause) throws Exception {
            super.onError(websocket, cause);
            klog.e(TAG, cause + "");
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            klog.e(TAG, "im connected");
        }

        @Override
        public void onDisconnected(WebSocket websocket, final WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            if (!isExit) {
                //非主动断开连接，重新创建并连接
                mWebSocket = websocket.recreate();
                connectHeld(mWebSocket);
            }
        }
    };

    /**
     * 发送mesage
     *
     * @param msg
     */
    public void sendMsg(String msg) {
        // Sends on whatever socket is held now, so a connect must have happened first.
        mWebSocket.sendText(msg);
    }

    private void sendPing() {
    }

    private void stopSendPing() {
    }
}
