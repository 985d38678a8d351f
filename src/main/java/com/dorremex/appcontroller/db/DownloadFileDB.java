/*
 * Keeps a per-user record of file downloads in the downloadList table. Each query and update binds
 * userId to the current user's ref business id from GlobalVar. writeRequest creates or resets a
 * record keyed by url, message id and chat id. The status is then moved by tag: downloading writes
 * 1, downloadSuccess 2, downloadFail 3, fileLost 4 (by locationName), and a reset from
 * writeRequest writes 5. The list and lookup methods turn query rows into DownloadInfo objects
 * through analysis.
 */
package com.dorremex.appcontroller.db;

import android.content.Context;

import com.dorremex.appcontroller.bean.DownloadInfo;
import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.templib.utils.EasyLinkFileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadFileDB {

	private static final String TAG = DownloadFileDB.class.getSimpleName();
	public DBOperator dbOperator;

	public DownloadFileDB(Context context) {
		dbOperator = new DBOperator(context);
	}


	/**
	 * 函数说明：在执行操作前发布请求，此时下载任务并不存在
	 */
	public void writeRequest(String originalName, String tempName, String suffix, Integer _M_id, String chatId, Long size, String url, String tag) {

		// A record is identified by url, _M_id and chatId. -100 means no match, so a row is
		// inserted. Otherwise the row is rewritten and reset to status 5. The lookup and the
		// update are both limited to the current user's rows.
		int _D_id = get_D_id(url, _M_id, chatId);
		if (_D_id == -100) {
			// The insert sets neither _status nor locationName.
			String sql = "insert into downloadList(originalName,tempName,suffix,_M_id,chatId,size,url,tag,time, userId) values(?,?,?,?,?,?,?,?,?,?)";
			Object[] object = new Object[]{originalName, tempName, suffix, _M_id, chatId, size, url, tag
					, System.currentTimeMillis(), GlobalVar.getUserInfo().getRefBusinessId()};
			dbOperator.execute(sql, object);
		} else {
			String sql = "UPDATE downloadList SET  originalName = ? , tempName = ? , suffix = ?, _M_id = ? , chatId = ? , size = ? , url = ? , tag = ? , _status = 5 ," +
					"time = ?  WHERE _D_id = ? AND  userId = ?";
			Object[] objects = new Object[]{originalName, tempName, suffix, _M_id, chatId, size, url, tag
					, System.currentTimeMillis(), _D_id, GlobalVar.getUserInfo().getRefBusinessId()};
			dbOperator.execute(sql, objects);
		}
	}

	/**
	 * Returns the _D_id of the first matching row. If the same url, message and chat appear in
	 * more than one row, only the first row found is reused.
	 */
	private int get_D_id(String url, Integer _M_id, String chatId) {
		String sql = "SELECT * FROM downloadList WHERE  url = ? AND _M_id = ? AND chatId = ? AND userId = ? ";
		String[] objects = new String[]{url, _M_id + "", chatId, GlobalVar.getUserInfo().getRefBusinessId()};
		String[] colums = new String[]{"_D_id"};

		List<Map> list = dbOperator.query(sql, objects, colums);
		if (list == null || list.size() == 0) {
			return -100;
		} else {
			// The id comes back as a map value and is read by parsing its text form.
			return Integer.valueOf(String.valueOf(list.get(0).get("_D_id")));
		}
	}


	/**
	 * 删除chatId相关项
	 */
	public void deleteByChatId(String chatId) {
		String sql = "DELETE FROM downloadList WHERE chatId =? AND userId = ?";
		String[] objects = new String[]{chatId, GlobalVar.getUserInfo().getRefBusinessId()};
		dbOperator.operator(sql, objects);
	}

	/**
	 * 更新下载状态
	 */
	private int updateStatus(String tag, Integer status) {
		// Returns what execute returns. The success and fail paths below act only when it is above
		// 0.
		String sql = "UPDATE downloadList SET _status = ? ,time = ? WHERE tag = ? And  userId =?";
		Object[] objects = new Object[]{status, System.currentTimeMillis(), tag, GlobalVar.getUserInfo().getRefBusinessId()};
		return dbOperator.execute(sql, objects);
	}

	private void deleteTag(String tag) {
		// Clearing the tag to an empty string stops later tag-based calls from matching this row.
		String sql = "UPDATE downloadList SET tag ='' WHERE tag =? AND  userId = ?";
		Object[] objects = new Object[]{tag, GlobalVar.getUserInfo().getRefBusinessId()};

		dbOperator.execute(sql, objects);
	}

	/**
	 * 下载中
	 */
	public void downloading(String tag) {
		// The tag is kept here, so later success, fail or location updates can still find the row.
		updateStatus(tag, 1);
	}

	/**
	 * 修改状态为成功
	 */
	public void downloadSuccess(String tag) {
		// The status must be written before the tag is cleared, because the update finds the row
		// by its tag. After this the row can no longer be reached by tag.
		if (updateStatus(tag, 2) > 0)
			deleteTag(tag);
	}

	/**
	 * 文件下载失败
	 */
	public void downloadFail(String tag) {
		if (updateStatus(tag, 3) > 0)
			deleteTag(tag);
	}

	/**
	 * 文件丢失
	 */
	public void fileLost(String locationName) {
		// Matched by locationName, since the tag may already have been cleared once the download
		// finished.
		String sql = "UPDATE downloadList SET _status=4,time = ? WHERE locationName=? AND userId = ?";
		dbOperator.execute(sql, new Object[]{System.currentTimeMillis(), locationName
				, GlobalVar.getUserInfo().getRefBusinessId()});
	}

	public List<DownloadInfo> getAllListSort() {
		// Active rows (status 1, then 5) come first, followed by the finished rows.
		// getDownloadList builds a new ArrayList each time, so appending to it leaves the table
		// untouched.
		List<DownloadInfo> info = getDownloadList();
		info.addAll(getFinishList());

		return info;
	}

	public List<DownloadInfo> getAllList() {
		String sql = "SELECT * FROM downloadList WHERE userId = ?";
		String[] colums = new String[]{
				"tag", "url", "originalName", "size", "chatId", "_M_id", "_status", "locationName",
				"suffix", "tempName", "time"
		};
		List<DownloadInfo> list = analysis(dbOperator.query(sql,
				new String[]{GlobalVar.getUserInfo().getRefBusinessId()}, colums));
		return list;
	}
	public List<DownloadInfo> getAllListSortByTime() {
		// Rows are sorted by time ascending, oldest first. time is changed by each status update,
		// not only when the record is created.
		String sql = "SELECT * FROM downloadList WHERE userId = ? ORDER BY time ";
		String[] colums = new String[]{
				"tag", "url", "originalName", "size", "chatId", "_M_id", "_status", "locationName",
				"suffix", "tempName", "time"
		};
		List<DownloadInfo> list = analysis(dbOperator.query(sql,
				new String[]{GlobalVar.getUserInfo().getRefBusinessId()}, colums));
		return list;
	}
	public List<DownloadInfo> getDownloadList() {
		// Ordering by _status puts rows at 1 before rows at 5.
		String sql = "SELECT * FROM downloadList WHERE (_status = 1 OR _status = 5) AND userId=? ORDER BY _status ";
		String[] colums = new String[]{
				"tag", "url", "originalName", "size", "chatId", "_M_id", "_status", "locationName",
				"suffix", "tempName", "time"
		};
		return analysis(dbOperator.query(sql, new String[]{GlobalVar.getUserInfo().getRefBusinessId()}, colums));
	}

	private List<DownloadInfo> analysis(List<Map> list) {
		List<DownloadInfo> downloadInfos = new ArrayList<>();
		for (Map map : list) {
			DownloadInfo info = new DownloadInfo(String.valueOf(map.get("tag")));
			// The temp path comes from EasyLinkFileUtil for every entry and is not read from the
			// row.
			info.setLocationTempPath(EasyLinkFileUtil.singleton().getFileDownloadTempPath());
			info.setUrl(String.valueOf(map.get("url")));
			info.setOriginalName(String.valueOf(map.get("originalName")));
			// size, _M_id, _status and time are parsed from their text form, so a null in any of
			// them makes the parse throw.
			info.setSize(Long.valueOf(String.valueOf(map.get("size"))));
			info.setChatId(String.valueOf(map.get("chatId")));
			info.set_M_id(Integer.valueOf(String.valueOf(map.get("_M_id"))));
			info.set_status(Integer.valueOf(String.valueOf(map.get("_status"))));
			info.setLocationName(String.valueOf(map.get("locationName")));
			info.setSuffix(String.valueOf(map.get("suffix")));
			info.setTempName(String.valueOf(map.get("tempName")));
			info.setTime(Long.valueOf(String.valueOf(map.get("time"))));
			downloadInfos.add(info);
		}
		return downloadInfos;
	}

	public List<DownloadInfo> getFinishList() {
		// Catches every status except 1 and 5, including 2, 3 and 4. A row whose _status is NULL
		// fails both comparisons in SQL, so it appears neither here nor in getDownloadList.
		String sql = "SELECT * FROM downloadList WHERE _status != 1 AND _status != 5 AND userId=? ORDER BY _status";
		String[] colums = new String[]{
				"tag", "url", "originalName", "size", "chatId", "_M_id", "_status", "locationName",
				"suffix", "tempName", "time"
		};
		List<DownloadInfo> list = analysis(dbOperator.query(sql,
				new String[]{GlobalVar.getUserInfo().getRefBusinessId()}, colums));
		return list;
	}

	public List<DownloadInfo> getSuccessList() {
		String sql = "SELECT * FROM downloadList WHERE _status = 2 AND userId=? ";
		String[] colums = new String[]{
				"tag", "url", "originalName", "size", "chatId", "_M_id", "_status", "locationName",
				"suffix", "tempName", "time"
		};
		List<DownloadInfo> list = analysis(dbOperator.query(sql,
				new String[]{GlobalVar.getUserInfo().getRefBusinessId()}, colums));
		return list;
	}

	public void updateLocationName(String tag, String locationName) {
		// Matched by tag, so this must run before downloadSuccess or downloadFail clears the tag.
		// Otherwise no row is updated.
		String sql = "UPDATE downloadList SET locationName = ? WHERE tag = ? AND userId = ?";
		Object[] objects = new Object[]{locationName, tag, GlobalVar.getUserInfo().getRefBusinessId()};
		dbOperator.execute(sql, objects);
	}

	public int checkStatus(String url, String chatId, Integer _M_id) {
		String sql = "SELECT _status FROM downloadList WHERE url=? AND chatId =? And _M_id =? AND userId = ?";
		String[] params = new String[]{url, chatId, _M_id + "", GlobalVar.getUserInfo().getRefBusinessId()};
		String[] colums = new String[]{"_status"};
		List<Map> list = dbOperator.query(sql, params, colums);
		// 0 is returned when no row matches, which no status writer in this class uses.
		if (list == null || list.size() == 0) {
			return 0;
		}
		return Integer.valueOf(String.valueOf(list.get(0).get("_status")));

	}

	public int checkStatus(String url) {
		// Ignores chat and message, so with several rows for one url the status of whichever row
		// comes first is returned.
		String sql = "SELECT _status FROM downloadList WHERE url=? AND userId = ?";
		String[] params = new String[]{url, GlobalVar.getUserInfo().getRefBusinessId()};
		String[] colums = new String[]{"_status"};
		List<Map> list = dbOperator.query(sql, params, colums);
		if (list == null || list.size() == 0) {
			return 0;
		}
		return Integer.valueOf(String.valueOf(list.get(0).get("_status")));
	}

	public DownloadInfo getInfo(String url, String chatId, Integer _M_id) {
		String sql = "SELECT * FROM downloadList WHERE url=? AND chatId =? And _M_id =? AND userId = ? ";
		String[] params = new String[]{url, chatId, _M_id + "", GlobalVar.getUserInfo().getRefBusinessId()};
		String[] colums = new String[]{
				"tag", "url", "originalName", "size", "chatId", "_M_id", "_status", "locationName",
				"suffix", "tempName", "time"
		};
		List<DownloadInfo> infos = analysis(dbOperator.query(sql, params, colums));
		// Returns null when nothing matches, or else the first row found.
		return infos.size() <= 0 ? null : infos.get(0);
	}


	public void deleteByLocationName(String locationName) {
		String sql = "DELETE FROM downloadList WHERE locationName = ? AND userId = ?";
		String[] objects = new String[]{locationName, GlobalVar.getUserInfo().getRefBusinessId()};
		dbOperator.operator(sql, objects);
	}

}
