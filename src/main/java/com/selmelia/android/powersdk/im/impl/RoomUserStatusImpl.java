/*
 * Implements the room occupant and role-change callbacks for a single chat room, whose id is given
 * once at construction. Every event method has an empty body, whether it reports joins, leaves,
 * kicks, bans, voice, membership, moderator, ownership or admin changes, nickname changes, removal
 * or room destruction. An instance therefore only carries its room id for the code that registers
 * it, which reads the id back through getRoomId.
 */
package com.selmelia.android.powersdk.im.impl;

import com.selmelia.android.powersdk.im.interfaces.RoomUserStatusCallback;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Resourcepart;

public class RoomUserStatusImpl implements RoomUserStatusCallback
{
	/**
	 * Set only by the constructor and never reassigned in this class. getRoomId returns it as
	 * given, including null.
	 */
	private String roomId;
	
	public RoomUserStatusImpl(String roomId) {
		this.roomId = roomId;
	}
	
	public String getRoomId()
	{
		return this.roomId;
	}

	/**
	 * Overloads that take an EntityFullJid name the affected occupant. The shorter kicked and
	 * banned forms further down take only the actor and reason.
	 */
	@Override
	public void kicked(EntityFullJid participant, Jid actor, String reason) {
		
	}

	@Override
	public void left(EntityFullJid participant) {
		
	}

	@Override
	public void joined(EntityFullJid participant) {
		
	}

	@Override
	public void voiceGranted() {
		
	}

	@Override
	public void voiceGranted(EntityFullJid participant) {
		
	}

	@Override
	public void voiceRevoked() {
		
	}

	@Override
	public void voiceRevoked(EntityFullJid participant) {
		
	}

	@Override
	public void banned(EntityFullJid participant, Jid actor, String reason) {
		
	}

	@Override
	public void membershipGranted() {
		
	}

	@Override
	public void membershipGranted(EntityFullJid participant) {
		
	}

	@Override
	public void membershipRevoked() {
		
	}

	@Override
	public void membershipRevoked(EntityFullJid participant) {
		
	}

	@Override
	public void moderatorGranted() {
		
	}

	@Override
	public void moderatorGranted(EntityFullJid participant) {
		
	}

	@Override
	public void moderatorRevoked() {
		
	}

	@Override
	public void moderatorRevoked(EntityFullJid participant) {
		
	}

	@Override
	public void ownershipGranted() {
		
	}

	@Override
	public void ownershipGranted(EntityFullJid participant) {
		
	}

	@Override
	public void ownershipRevoked() {
		
	}

	@Override
	public void ownershipRevoked(EntityFullJid participant) {
		
	}

	@Override
	public void adminGranted() {
		
	}

	@Override
	public void adminGranted(EntityFullJid participant) {
		
	}

	@Override
	public void adminRevoked() {
		
	}

	@Override
	public void adminRevoked(EntityFullJid participant) {
		
	}

	@Override
	public void nicknameChanged(EntityFullJid participant, Resourcepart newNickname) {
		
	}

	@Override
	public void kicked(Jid actor, String reason) {
		
	}

	@Override
	public void banned(Jid actor, String reason) {
		
	}

	@Override
	public void parted(EntityFullJid participant) {
		
	}

	/**
	 * alternateMUC and reason come from the interface signature; nothing here reads them.
	 */
	@Override
	public void roomDestroyed(MultiUserChat alternateMUC, String reason) {
		
	}

	/**
	 * Receives both the MUC user extension and the presence stanza that carried it, but the body
	 * reads neither.
	 */
	@Override
	public void removed(MUCUser mucUser, Presence presence) {
		
	}

}
