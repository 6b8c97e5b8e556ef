package com.selmelia.android.powersdk.im.interfaces;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Resourcepart;

/**
 * Room event listener. Overloads without a participant describe changes to this client's own
 * occupant in the room. Overloads taking an EntityFullJid describe another occupant, addressed by
 * room plus nickname. Implementations must supply every method, since none has a default.
 */
public interface RoomUserStatusCallback
{

	/**
	 * User was kicked.
	 *
	 * @param reason
	 *            the reason provided by the admin to kick the user.
	 * @param actor
	 *            the entity that preformed the kick.
	 */
	void kicked(EntityFullJid participant, Jid actor, String reason);
	
	/**
	 * An administrator or owner of the room banned the participant.
	 *
	 * @param reason
	 *            the reason provided by the administrator to ban the occupant.
	 * @param actor
	 *            the entity that preformed the ban.
	 */
	void banned(EntityFullJid participant, Jid actor, String reason);
	
    /**
     * A new occupant has joined the room.
     * 
     * @param participant
     *            the occupant that has just joined the room.
     */
	void joined(EntityFullJid participant);
	
    /**
     * The occupant has left the room on its own.
     * 
     * @param participant
     *            the occupant that has left the room.
     */
	void left(EntityFullJid participant);
	
    /**
     * This participant has granted his/her voice.
     */
	void voiceGranted();

    /**
     * This participant has granted voice to another user.
     * 
     * @param participant
     *            the occupant that was granted voice.
     */
	void voiceGranted(EntityFullJid participant);

    /**
     * This participant has revoked his/her voice.
     */
	void voiceRevoked();

    /**
     * An administrator has revoked another user's voice.
     * 
     * @param participant
     *            the occupant that was revoked voice.
     */
	void voiceRevoked(EntityFullJid participant);
	
    /**
     * A user was granted membership status. Typically an administrator will grant this status.
     */
	void membershipGranted();

    /**
     * An administrator has granted another user membership.
     * 
     * @param participant
     *            the occupant that was granted membership.
     */
	void membershipGranted(EntityFullJid participant);

    /**
     * This participant has lost membership status.
     */
	void membershipRevoked();

    /**
     * An administrator has revoked another user's membership.
     * 
     * @param participant
     *            the occupant that was revoked membership.
     */
	void membershipRevoked(EntityFullJid participant);
	
    /**
     * This participant has granted his/her moderator status.
     */
	void moderatorGranted();

    /**
     * This participant has granted moderator status to another user.
     * 
     * @param participant
     *            the occupant that was granted moderator status.
     */
	void moderatorGranted(EntityFullJid participant);

    /**
     * This participant has lost his/her moderator status.
     */
	void moderatorRevoked();

    /**
     * An administrator has revoked another user's moderator status.
     * 
     * @param participant
     *            the occupant that was revoked moderator status.
     */
	void moderatorRevoked(EntityFullJid participant);
	
    /**
     * This participant has granted his/her owner status.
     */
	void ownershipGranted();

    /**
     * This participant has granted owner status to another user.
     * 
     * @param participant
     *            the occupant that was granted owner status.
     */
	void ownershipGranted(EntityFullJid participant);

    /**
     * This participant has lost his/her owner status.
     */
	void ownershipRevoked();

    /**
     * An administrator has revoked another user's owner status.
     * 
     * @param participant
     *            the occupant that was revoked owner status.
     */
	void ownershipRevoked(EntityFullJid participant);
	
    /**
     * This participant has been granted administrator status.
     */
	void adminGranted();

    /**
     * Administrator has granted to another user administrator status.
     * 
     * @param participant
     *            the occupant that was granted administrator status.
     */
	void adminGranted(EntityFullJid participant);

    /**
     * This participant's administrator status has been revoked.
     */
	void adminRevoked();

    /**
     * An administrator has revoked another user's administrator status.
     * 
     * @param participant
     *            the occupant that was revoked administrator status.
     */
	void adminRevoked(EntityFullJid participant);
	
    /**
     * The occupant changed his/her nickname in the room.
     * 
     * @param participant
     *            the occupant that has just changed his nickname.
     * @param newNickname
     *            the new nickname he is using now.
     */
	void nicknameChanged(EntityFullJid participant, Resourcepart newNickname);

    /**
     * This client was kicked from the room; actor is the entity that kicked it and reason is the
     * text it gave.
     */
    void kicked(Jid actor, String reason);

    /**
     * This client was banned from the room, with the banning entity and its stated reason.
     */
    void banned(Jid actor, String reason);
    
    void parted(EntityFullJid participant);
    
    /**
     * The room was destroyed. alternateMUC is the replacement room the destroyer named, if any,
     * and reason is its stated text.
     */
    void roomDestroyed(MultiUserChat alternateMUC, String reason);
    
    /**
     * This client was removed from the room; mucUser carries the MUC extension of the presence
     * that announced the removal, from which the cause can be read.
     */
    void removed(MUCUser mucUser, Presence presence);
    
}
