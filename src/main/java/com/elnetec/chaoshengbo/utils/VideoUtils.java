/*
 * Extracts a single video frame as a Bitmap, picking the source by path. Paths starting with
 * "http" go through the network variant and anything else through the local one. Both open a
 * MediaMetadataRetriever, read one frame at the default time and release the retriever in a
 * finally block. Their error handling differs: the local variant lets setDataSource exceptions
 * reach the caller, while the network variant catches them and returns null.
 */
package com.elnetec.chaoshengbo.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;

import java.util.HashMap;

public class VideoUtils {
	
    private static final int MINI_KIND = 1;
    private static final int MIDDLE_KIND = 3;
    
    
    public static Bitmap getVideoImage(String path,int width, int height)
    {
      Bitmap bitmap = null;
      // The prefix check is case-sensitive and also matches "https". A null path throws
      // NullPointerException.
      if (path.startsWith("http") ) 
      {
       bitmap = createVideoNetThumbnail(path,width,height);
      }else
      {
    	  bitmap = createVideoLocalThumbnail(path,width,height);
      }
      
      return bitmap;
    }
    
    
    /**
     * 获取本地视频文件截图
     * @param path
     * @return
     */
    private static Bitmap createVideoLocalThumbnail(String path,int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // Exceptions here, such as IllegalArgumentException for an unreadable path, propagate
            // to the caller after the retriever is released.
            retriever.setDataSource(path);
            //获取一帧图片
            bitmap = retriever.getFrameAtTime();
        } finally {
            try {
                // Releasing in finally frees the native retriever even when reading fails.
                // IOException is caught because release() declares it on newer API levels.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }
 
    /**
     * 获取网络视频文件截图
     * @param videoPath
     * @param width
     * @param height
     * @return
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static Bitmap createVideoNetThumbnail(String videoPath, int width,int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int kind = VideoUtils.MINI_KIND;
        try {
            // On API 14 and later, the overload taking a header map is used with an empty map to
            // open the URL.
            if (Build.VERSION.SDK_INT >= 14) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            //优先解析关键帧
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
 
        if (kind == VideoUtils.MIDDLE_KIND && null != bitmap) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        
        // Null when the data source could not be opened or no frame could be decoded.
        return bitmap;
    }
}
