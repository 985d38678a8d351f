/*
 * Holds the database file name, the column names and the CREATE statement used by the helper and
 * by the hand-built SQL in CompressCacheDB.
 */
package com.dorremex.imagecompressor;

class DBConstant {
    //数据库名
    static final String DB_NAME = "compresscache.db";
    //新建表格的sql语句的常量
    private static final String CREATE_TAB = " CREATE TABLE IF NOT EXISTS ";
    /**
     * These pieces carry their own spaces so the CREATE statement can be joined by plain
     * concatenation, e.g. " CREATE TABLE IF NOT EXISTS compresseCache ( _c_id INTEGER PRIMARY KEY
     * AUTOINCREMENT ,...".
     */
    private static final String PRIMARY_KEY = " PRIMARY KEY ";
    private static final String AUTO_INCREMENT = " AUTOINCREMENT ";
    private static final String INTEGER = " INTEGER ";
    private static final String TEXT = " TEXT ";
    private static final String DEFAULT = " DEFAULT ";
    private static final String NULL = " NULL ";
    private static final String NOT_NULL = " NOT NULL ";

    /**
     * 压缩缓存的常量
     */
    class CompresseCache {
        /**
         * CompressCacheDB reads query results with literal keys equal to the column names below,
         * so renaming a column means changing both places.
         */
        static final String TABLE_NAME = " compresseCache ";
        //自增主键
        static final String ID_INT = " _c_id ";
        //原始图片路径
        static final String ORIGINAL_PATH = "originalPath";
        //原始图片名称
        static final String ORIGINAL_FILENAME = "originalFileName";
        //原始图片的大小
        static final String ORIGINAL_FILESIZE = "originalFileSize";
        //原始图片的类型（.jpg/.png/.gif...）
        static final String SUFFIX = "suffix";
        //压缩后的图片地址
        static final String IMGURL = "imgUrl";
    }

    /**
     * 图片压缩缓存路径表
     */
    static final String CREATE_IMAGE_COMPRESS_CACHE_TABLE = CREATE_TAB + CompresseCache.TABLE_NAME + " ("
            + CompresseCache.ID_INT + INTEGER + PRIMARY_KEY + AUTO_INCREMENT + ","
            + CompresseCache.ORIGINAL_PATH + TEXT + ","
            + CompresseCache.ORIGINAL_FILENAME + TEXT + ","
            + CompresseCache.ORIGINAL_FILESIZE + TEXT + ","
            + CompresseCache.SUFFIX + TEXT + ","
            + CompresseCache.IMGURL + TEXT
            + ")";
}
