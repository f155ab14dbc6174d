/*
 * Wraps a report's content object under a type name and serialises both as one two-key JSON
 * object.
 */
package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

// 上报包："submit" 崩溃，"exception" 异常
public class ReportPacket {
	private String type;
	private JSONObject content;

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(JSONObject content) {
		this.content = content;
	}

	/**
	 * A null type or content is left out, since JSONObject.put with a null value removes the key.
	 */
	public JSONObject toJson() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("type", type);
			jo.put("content", content);
		} catch (JSONException e) {
		}
		return jo;
	}
}
