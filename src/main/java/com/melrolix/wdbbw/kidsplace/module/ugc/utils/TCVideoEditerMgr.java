/*
 * Reads the path, display name and duration of every video in the device's external media store,
 * newest first, as TCVideoFileEntity objects. A single shared instance is created on first use and
 * keeps only the application context. Each call to getAllVideo runs a fresh query, so its result
 * reflects the store at that moment.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melrolix.wdbbw.kidsplace.module.ugc.entity.TCVideoFileEntity;

import java.util.ArrayList;

/**
 * Lists the videos of the device's media store, newest first.
 */
public class TCVideoEditerMgr {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static TCVideoEditerMgr instance;
    private final Context context;

    private TCVideoEditerMgr(Context context) {
        // Keeping the application context instead of the caller's means the singleton does not
        // hold on to an Activity after it closes.
        this.context = context.getApplicationContext();
    }

    public static synchronized TCVideoEditerMgr getInstance(Context context) {
        if (instance == null) {
            instance = new TCVideoEditerMgr(context);
        }
        return instance;
    }

    public ArrayList<TCVideoFileEntity> getAllVideo() {
        ArrayList<TCVideoFileEntity> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        // try-with-resources closes the cursor even when reading a row throws.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            // query can return null, which leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                // Column indices 0, 1 and 2 follow the order of the projection array, so
                // reordering that array means changing these indices too.
                videos.add(new TCVideoFileEntity(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } catch (Exception e) {
            // Any failure is only logged, so callers get the rows read so far, possibly none, and
            // never an exception.
            e.printStackTrace();
        }
        return videos;
    }
}
