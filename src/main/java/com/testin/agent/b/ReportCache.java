package com.testin.agent.b;

import android.content.Context;

import com.testin.agent.a.AgentApplication;
import com.testin.agent.c.ReportPacket;
import com.testin.agent.e.ErrorUtil;
import com.testin.agent.e.StorageUtil;

import java.io.File;

/**
 * The reports ErrorUtil.save kept, one file each, named by a number that grows with time.
 * getPending remembers the file it gave in AgentApplication.pendingId; an id of -1 means that one.
 */
public class ReportCache {
	private File dir;

	public ReportCache(Context context) {
		dir = StorageUtil.getDir(context);
	}

	// 最早的未发送记录，没有则为 null
	public ReportPacket getPending() {
		AgentApplication.pendingId = null;
		String[] names = dir.list();
		if (names == null)
			return null;
		for (String name : names) {
			long id = Long.parseLong(name);
			if (AgentApplication.pendingId == null || id < AgentApplication.pendingId)
				AgentApplication.pendingId = id;
		}
		if (AgentApplication.pendingId == null)
			return null;
		ErrorRecord report = ErrorUtil.load(new File(dir, String.valueOf(AgentApplication.pendingId)));
		if (report == null)
			return null;
		ReportPacket rp = new ReportPacket();
		if ("10".equals(report.getType())) {
			rp.setType("submit");
			rp.setContent(ErrorUtil.buildSubmitContent(report));
		} else {
			rp.setType("exception");
			rp.setContent(ErrorUtil.buildExceptionContent(report));
		}
		return rp;
	}

	// 已发送：删除
	public void markSent(long id) {
		new File(dir, String.valueOf(id == -1 ? AgentApplication.pendingId : id)).delete();
		AgentApplication.pendingId = null;
	}

	// 发送失败：保留到下次上报
	public void markFailed(long id) {
		AgentApplication.pendingId = null;
	}
}
