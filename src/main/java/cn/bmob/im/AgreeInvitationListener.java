/*
 * Finishes accepting a friend invitation after the remote update succeeds. It updates the stored
 * agree message for the sender's name, sends an ADD_AGREE tag message to the sender's id, saves
 * the sender as a local contact and only then reports success.
 */
package cn.bmob.im;

import cn.bmob.im.bean.BmobInvitation;
import cn.bmob.im.db.BmobDB;
import cn.bmob.im.inteface.MsgTag;
import cn.bmob.v3.listener.UpdateListener;

final class AgreeInvitationListener implements UpdateListener {
    private BmobUserManager userManager;
    private final BmobInvitation invitation;
    private final UpdateListener listener;
    
    AgreeInvitationListener(
            BmobUserManager arg0,
            final BmobInvitation invitation,
            final UpdateListener listener) {
        this.userManager = arg0;
        this.invitation = invitation;
        this.listener = listener;
    }
    
    @Override
    public void onFailure(int arg0, String arg1) {
        this.listener.onFailure(arg0, arg1);
    }
    
    @Override
    public void onSuccess() {
        BmobDB.create(this.userManager.context).updateAgreeMessage(this.invitation.getFromname());
        BmobChatManager.getInstance(this.userManager.context).sendTagMessage(MsgTag.ADD_AGREE, this.invitation.getFromid());
        BmobDB.create(this.userManager.context).saveContact(this.invitation);
        // The caller hears of success only after all three local steps have run; errors skip them
        // and are forwarded unchanged.
        this.listener.onSuccess();
    }
}
