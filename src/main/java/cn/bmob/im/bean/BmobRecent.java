/*
 * Holds one entry of a recent-conversations list: target id, user name, nickname, avatar, last
 * message text, time and an int type. Equality and hash code use only the user name, so in sets
 * and maps two entries with the same user name count as one, whatever their other fields.
 * compareTo orders entries by time alone, newest first. As a result, two entries with equal times
 * compare as 0 even when their user names differ. toString shows the nickname when set and the
 * user name otherwise.
 */
package cn.bmob.im.bean;

import java.io.Serializable;

public class BmobRecent implements Serializable,Comparable<BmobRecent>{

	private static final long serialVersionUID = 1L;
	
	private String targetid;//目标对象，用户id或者群聊id
	private String userName;//目标对象用户名
	private String nick;//目标对象昵称
	private String avatar;
	
	private String message;
	/**
	 * The only field compareTo reads, so it sets the position of the entry in a sorted list.
	 */
	private long time;
	private int type;
	
	public BmobRecent(){}
	
	public BmobRecent(String targetid,String userName,String nick,String avatar,String message,long time,int type){
		this.targetid=targetid;
		this.avatar=avatar;
		this.nick=nick;
		this.userName=userName;
		this.message=message;
		this.time=time;
		this.type=type;
	}
	

	@Override
	public int compareTo(BmobRecent other) {
		// Newer entries sort first because other is compared against this. For example, times
		// 5 and 9 give a positive result, so the entry at time 9 comes first.
		return other.time < this.time ? -1 : (other.time == this.time ? 0 : 1);
	}
	
	
	@Override
	public final boolean equals(Object obj) {
		if (obj==null||!(obj instanceof BmobRecent)){
			return false;
		}else{
			// Throws NullPointerException when this entry's userName is null; when only the other
			// entry's userName is null, the result is false.
			return getUserName().equals(((BmobRecent)obj).getUserName());
		}
	}
	
	
	@Override
	public final int hashCode() {
		// Built from the same userName that equals uses, so equal entries always get equal hashes;
		// for example, two entries for the same user with different times land in the same bucket.
		return getUserName().hashCode()*10;
	}
	

	public String getAvatar() {
		return avatar;
	}

	public String getMessage() {
		return message;
	}

	public String getNick() {
		return nick;
	}

	public String getTargetid() {
		return targetid;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}


	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}


	public void setMessage(String message) {
		this.message = message;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}


	@Override
	public final String toString() {
		// An empty nickname is not null, so it is returned as the empty string, not replaced by
		// the user name.
		if (nick==null){
			return userName;
		}else{
			return nick;
		}
	}


	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}

	public void setTime(long time) {
		this.time = time;
	}


	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Changing the user name of an entry already stored in a HashSet or HashMap changes its hash,
	 * and the collection can then no longer find it.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
