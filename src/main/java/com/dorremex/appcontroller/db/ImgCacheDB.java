/*
 * Caches upload results for local images in the imgUploadCache table, keyed by original file path
 * and size, so an image that was already uploaded can be found again with its remote URL and
 * thumbnail. addImgCacheDB calls isExistPath and then either updates or inserts. getImgCacheDB
 * reads the cached name, suffix, thumbnail and URL back into a new ImgCompressPath. Sizes are
 * written and compared as text, built with + "".
 */
package com.dorremex.appcontroller.db;

import com.dorremex.appcontroller.base.app.BaseApplication;
import com.dorremex.easylinkingutils.utils.XLog;
import com.dorremex.imagecompressor.bean.ImgCompressPath;

import java.util.List;
import java.util.Map;

public class ImgCacheDB {

	/** 表名称 */
	private static final String TABLE_NAME = "imgUploadCache";
	
	/** 主键 */
	private static final String ID_INT = "_c_id";
	
	/** 图片地址 */
	private static final String ORIGINAL_PATH = "originalPath" ;
	
	/** 图片名称 */
	private static final String ORIGINAL_FILENAME = "originalFileName" ;
	
	/** 图片大小 */
	private static final String ORIGINAL_FILESIZE = "originalFileSize" ;
	
	/** 图片格式 */
	private static final String SUFFIX = "suffix";
	
	/** 图片缩略图 */
	private static final String THUMBNAIL = "thumbnail" ;
	
	/** 远程地址 */
	private static final String IMGURL = "imgUrl" ;

/*************** 建表语句的常量 ****************/

	/** 主键 */
	private static final String PRIMARY_KEY = " PRIMARY KEY ";

	/** 默认值 */
	private static final String DEFAULT = " DEFAULT ";

	/** 为null */
	private static final String NULL = " NULL ";

	/** 不为null */
	private static final String NOT_NULL = " NOT NULL ";

	/** 自增长 */
	private static final String AUTO_INCREMENT = " AUTOINCREMENT ";

	private static final String TEXT = " TEXT ";

	private static final String INTEGER = " INTEGER ";

	private static final String CREATE_TAB = " CREATE TABLE IF NOT EXISTS ";
	
	/**
	 * Builds the table from the column constants: _c_id is an autoincrementing integer key and
	 * every other column is TEXT, so the file size is stored as a string.
	 */
	static final String CREATE_IMAGE_CACHE_TABLE = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" 
			+ ID_INT + INTEGER + PRIMARY_KEY + AUTO_INCREMENT + ","
			+ ORIGINAL_PATH + TEXT + ","
			+ ORIGINAL_FILENAME + TEXT + ","
			+ ORIGINAL_FILESIZE + TEXT + ","
			+ SUFFIX + TEXT + ","
			+ THUMBNAIL + TEXT + ","
			+ IMGURL + TEXT + 
			")";

	private DBOperator mDBM ;
	
	public ImgCacheDB(){
		// The database context comes from the application-wide BaseApplication.bsnContext holder.
		mDBM = new DBOperator(BaseApplication.bsnContext.get());
	}
	
	public boolean isExistPath(ImgCompressPath bean){
		
		String sql = " select * from imgUploadCache where originalPath =? and originalFileSize =? ";
		String params[] = new String[]{ bean.getOriginalPath() , bean.getOriginalFileSize()+"" };
		
		int count = mDBM.getCount(sql, params);
		
		// A row counts as present only when both path and size match, so the same path with a new
		// size, such as an edited file, gives false.
		return count ==0 ? false : true ;
	}
	
	public void addImgCacheDB(ImgCompressPath bean){
		// A path that is stored with a different size misses isExistPath, so a second row is
		// inserted instead of updating the first.
		if ( isExistPath(bean)){
			updateImgCacheDB(bean);
		} else {
			String sql = "insert into imgUploadCache ( originalPath , originalFileName "
					   + ", suffix , originalFileSize , thumbnail , imgUrl ) values(?,?,?,?,?,?)";
			
			Object[] params = new Object[] {
					bean.getOriginalPath(),
					bean.getOriginalFileName(),
					bean.getSuffix(),
					bean.getOriginalFileSize()+"",
					bean.getThumbnail(),
					bean.getImgUrl()
			};
			
			mDBM.operator(sql, params);
		}
	}
	
	private void updateImgCacheDB(ImgCompressPath bean){
		
		// The update matches on originalPath alone, so it rewrites every row with that path,
		// including rows stored with other sizes.
		String sql = "update imgUploadCache set imgUrl =?, originalFileSize =?, thumbnail =? where originalPath =? ";
		
		Object[] params = new Object[] {
				bean.getImgUrl(),
				bean.getOriginalFileSize()+"",
				bean.getThumbnail(),
				bean.getOriginalPath()
		};
		
		XLog.e("updateImgCacheDB", sql);
		
		mDBM.operator(sql, params);
		
	}
	
	public ImgCompressPath getImgCacheDB(ImgCompressPath bean){
		// When no row matches, this empty bean is returned, never null, and the file size is not
		// copied into the result.
		ImgCompressPath response = new ImgCompressPath();
		
		String sql = " select * from imgUploadCache where originalPath =? and originalFileSize =? ";
		String params[] = new String[]{ bean.getOriginalPath() , bean.getOriginalFileSize() +""  };
		String clo[] = new String[]{ ORIGINAL_FILENAME , SUFFIX , THUMBNAIL , IMGURL };
		
		List<Map> resList = mDBM.query(sql, params, clo);
		
		if (resList != null && resList.size() > 0){
			
			response.setOriginalPath(bean.getOriginalPath());
			response.setOriginalFileName(String.valueOf(resList.get(0).get(ORIGINAL_FILENAME)));
			response.setSuffix(String.valueOf(resList.get(0).get(SUFFIX)));
			response.setImgUrl(String.valueOf(resList.get(0).get(IMGURL)));
			response.setThumbnail(String.valueOf(resList.get(0).get(THUMBNAIL)));
		}
		
		return response;
	}


}
