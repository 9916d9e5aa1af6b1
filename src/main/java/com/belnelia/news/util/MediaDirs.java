/*
 * Maps a media type to a directory under PhotoUtils' storage path: TYPE_MUSIC goes to the music
 * directory and every other value to the "other" directory. The directory is created when it does
 * not exist yet.
 */
package com.belnelia.news.util;

import java.io.File;

/**
 * @Describe 媒体类型文件路径
 */
public class MediaDirs {
    //个人音频
    public static int TYPE_MUSIC = 1;

    //个人音频默认路径
    public static String DIR_MUSIC = "media_music";
    public static String DIR_OTHER = "media_other";

    // 获取文件应该保存的路径
    public static File getMediaDir(int fileType){

        //个人音频的路径默认
        if (fileType == TYPE_MUSIC){
            // The directory name is appended to the storage path string as it is, with no
            // separator added here.
            File dir = new File(PhotoUtils.getStoragePath() + DIR_MUSIC);
            if (dir.exists()){
                return dir;
            }else {
                //创建目录
                dir.mkdirs();
                return dir;
            }
        }else {
            File dir = new File(PhotoUtils.getStoragePath() + DIR_OTHER);
            if (dir.exists()){
                return dir;
            }else {
                //创建目录
                dir.mkdirs();
                return dir;
            }
        }

    }
}
