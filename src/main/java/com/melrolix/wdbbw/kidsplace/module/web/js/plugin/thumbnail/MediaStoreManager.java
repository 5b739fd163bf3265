/*
 * Reads images from the device's external MediaStore, drops entries whose file is missing,
 * attaches thumbnail paths, and groups the results by bucket. Control runs
 * scanMediaStoreBucketList to scanMediaStoreBucketMap to scanMediaStoreImages, which calls
 * scanThumbnail and scanPhoto and joins their results on the image id. The only shared state is
 * the ContentResolver taken from the context at construction; each call runs fresh queries and
 * builds new collections, so no call order is required.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 照片处理类
 */

public class MediaStoreManager {
    public Context context;
    public ContentResolver resolver;

    public MediaStoreManager(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
    }

    /**
     * 扫描图片Bucket
     */
    public ArrayList<BucketEntity> scanMediaStoreBucketList() {
        // Bucket order follows HashMap iteration, not the newest-first order of the underlying
        // query, so callers should not rely on it.
        ArrayList<BucketEntity> photoBuckets = new ArrayList<>();

        HashMap<String, BucketEntity> photoBucketMap = scanMediaStoreBucketMap();
        for (Map.Entry<String, BucketEntity> entry : photoBucketMap.entrySet()) {
            photoBuckets.add(entry.getValue());
        }

        return photoBuckets;
    }

    /**
     * Builds one bucket per distinct bucket id, creating it the first time that id is seen and
     * appending each later photo with that id; photos inside a bucket keep the newest-first order
     * from scanPhoto. Example: photos A (bucket 1), B (bucket 2), C (bucket 1) give {1: [A, C], 2:
     * [B]}.
     */
    public HashMap<String, BucketEntity> scanMediaStoreBucketMap() {
        HashMap<String, BucketEntity> photoBucketMap = new HashMap<>();
        ArrayList<PhotoEntity> photoList = scanMediaStoreImages();
        BucketEntity photoBucket = null;
        for (int i = 0; i < photoList.size(); i++) {
            PhotoEntity photo = photoList.get(i);
            photoBucket = photoBucketMap.get(photo.getPhotoBucketID());
            if (photoBucket == null) {
                photoBucket = new BucketEntity();
                photoBucket.setBucketId(photo.getPhotoBucketID());
                photoBucket.setBucketName(photo.getPhotoBucketName());
                photoBucket.setPhotoList(new ArrayList<PhotoEntity>());
                photoBucketMap.put(photo.getPhotoBucketID(), photoBucket);
            }
            photoBucket.getPhotoList().add(photo);
        }
        return photoBucketMap;
    }

    /**
     * Returns every photo whose file still exists on disk, newest first, with thumbnailPath set
     * only when the thumbnail table has a path for that image id and that thumbnail file also
     * exists; otherwise thumbnailPath stays null.
     */
    public ArrayList<PhotoEntity> scanMediaStoreImages() {
        //  扫描缩略图
        HashMap<String, String> thumbnailMap = scanThumbnail();
        // 扫描图片
        ArrayList<PhotoEntity> photoList = scanPhoto();

        // Uses the iterator's remove so entries can be dropped while walking the list; removing
        // through the list inside a for-each loop would throw ConcurrentModificationException.
        Iterator iterator = photoList.iterator();
        while (iterator.hasNext()) {
            PhotoEntity photoEntity = (PhotoEntity) iterator.next();
            File file = new File(photoEntity.getPhotoPath());
            // 判断文件是否存在
            if (!file.exists()) {
                iterator.remove();
            }
        }

        String path = null;
        for (int i = 0; i < photoList.size(); i++) {
            String photoID = (photoList.get(i)).getPhotoID();
            // Keys are thumbnail IMAGE_ID strings, compared with the Media _ID read in scanPhoto;
            // a photo without a thumbnail row is left unchanged.
            if (thumbnailMap.containsKey(photoID)) {
                 path = thumbnailMap.get(photoID);
                if (new File(path).exists()) {
                    photoList.get(i).setThumbnailPath(path);
                }
            }

        }
        return photoList;
    }

    /**
     * Queries all external images sorted by DATE_ADDED descending and copies each row's columns
     * into a PhotoEntity as strings, so date and size values are kept as text.
     */
    private ArrayList<PhotoEntity> scanPhoto() {
        final String[] columns = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE};

        final String orderBy = MediaStore.Images.Media.DATE_ADDED;

        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy + " desc");

        ArrayList<PhotoEntity> photoList = new ArrayList<>();

        while (cursor.moveToNext()) {
            PhotoEntity photoEntity = new PhotoEntity();

            String photoID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String photoBucketID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
            String photoBucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String photoAddDate = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            String photoModifiedDate = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            String photoDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String photoSize = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

            photoEntity.setPhotoID(photoID);
            photoEntity.setPhotoBucketID(photoBucketID);
            photoEntity.setPhotoBucketName(photoBucketName);
            photoEntity.setPhotoDisplayName(photoDisplayName);
            photoEntity.setPhotoPath(photoPath);
            photoEntity.setPhotoSize(photoSize);
            photoEntity.setPhotoAddDate(photoAddDate);
            photoEntity.setPhotoModifiedDate(photoModifiedDate);
            photoList.add(photoEntity);
        }
        // Closing after the loop releases the cursor's resources; skipping it would leak them on
        // each scan.
        cursor.close();
        return photoList;
    }

    /**
     * 扫描缩略图
     */
    private HashMap<String, String> scanThumbnail() {
        final String[] columns = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.DATA,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.WIDTH,
                MediaStore.Images.Thumbnails.HEIGHT};

        Cursor cursor = resolver.query(
                MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                columns, null, null, null);

        HashMap<String, String> thumbnailMap = new HashMap<>();

        while (cursor.moveToNext()) {
            String thumbnailPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
            String imageID = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
            // Rows with an empty path are skipped; when several thumbnail rows share an image id,
            // the row read later replaces the earlier one, and since no sort order is requested,
            // which row wins depends on the provider.
            if (!TextUtils.isEmpty(thumbnailPath)) {
                thumbnailMap.put(imageID, thumbnailPath);
            }
        }
        cursor.close();
        return thumbnailMap;
    }
}
