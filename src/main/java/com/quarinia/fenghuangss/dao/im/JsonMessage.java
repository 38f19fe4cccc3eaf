package com.quarinia.fenghuangss.dao.im;

import com.google.gson.Gson;

public class JsonMessage {

	public String nickname; //昵称
	public String avatar;   //头像
	
	public String group_avatar;//群头像
	
	public String body;  //消息字符串
	
	public String title; //标题
	public String mtype; //消息类型
	
	public float lat;    //纬度
	public float lng;    //经度
	
	public int source;   //来源
	
	public long time;    //时间戳
	public long syn;     //消息id
	/**
	 * Gson fills public fields by matching JSON keys to field names; keys absent from the JSON
	 * leave numeric fields at zero and strings null.
	 */
	public static JsonMessage parse(String json){
		JsonMessage jm = new JsonMessage();
		jm = new Gson().fromJson(json, JsonMessage.class);
		return jm;
	}
	
	

}
