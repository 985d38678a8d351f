/*
 * Lazily creates one instance of a FileUtil subclass whose constructor caches the three directory
 * paths. The create and copy methods use those cached paths, fixed at the first singleton call,
 * while the existence, rename and delete methods recompute them from getSdCardPath on each call.
 * getRename asks isDownloadFileExists about candidate names in the file directory until one is
 * free.
 */
package com.dorremex.templib.utils;

import java.io.File;

/**
 * Builds the welvano, welvano/temp and welvano/file paths under the SD card root. Each
 * path is null whenever getSdCardPath returns null.
 */
public class EasyLinkFileUtil extends FileUtil {
	/**
	 * Created on the first singleton call and returned unchanged afterwards.
	 */
	private static EasyLinkFileUtil manager = null;
	private String easyLinkDirPath;// easylink文件夹目录
	private String fileDownloadTempPath;// 文件下载临时目录
	private String easyLinkFilePath;// 下载文件存放目录

	public static EasyLinkFileUtil singleton() {
		if (null == manager) {
			manager = new EasyLinkFileUtil();
		}
		return manager;
	}

	private EasyLinkFileUtil() {
		easyLinkDirPath = getEasyLinkDirPath();
		fileDownloadTempPath = getFileDownloadTempPath();
		easyLinkFilePath = getEasyLinkFilePath();
	}

	public String getEasyLinkDirPath() {
		String sdPath = getSdCardPath();
		if (null == sdPath) {
			return null;
		}
		return sdPath + "/welvano";
	}

	public String getFileDownloadTempPath() {
		String easyLinkDirPath = getEasyLinkDirPath();
		if (null == easyLinkDirPath) {
			return null;
		}
		return easyLinkDirPath + "/temp";
	}

	public String getEasyLinkFilePath() {
		String easyLinkDirPath = getEasyLinkDirPath();
		if (null == easyLinkDirPath) {
			return null;
		}
		return easyLinkDirPath + "/file";
	}

	/**
	 * 获取重命名后的文件名称
	 */
	public synchronized String getRename(String fileName) throws Exception {
		// Splits at the last dot, so report.pdf becomes report and pdf, and archive.tar.gz becomes
		// archive.tar and gz; a name without a dot keeps an empty extension, and a null name
		// throws NullPointerException here.
		int index = fileName.lastIndexOf(".");
		String startStr, endStr;
		if (index == -1) {
			startStr = fileName;
			endStr = "";
		} else {
			startStr = fileName.substring(0, index);
			endStr = fileName.substring(index + 1);
		}
		return getEasyLinkRename(startStr, endStr, 0);
	}

	/**
	 * Tries startStr.endStr first, then startStr-1.endStr, startStr-2.endStr and so on, recursing
	 * once per taken name: with report.pdf and report-1.pdf present, the result is report-2.pdf.
	 * When the file directory cannot be resolved, every check is false and the first candidate is
	 * returned.
	 */
	private String getEasyLinkRename(String startStr, String endStr, int i)
			throws Exception {
		String rename;
		if (i == 0) {
			rename = startStr + "." + endStr;
			if (isDownloadFileExists(rename)) {
				rename = getEasyLinkRename(startStr, endStr, 1);
			}
		} else {
			rename = startStr + "-" + i + "." + endStr;
			if (isDownloadFileExists(rename)) {
				rename = getEasyLinkRename(startStr, endStr, i + 1);
			}
		}
		return rename;
	}

	/**
	 * 判断easyLinking文件夹中的文件是否存在
	 */
	public boolean isELinkFileExists(String fileName) throws Exception {
		// Looks in the welvano root itself, not in the file subdirectory that isDownloadFileExists
		// checks.
		String filePath = getEasyLinkDirPath();
		if (null == filePath) {
			return false;
		}
		return isFileExists(filePath, fileName);
	}

	/**
	 * 判断下载文件是否存在
	 */
	public boolean isDownloadFileExists(String fileName) {
		String fileDir = getEasyLinkFilePath();
		if (null == fileDir) {
			return false;
		}
		return isFileExists(fileDir, fileName);
	}

	/**
	 * 在easyLinking文件夹中创建文件
	 */
	public File createFileInEasyLink(String fileName) throws Exception {
		if (null == easyLinkDirPath) {
			throw new Exception("无法找到easyLinking路径");
		} else {
			return createFile(easyLinkDirPath, fileName);
		}
	}

	/**
	 * 生产临时文件
	 */
	public File createTempFile(String fileName) throws Exception {
		if (null == fileDownloadTempPath) {
			throw new Exception("无法找到easyLinking/temp路径");
		} else {
			return createFile(fileDownloadTempPath, fileName);
		}
	}

	/**
	 * 拷贝临时文件至文件夹
	 */
	public void copyTemp2EasyLink(String tempName, String realName)
			throws Exception {
		// Builds both paths from the fields cached in the constructor, not from freshly computed
		// ones.
		copyFile(fileDownloadTempPath + "/" + tempName, easyLinkFilePath + "/"
				+ realName, true);
	}

	public void deleteTemp() {
		String tempPath = getFileDownloadTempPath();
		if (null == tempPath) {
			return;
		}
		delete(new File(tempPath));
	}

	public void deleteDownloadFile(String fileName) {
		delete(new File(getEasyLinkFilePath() + "/" + fileName));
	}
}
