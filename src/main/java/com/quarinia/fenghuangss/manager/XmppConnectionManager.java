package com.quarinia.fenghuangss.manager;

import android.content.Context;

import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;

/**
 * Holds the one XMPP connection to the IM server (Contants.IM_HOST:IM_PORT). The connection is
 * built on first use and not connected here: callers connect() and login() themselves.
 */
public class XmppConnectionManager {
    private static XmppConnectionManager xmppConnectionManager;
    private XMPPConnection connection;
    private SharePreferenceUtil preferenceUtil;

    private XmppConnectionManager(Context context) {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    public static synchronized XmppConnectionManager getInstance(Context context) {
        if (xmppConnectionManager == null) {
            xmppConnectionManager = new XmppConnectionManager(context);
        }
        return xmppConnectionManager;
    }

    public synchronized XMPPConnection getConnection() {
        if (connection == null) {
            ConnectionConfiguration config = new ConnectionConfiguration(Contants.IM_HOST, Contants.IM_PORT);
            // TLS is used whenever the IM server offers it; Smack reconnects by itself after a drop.
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            config.setReconnectionAllowed(true);
            config.setSendPresence(true);
            connection = new XMPPConnection(config);
        }
        return connection;
    }

    /**
     * 设置好友验证方式：0 自动接受，1 全部拒绝，2 手动处理（Roster.SubscriptionMode的顺序）。
     * The value is stored and applies to the roster of this login and of later logins.
     */
    public void setValidation(int validation) {
        preferenceUtil.setValidation(validation);
        Roster.SubscriptionMode mode = Roster.SubscriptionMode.values()[validation];
        Roster.setDefaultSubscriptionMode(mode);
        Roster roster = getConnection().getRoster();
        if (roster != null) {
            roster.setSubscriptionMode(mode);
        }
    }
}
