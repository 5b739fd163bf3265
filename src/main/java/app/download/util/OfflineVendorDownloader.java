/*
 * Manages offline video downloads. It keeps FsOfflineObject records in a shared in-memory list
 * that mirrors the download database, and caps how many run at once at maxCount. initialize must
 * run first, because it sets up the DAO, loads the saved records and starts the background handler
 * thread that every start path needs. A start request marks an object waiting (status 2), then
 * enqueues it on that thread. There doDownload hands it to Transfer, marks it 3, and a
 * once-per-second poll turns native progress replies into database writes and listener callbacks.
 * When a task reaches 100 or is stopped, scheduleAutoStart fills the freed slots from waiting
 * objects after a delay.
 */
package app.download.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.download.stats.DownloadStatsReporter;

import com.fun.xm.download.ExtraMediaInfo;
import com.fun.xm.download.FsOfflineObject;
import com.fun.xm.download.IOfflineVendor;
import com.funshion.http.FsHttpApi;
import com.funshion.playsdk.constant.FunshionConstants;
import com.funshion.playsdk.util.FSPlayPreference;
import com.funshion.proxy.FsTaskInfo;
import com.funshion.proxy.FsTasksInfo;
import com.funshion.video.logger.FSLogcat;
import com.funshion.video.mobile.api.FSNative;
import com.funshion.video.mobile.api.FSNativeRequest;
import com.funshion.video.mobile.api.FSNativeResponse;
import com.funshion.video.mobile.api.Util;
import com.funshion.video.mobile.db.FSDbVideoDownloadEntity;
import com.funshion.video.mobile.db.FSVideoDownloadDao;
import com.funshion.video.mobile.entity.FSMediaPlayInfo;
import com.funshion.video.mobile.manage.Task;
import com.funshion.video.mobile.manage.Transfer;
import com.funshion.video.mobile.manage.TransferConstants;
import com.funshion.video.util.FSCompleteDeviceInfo;
import com.funshion.video.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every field is public and shared between caller threads, the download handler thread and
 * main-thread listener callbacks.
 */
public class OfflineVendorDownloader {

	public Context context;
	/**
	 * Only startDownload sets this; notifyError reads it for its stats report whichever object
	 * actually failed.
	 */
	public FsOfflineObject currentObject;
	/**
	 * Also set only by startDownload; notifyError takes the info hash it reports from here.
	 */
	public FSMediaPlayInfo.FSPlayDetail playDetail;
	/**
	 * Both this thread and its handler stay null until initialize runs. Until then, paths that
	 * post to the handler either return early or do nothing.
	 */
	public HandlerThread downloadThread;
	public DownloadHandler handler;
	
	/**
	 * Assigned in initialize; several methods test it for null and skip their database writes when
	 * it is missing.
	 */
	public FSVideoDownloadDao downloadDao;
	/**
	 * Callbacks to this listener are always posted to the main handler, never called directly.
	 */
	public IOfflineVendor.OnOfflineListener listener;
	
	/**
	 * A copy-on-write list, so loops on the handler thread and on caller threads can run while
	 * others add or remove entries; each loop sees a snapshot.
	 */
	public List<FsOfflineObject> offlineObjects;
	public int maxCount;								//当前下载上限， 默认为3
	/**
	 * Cached native progress queries keyed by downloadId. Entries are dropped on stop, removal or
	 * completion, and the whole cache is cleared in initialize.
	 */
	public Map<String, FSNativeRequest.RequestQuery> queryCache;
	
	/**
	 * Builds the empty list and cache, then loads the concurrency cap from preferences.
	 */
	public OfflineVendorDownloader() {
		super();
		
		offlineObjects = new CopyOnWriteArrayList<FsOfflineObject>();
		maxCount = 3;
		queryCache = Collections.synchronizedMap(new HashMap<String, FSNativeRequest.RequestQuery>());
		// Overwrites the literal 3 at once with the stored preference value.
		maxCount = FSPlayPreference.getInstance().getInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT);
		// Config key 2 carries the concurrency cap to the p2p layer, the same key startAllWithMax
		// uses; it is posted only when a handler already exists.
		setP2pGlobalConfig(2, "" + maxCount);
	}
	
	 /**
     * 获取当前下载上限
     * @return int 下载上限 
     */
    public  int getMaxCount() {
        return maxCount;
    }
    
    /**
     * 开始所有下载， 可设置最大同时下载数
     * @param max 当前最大同时下载数, 此值作为下次缺省值
     * @param extras 
     * @return 总是返回 true
     */
    public  boolean startAllWithMax(int max, String extras) {
    	
    	// Applies a new cap, then splits the queued objects between starting now and waiting.
    	FSLogcat.d("FsVendorDownloader", "startAll max=" + max + " curMax=" + maxCount + " extra=" + extras);
    	
    	// A zero or negative max keeps the current cap, and the preference is written only when
    	// the value actually changes.
    	if (max > 0 && max != maxCount) {
    		maxCount = max;
    		FSPlayPreference.getInstance().putInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT, maxCount);
    	}
    	
    	 //更新p2p下载上限  
		setP2pGlobalConfig(2, "" + maxCount);
		
		// Free slots are the cap minus objects in status 3. Example: cap 3 with 1 downloading
		// gives 2, so the first two queued objects go to queueDownload and every later one is set
		// to 2.
		int downloading = countDownloading();
		int leftMax = maxCount - downloading;
		if (leftMax > 0) {
			// Queued means any status except 0 and 3, so stopped, waiting, starting and failed
			// objects all qualify.
			List<IOfflineVendor.OfflineObject> queuedObjects = getQueuedObjects();
			for (int i = 0; i < queuedObjects.size(); i++) {
				IOfflineVendor.OfflineObject obj = queuedObjects.get(i);
				if (i < leftMax) {
					if (obj != null) {
						queueDownload(obj.downloadId, "");
					}
				} else {			
					//数据库中更新成等待
					downloadDao.updateStatus(obj.downloadId, 2);
					// The DAO call above only writes the database, so the list copy must be
					// updated separately.
					updateStatusById(obj.downloadId, 2);
				}
			}
		} else {
			// With no free slot, every queued object is parked as waiting in both the database and
			// memory.
			List<IOfflineVendor.OfflineObject> queuedObjects = getQueuedObjects();
			for (int i = 0; i < queuedObjects.size(); i++) {
				IOfflineVendor.OfflineObject obj = queuedObjects.get(i);
				
				//数据库中更新成等待
				downloadDao.updateStatus(obj.downloadId, 2);
				updateStatusById(obj.downloadId, 2);
			}
		}
    	
		return true;
    }
    
    
    /**
     * Sends the native config request on the handler thread, because p2pGlobalConfig blocks until
     * the reply arrives. With no handler yet, the call is only logged.
     */
    public void setP2pGlobalConfig(final int keyId, final String value) {
    	
    	FSLogcat.d("FsVendorDownloader", "setP2pGlobalConfig keyId=" + keyId + " value=" + value);
    	
    	if (handler != null) {
    		handler.postTask(new Runnable() {
    			
    			public void run() {
    				p2pGlobalConfig(keyId, value);
    			}
    		});
    	}
    }
    
    /**
     * 根据下载ID查找下载对象
     * 
     * */
    public FsOfflineObject findByDownloadId(String id) {

    	// Returns the first list entry whose downloadId matches; a null or empty id returns null
    	// without scanning.
    	if (!TextUtils.isEmpty(id)) {
            for (FsOfflineObject obj : offlineObjects) {
                if (obj != null) {
                    if (id.equals(obj.downloadId)) {
                        return obj;
                    }
                }
            }
    	}
        
        return null;
    }
    
    
    /**
     * 更新Id对应任务状态
     * 
     */
    public final void updateStatusById(String downloadId, int status) {
    	
        // Changes status in memory only, for every matching entry; callers that need it saved
        // write the database themselves.
        for (FsOfflineObject obj : offlineObjects) {
            // 判断Id 是否相同
            if (TextUtils.equals(obj.downloadId, downloadId)) {
            	FSLogcat.d("FsVendorDownloader", "[updateInfo]");
            	obj.status = status;
            }
        }
    }
	
	
    /**
     * 根据下载Url查找下载对象
     * 
     * */
    public FsOfflineObject findByDownloadUrl(String url) {

    	// For p2p tasks the download URL holds the info hash, as buildEntity sets it, which lets
    	// queryP2pProgress map native replies back to list entries.
    	if (!TextUtils.isEmpty(url)) {
            for (FsOfflineObject obj : offlineObjects) {
                if (obj != null) {
                    if (url.equals(obj.getDownloadUrl())) {
                        return obj;
                    }
                }
            }
    	}
        
        return null;
    }
    
    
    
    /**
     * 停止正在下载的对象
     * */
    public void stopDownload(IOfflineVendor.OfflineObject obj) {
    	
    	// A null argument does nothing, not even rescheduling.
    	if (obj == null) {
    		return;
    	}
    	
    	FSLogcat.d("FsVendorDownloader", "[stopDownload] downloadId =  " + obj.downloadId);
    	
    	// The argument may be a different instance from the list entry. The status is therefore
    	// set on both: the argument through notifyStatusChanged, which also writes the database,
    	// and the list entry through updateStatusById.
    	FsOfflineObject current = findByDownloadId(obj.downloadId);
        if (current != null) {
            try {
            	
                obj.status = 1;
                notifyStatusChanged(obj, 1);
                
                updateStatusById(current.downloadId, 1);
                
                // Drops the cached query so a later start builds a fresh one.
                queryCache.remove(current.downloadId);
                
                // The download URL serves as the Transfer hash id.
                String hashId = current.getDownloadUrl();
               
                Transfer.getInstance().stop(hashId, false, TransferConstants.TaskState.DOWNLOADING);
            } catch (Exception e) {
                FSLogcat.d("FsVendorDownloader", "[stopDownload]stop download throws exception :" + e.toString());
            }
          
        }
        
        // 检查下载队列
        scheduleAutoStart();
    }
    
    
    /**
     * 删除对应的下载对象
     * 
     * */
    public void removeDownloadTask(FsOfflineObject task) {
        // Removes the task from the database, the list, the query cache and Transfer, in that
        // order. An exception in one step skips the steps after it and is only logged.
        if (task == null) {
            return;
        }

        try {
            if (downloadDao != null) {
                downloadDao.delete(task.downloadId);
            }

            if (offlineObjects != null) {
                offlineObjects.remove(task);
            }

            queryCache.remove(task.downloadId);

            String hashId = task.getDownloadUrl();
            Transfer.getInstance().delete(hashId, false);
        } catch (Exception ex) {
            FSLogcat.e("FsVendorDownloader", "[removeDownloadTask] removeTask throws exception : " + ex.toString());
        }

        FSLogcat.d("FsVendorDownloader", "[removeDownloadTask] p2p id=" + task.downloadId + " downloadUrl="
                + task.getDownloadUrl() + " fileName=" + task.getFileName());
    }
    
    
    
    /**
     * Loads the database rows for the current user into the list, but only when the list is empty.
     * It returns a new list holding the same object references. If the database has no rows, every
     * later getter queries it again.
     */
    public List<IOfflineVendor.OfflineObject> loadAllObjects() {
        List<IOfflineVendor.OfflineObject> objectList = new ArrayList<IOfflineVendor.OfflineObject>();

        if (offlineObjects.size() == 0) {
            final FSVideoDownloadDao dao = downloadDao;
            if (dao != null) {
                final List<FSDbVideoDownloadEntity> entityList = dao.queryAll(FunshionConstants.USER_ID);
                final List<FsOfflineObject> pList = toOfflineObjects(entityList);

                if (pList != null) {
                    if (pList != null && pList.size() > 0) {
                        offlineObjects.addAll(pList);
                    }
                }
            }
        }

        if (offlineObjects.size() > 0) {
            for (FsOfflineObject o : offlineObjects) {
                objectList.add(o);
            }
        }
       
        return objectList;
    }
	
    
    /**
     * Lists every object whose status is not 0.
     */
    public List<IOfflineVendor.OfflineObject> getStartedObjects() {
        final List<IOfflineVendor.OfflineObject> objectList = new ArrayList<IOfflineVendor.OfflineObject>();

        if (offlineObjects.size() == 0) {
            loadAllObjects();
        }

        for (FsOfflineObject current : offlineObjects) {
            if (current != null) {
                if (current.status != 0) {
                	objectList.add(current);
                }
            }
        }
        
        return objectList;
    }
    
    
    /**
     * Lists objects in status 2 only, the waiting set scheduleAutoStart draws from, in list order.
     */
    public final List<IOfflineVendor.OfflineObject> getWaitingObjects() {
        final List<IOfflineVendor.OfflineObject> objectList = new ArrayList<IOfflineVendor.OfflineObject>();

        if (offlineObjects.size() == 0) {
            loadAllObjects();
        }

        for (FsOfflineObject current : offlineObjects) {
            if (current != null) {
                if (current.status == 2) {
                	objectList.add(current);
                }
            }
        }
        
        return objectList;
    }
    
    
    
    /**
     * Lists objects in status 0 only.
     */
    public List<IOfflineVendor.OfflineObject> getIdleObjects() {
        final List<IOfflineVendor.OfflineObject> objectList = new ArrayList<IOfflineVendor.OfflineObject>();

        if (offlineObjects.size() == 0) {
            loadAllObjects();
        }

        for (FsOfflineObject current : offlineObjects) {
            if (current != null) {
                if (current.status == 0) {
                	objectList.add(current);
                }
            }
        }
        
        return objectList;
    }
    
    
    /**
     * Lists objects in status 3 only, the set pollDownloadProgress queries each second.
     */
    public final List<FsOfflineObject> getRunningObjects() {
    	
        final List<FsOfflineObject> objectList = new ArrayList<FsOfflineObject>();

        if (offlineObjects.size() == 0) {
            loadAllObjects();
        }

        for (FsOfflineObject current : offlineObjects) {
            if (current != null) {
                if (current.status == 3) {
                	objectList.add(current);
                }
            }
        }
        
        return objectList;
    }
    
    
    /**
     * 获取所有开始下载的任务
     * 
     * */
    public final List<FsOfflineObject> getActiveObjects() {
        // Status 2 or 3, the set stopAll stops.
        final List<FsOfflineObject> objectList = new ArrayList<FsOfflineObject>();

        if (offlineObjects.size() == 0) {
            loadAllObjects();
        }

        for (FsOfflineObject current : offlineObjects) {
            if (current != null) {
                if (current.status == 3
                        || current.status == 2) {
                	objectList.add(current);
                }
            }
        }
        
        return objectList;
    }
	

    /**
     * Everything except statuses 0 and 3. These are the candidates startAllWithMax starts or
     * parks.
     */
    public List<IOfflineVendor.OfflineObject> getQueuedObjects() {
    	
        final List<IOfflineVendor.OfflineObject> objectList = new ArrayList<IOfflineVendor.OfflineObject>();

        if (offlineObjects.size() == 0) {
            loadAllObjects();
        }
      
        for (FsOfflineObject current : offlineObjects) {
            if (current != null) {
                if (current.status != 0
                        && current.status != 3) {
                	objectList.add(current);
                }
            }
        }

        return objectList;
    }
    
    
    
    
    public List<FsOfflineObject> getOfflineObjects() {
    	
        // Same lazy database load as loadAllObjects.
        if (offlineObjects.size() == 0) {
            final FSVideoDownloadDao dao = downloadDao;
            if (dao != null) {
                final List<FSDbVideoDownloadEntity> entityList = dao.queryAll(FunshionConstants.USER_ID);
                final List<FsOfflineObject> pList = toOfflineObjects(entityList);

                if (pList != null) {
                    if (pList != null && pList.size() > 0) {
                        offlineObjects.addAll(pList);
                    }
                }
            }
        }

        // Returns the shared list itself, not a copy.
        return offlineObjects;
    }
    
    
    
    /**
     * Must run before any start path, which relies on downloadDao and handler.
     */
    public void initialize(Context ctx) {

    	// The DAO singleton is given the context before the instance is stored.
    	FSVideoDownloadDao.getInstance().init(ctx);
    	downloadDao = FSVideoDownloadDao.getInstance();

        context = ctx;
        loadAllObjects();

        // Repeated calls reuse the existing thread and handler instead of starting another.
        if (handler == null) {
            downloadThread = new HandlerThread("VendorDownloadThread");
            downloadThread.start();
            handler = new DownloadHandler(downloadThread.getLooper());
        }
        
        // Clearing the cache forces queries to be rebuilt from the reloaded objects.
        queryCache.clear();
    }
    
    
    public void stopAll() {
    	 // Works on a snapshot, and stopDownload sets each object to 1. Its scheduled auto-start
    	 // therefore finds none of these objects in the waiting state.
    	 final List<FsOfflineObject> objectList = getActiveObjects();

         FSLogcat.d("FsVendorDownloader",
                 "stopDownload running count is " + (objectList != null ? objectList.size() : 0));

         if (objectList != null && objectList.size() > 0) {
             for (FsOfflineObject obj : objectList) {
                 stopDownload(obj);
             }
         }
    }
    
    
    public void stopDownloads() {
    	stopAll();
    }
    
    
    /**
     * Requests a start for a known object by posting it to the handler; its status stays unchanged
     * until p2pDownload runs.
     */
    public boolean queueDownload(String downloadId, String extras) {
        if (downloadId != null) {
        	FsOfflineObject current = findByDownloadId(downloadId);
            if (current == null)
                return false;

            final FSVideoDownloadDao dao = downloadDao;
            if (dao != null) {
                // The extras are saved before the status check, so even a rejected request updates
                // them.
                dao.updateExtras(current.downloadId, extras);
            }

            // Objects in status 0 or 3 are refused and return false.
            if (current.status == 0
                    || current.status == 3) {
                return false;
            }
            
            handler.enqueue(current);
            return true;
        }
        return false;
    }
    
    
    /**
     * Because the reloaded value equals maxCount, startAllWithMax writes no preference and only
     * redistributes the queue.
     */
    public void reloadMaxCount() {
    	 // 更新最大同时下载数量
		maxCount = FSPlayPreference.getInstance().getInt(FSPlayPreference.PreferenceID.PREF_P2P_MAX_DOWNLOAD_COUNT);
		
		startAllWithMax(maxCount, "");
    }
    
    
    
    public boolean startDownload(ExtraMediaInfo extraInfo, 
    		FsOfflineObject offlineObject, FSMediaPlayInfo.FSPlayDetail detail, FSMediaPlayInfo.EpisodeInfo episodeInfo) {
    	
    	// Any missing argument, or an uninitialized downloader, returns false with nothing
    	// recorded.
    	if (extraInfo == null || offlineObject == null || detail == null
    			|| downloadDao == null || handler == null) {
            return false;
        }
    	playDetail = detail;
    	currentObject = offlineObject;

        FSLogcat.d("FsVendorDownloader", "startDownload ----");

        // This local lookup shadows the field just assigned. It decides whether the request adds a
        // new record or reuses an existing one.
        FsOfflineObject currentObject = findByDownloadId(offlineObject.downloadId);
        if (currentObject == null) {
            
        	FSLogcat.d("FsVendorDownloader", "FsOfflineObject is null ");
        	
        	// A new object is saved as waiting, added to the list, and announced to the listener
        	// before any slot check.
        	final FSDbVideoDownloadEntity dbEntity = buildEntity(extraInfo, offlineObject, detail);
            dbEntity.setStatus(2);
            downloadDao.insert(dbEntity);
            offlineObjects.add(offlineObject);

            notifyStatusChanged(offlineObject, 2);

            // Only status 3 objects count as downloading. Example: cap 3 with 3 running leaves the
            // new object waiting for scheduleAutoStart to pick it up.
            final int downloading = countDownloading();
            FSLogcat.d("FsVendorDownloader", "startDownload downloading count is " 
            + downloading + " maxCount=" + maxCount);
            if (downloading < maxCount) {
                handler.enqueue(offlineObject);
                
                // VIP flag 1 is reported as 4 and anything else as 1. The report below passes 0
                // where notifyError passes -1.
                int isVip = offlineObject.getIsVip() == 1? 4:1;
            	String cm_code = "";
    			String ce_code = "";
    			int episodeVip = 0;
            	
            	if (episodeInfo != null) {
    				cm_code = episodeInfo.getCm_code();
    				ce_code = episodeInfo.getCe_code();
    				episodeVip = episodeInfo.getIsvip();
            	}
    			
       		 	//上报开始下载
       		 	DownloadStatsReporter.report(cm_code, ce_code,
       				 			detail.getInfohash(), 0,
       				offlineObject.resolution, isVip, FSCompleteDeviceInfo.getAPPName(context),
       				FSCompleteDeviceInfo.getPackageName(context), episodeVip ,context);
       		
            }
        } else {
	        	
	        	// Statuses 3, 5 and 2 are already in progress or queued, so the call returns
	        	// without changes.
	        	int status = currentObject.status;
	        	if (status == 3
	        			|| status == 5
	        			|| status == 2) {
	        		
	        		FSLogcat.d("FsVendorDownloader", currentObject.downloadId + " is downloading");
	        		return true;
	        	} else if (status == 0) {
	        		
	        		// A status 0 object whose file is complete on disk is only announced again.
	        		if (DownloadUtils.isFileComplete(currentObject.path, currentObject.size)) {
	        			FSLogcat.d("FsVendorDownloader", currentObject.downloadId + " is download complete");
	        			notifyStatusChanged(currentObject, 0);
	        			return true;
	        		}
	        	}
	        	
	        	 // Any other case, such as 1, 4 or an incomplete status 0, is reset to waiting and
	        	 // started if a slot is free.
	        	 notifyStatusChanged(currentObject, 2);
	        	 
                final int downloading = countDownloading();
                FSLogcat.d("FsVendorDownloader", "startDownload downloading count is " + downloading + " maxCount=" + maxCount);
                if (downloading < maxCount) {
                    handler.enqueue(currentObject);
                    
                    // The stats report uses the caller's offlineObject for the VIP flag and
                    // resolution, while the list entry is what gets enqueued.
                    int isVip = offlineObject.getIsVip() == 1? 4:1;
                	String cm_code = "";
        			String ce_code = "";
        			int episodeVip = 0;
                	
                	if (episodeInfo != null) {
        				cm_code = episodeInfo.getCm_code();
        				ce_code = episodeInfo.getCe_code();
        				episodeVip = episodeInfo.getIsvip();
                	}

           		 	//上报开始下载
           		 	DownloadStatsReporter.report(cm_code, ce_code,
           				 			detail.getInfohash(), 0, offlineObject.resolution,
           				 			isVip, FSCompleteDeviceInfo.getAPPName(context),
           				 			FSCompleteDeviceInfo.getPackageName(context), episodeVip, context); 
                }
	        }  
        // Returns true whether the object was enqueued or left waiting.
        return true;    	
    }
    
    
    /**
     * Acts as a toggle. Objects in status 2 or 3 are stopped; any other status starts now or is
     * marked waiting.
     */
    public  boolean restartDownload(String downloadId, String extras) {
    	if (downloadId != null) {
    		final FsOfflineObject current = findByDownloadId(downloadId);
			
			if (current == null) {
				return false;
			}
			
			final FSVideoDownloadDao dao = downloadDao;
			if (dao != null) {
                dao.updateExtras(current.downloadId, extras);
            }

			// Example: a status 3 object is stopped and becomes 1; a second call then finds status
			// 1 and restarts it.
			if (current.status == 3
                    || current.status == 2) {
                //当前正在下载或等待， 则停止
                stopDownload(current);
            } else {

                // Unlike queueDownload, this path enqueues a status 0 object too.
                if (countDownloading() < maxCount) {
                	//任务加入下载队列
                	handler.enqueue(current);
                } else {
                	 //更新数据库，设置等待状态
                    downloadDao.updateStatus(current.downloadId, 2);
                    
                    updateStatusById(current.downloadId, 2);
                }
            }
            return true;
		} else {
			return false;
		}
    }
    
    /**
     * 移除下载列表中对应的任务
     * @param ids 任务ID列表
     * 
     * */
    public void removeTasksByIds(List<String> ids) {
    	
    	// Returns early on an empty list or missing DAO. Unknown or empty ids are skipped, because
    	// removeDownloadTask returns on a null task.
    	if (ids == null || ids.size() == 0) {
    		return;
    	}
    	
    	final FSVideoDownloadDao dao = downloadDao;
    	if (dao == null) {
    		return;
    	}
    	
    	for (String id : ids) {
    		if (!TextUtils.isEmpty(id)) {
    			 final FsOfflineObject task = findByDownloadId(id);
    	         removeDownloadTask(task);
    		}
    	}
    }
    
    
    /**
     * @param listener the listener to set
     */
    public void setOnOfflineListener(IOfflineVendor.OnOfflineListener listener) {
        this.listener = listener;
    }
	
    
    /**
     * Returns null rather than an empty list for missing or empty input, so callers check for
     * null.
     */
    public final List<FsOfflineObject> toOfflineObjects(List<FSDbVideoDownloadEntity> entityList) {
		
		if (entityList == null || entityList.size() <= 0) {
			return null;
		}
		List<FsOfflineObject> attepolist = new ArrayList<FsOfflineObject>();
		
		for (FSDbVideoDownloadEntity entity : entityList) {
			FsOfflineObject peerOfflineObject = toOfflineObject(entity);
			if (peerOfflineObject != null) {
				attepolist.add(peerOfflineObject);
			}
		}
		
		return attepolist;
	}
    
    /**
     * Copies one database row into a new offline object. dirPath comes from the row's path and
     * path from its real path.
     */
    public final FsOfflineObject toOfflineObject(FSDbVideoDownloadEntity entity) {
		
		if (entity != null) {
			FsOfflineObject o = new FsOfflineObject();
			o.downloadId = entity.getDownloadId();
			o.status = entity.getStatus();
			o.resolution = entity.getResolution();
			o.setDirPath(entity.getPath());
			o.setFileName(entity.getFileName());
			o.size = entity.getSize();
			o.done = entity.getDone();
			o.extras = entity.getExtras();
			o.setDownloadType(entity.getDownloadType());
			o.setDownloadUrl(entity.getDownloadUrl());
			o.setVid(entity.getVid());
			o.setNum(entity.getNum());
			o.path = entity.getRealPath();
			return o;
		}

		return null;
	}
    
    
	/**
	 * Runs on the download thread's looper, so start messages, progress polls, config calls and
	 * auto-start tasks all execute one at a time on that thread.
	 */
	public class DownloadHandler extends Handler {
		static final int MSG_START_DOWNLOAD = 100;
		static final int MSG_UPDATE_PROGRESS = 101;
		static final int MSG_QUIT = 102;

		public DownloadHandler(Looper looper) {
			super(looper);
		}

		public void enqueue(FsOfflineObject o) {
			if (o != null) {
				obtainMessage(MSG_START_DOWNLOAD, o).sendToTarget();
			}
		}

		/**
		 * Removing the pending message first keeps at most one poll queued, each one second ahead.
		 */
		public void scheduleProgressUpdate() {
			removeMessages(MSG_UPDATE_PROGRESS);

			sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
		}
		
		public void postTask(Runnable task) {
			postTaskDelayed(task, 0);
		}

		public void postTaskDelayed(Runnable task, long delay) {
			postDelayed(task, delay);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Start messages carry the object to download in msg.obj.
			if (MSG_START_DOWNLOAD == msg.what) {
				FSLogcat.d("FsVendorDownloader", "handleMessage MSG_START_DOWNLOAD");
				doDownload((FsOfflineObject) msg.obj);
			} else if (MSG_UPDATE_PROGRESS == msg.what) {
				int count = countDownloading();
				FSLogcat.d("FsVendorDownloader", "handleMessage MSG_UPDATE_PROGRESS running count is " + count);

				pollDownloadProgress();

				// The poll loop ends once no object is in status 3; p2pDownload restarts it on the
				// next successful start.
				if (countDownloading() > 0) {
					scheduleProgressUpdate();
				}
			} else if (MSG_QUIT == msg.what) {
				quitThread();
			}
		}
		
		/**
		 * Drops all pending messages and posted tasks before the looper stops.
		 */
		public final void quitThread() {
			removeCallbacksAndMessages(null);
			getLooper().quit();
		}

	}
	
	
	/**  自动启动下载队列
	 * 
	 * 
	 * */
	public final void scheduleAutoStart() {
		
		// With no handler, nothing is scheduled.
		if (handler == null) {
			return;
		}
		
		Runnable task = new Runnable() {
			
			public void run() {
				
				// The calculation runs when the task executes, three seconds after posting, so it
				// sees the statuses at that moment.
				final int max = maxCount;
				final int downloading = countDownloading();
				final int delta = max - downloading;
				
				if (delta > 0) {
					final List<IOfflineVendor.OfflineObject> objectList = getWaitingObjects();
					if (objectList != null && objectList.size() > 0) {
						
						// Example: cap 3, 1 downloading and 5 waiting gives min(2, 5) = 2, so the
						// first two waiting objects are queued with their stored extras.
						final int count = Math.min(delta, objectList.size());
						for (int i=0; i < count; i++) {
							IOfflineVendor.OfflineObject obj = objectList.get(i);
							if (obj != null && !TextUtils.isEmpty(obj.downloadId)) {
								queueDownload(obj.downloadId, obj.extras);
							}
						}
					}
				}			
			}
		};
		
		// Delayed by 3000 ms on the handler thread.
		handler.postDelayed(task, 3000);
	}
	
	/**
	 * Only status 3 counts; objects in status 5 or still sitting in the message queue are not
	 * included.
	 */
	public int countDownloading() {
        int count = 0;
        for (IOfflineVendor.OfflineObject o : offlineObjects) {
        	count += (o != null && o.status == 3) ? 1 : 0;
        }
        return count;
    }
	
	/**
	 * The new status goes to the object and the database before the listener hears of it. A null
	 * object skips the database write but is still passed to the listener.
	 */
	public void notifyStatusChanged(final IOfflineVendor.OfflineObject obj, final int status) {
		
		FSLogcat.d("FsVendorDownloader", "notifyStatusChanged status=" + status);
		
		if (obj != null && downloadDao != null) {
			 obj.status = status;
			 downloadDao.updateStatus(obj.downloadId, status);
		}
		
		if (listener == null) {
			return;
		}
		FsHttpApi.getMainHandler().post(new Runnable() {
			
			public void run() {
				// The listener is checked again when the posted task runs, since it may have been
				// replaced or cleared since posting.
				if (listener != null) {
					listener.onStatusChanged(obj, status);
				}	
			}
		});
		
	 }
	
	/**
	 * 更新下载进度
	 * @param obj 下载对象
	 * @param total 下载文件总大小
	 * @param current 当前已经下载大小
	 * 
	 * */
	public void notifyProgress(final IOfflineVendor.OfflineObject obj, final long total, final long current) {
		
		FSLogcat.d("FsVendorDownloader", "notifyProgress total=" + total + " current=" + current);
		
		//更新数据库中的下载进度
		if (obj != null && downloadDao != null) {
			// The database receives obj.done, not the current parameter, so callers set done
			// before calling.
			downloadDao.updateProgress(obj.downloadId, obj.done);
		}
		
		if (listener == null) {
			return;
		}
		FsHttpApi.getMainHandler().post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onProgress(obj, total, current);
				}	
			}
		});
	}
    
	/**
	 * 轮询下载进度
	 * 
	 * */
	public final void pollDownloadProgress() {
		
		// Only running objects are polled. Both type lists are built, but only the type 2 list is
		// sent; the type 1 list appears only in the log.
		List<FsOfflineObject> objects = getRunningObjects();
		FSLogcat.d("FsVendorDownloader",
                "pollingDownloadProgress running count is " + (objects != null ? objects.size() : 0));
		
		if (objects != null && objects.size() > 0 && downloadDao != null) {
			
			List<FSNativeRequest.RequestQuery> p2pQueries = buildQueries(2, objects);
			List<FSNativeRequest.RequestQuery> httpQueries = buildQueries(1, objects);
			
			FSLogcat.d("FsVendorDownloader", "pollingDownloadProgress p2pQueries size is " + p2pQueries.size());
			FSLogcat.d("FsVendorDownloader", "pollingDownloadProgress httpQueries size is " + httpQueries.size());
			
			if (p2pQueries.size() > 0) {
				queryP2pProgress(p2pQueries);
			}
			
		}
	}
	
	
	/**
	 * 查询 p2p 任务
	 * 
	 * @param type 查询模式
	 * @param queries 查询列表
	 */
	public static FsTasksInfo queryTasks(int type, List<FSNativeRequest.RequestQuery> queries) {
		FSLogcat.d("FsVendorDownloader", "query mode=" + type);
		
		// A blocking native call on the caller's thread; in the shown code it is reached only from
		// the handler thread.
		final FSNativeRequest request = Util.createQueryRequest(type, queries);
		return FSNative.getInstance().syncSendQueryRequest(request);
	}
	
	
	 public final List<FSNativeRequest.RequestQuery> buildQueries(int downloadType, List<FsOfflineObject> objects) {
		 
	        List<FSNativeRequest.RequestQuery> queries = new ArrayList<FSNativeRequest.RequestQuery>();
	        if (objects != null && objects.size() > 0) {
	        	
	            for (FsOfflineObject o : objects) {
	                // Skips objects of any other download type.
	                if (o.getDownloadType() != downloadType) {
	                    continue;
	                }

	                // The query object is built once per downloadId and reused on every poll. Its
	                // file name and info hash keep their first values until the entry is removed.
	                FSNativeRequest.RequestQuery query = queryCache.get(o.downloadId);
	                if (query == null) {
	                    query = new FSNativeRequest.RequestQuery();
	                    query.setFile_name(o.getFileName());
	                    query.setInfohash(o.getDownloadUrl());
	                    queryCache.put(o.downloadId, query);
	                }

	                if (query != null) {
	                    queries.add(query);
	                }
	            }
	        }

	        return queries;
	    }
	 
	    public final void queryP2pProgress(List<FSNativeRequest.RequestQuery> p2pQueries) {
		
		if (p2pQueries == null || p2pQueries.size() == 0) {
			
			FSLogcat.d("FsVendorDownloader", "queryP2pProgress p2pQueries is empty");
			return;
		}
		
		try {
			 // Sends query mode 11 for all running p2p tasks at once.
			 FsTasksInfo tasksInfo = queryTasks(11, p2pQueries);
			 
			 
			 FSLogcat.d("FsVendorDownloader", "p2p query response status=" + (tasksInfo != null ? tasksInfo.getStatus() :  "null") + " taskList.size=" + ((tasksInfo != null && tasksInfo.getTask_list() != null) ? tasksInfo.getTask_list().size() : 0));
			 // A null reply or empty task list ends the poll without changing anything.
			 if (tasksInfo == null
					 || tasksInfo.getTask_list() == null 
					 || tasksInfo.getTask_list().size() <= 0) {
				 
				 return;
			 }
			 
			 List<FsTaskInfo> finishList = tasksInfo.getTask_list();
			 for (FsTaskInfo taskInfo : finishList) {
				 
				 // Replies are matched by info hash against each object's download URL.
				 FsOfflineObject obj = findByDownloadUrl(taskInfo.getInfohash());
				 
				 if (obj != null) {
					 // Integer division of the native value. Example: 455 gives 45; any value from
					 // 1000 to 1009 gives exactly 100, the completion case.
					 int progress = taskInfo.getDownload_progress() / 10;
					 String name = taskInfo.getFile_name();
					 
					 FSLogcat.d("FsVendorDownloader", "queryP2pProgress progress=" + progress + " name=" + name + " obj.fileName=" + obj.getFileName()
							 + " taskInfo.getFile_name =" + taskInfo.getFile_name());

					 if (!TextUtils.isEmpty(name)) {
						 String oldName = obj.getFileName();
						 
						 // When the native side reports a different file name, the object's name,
						 // full path and database record are all updated.
						 if (!name.equals(oldName)) {
							obj.setFileName(name);
							obj.path = obj.getDirPath() + File.separator + name;
							 //更新文件名
							downloadDao.updateDirAndFilePath(obj.downloadId, obj.getDirPath(), name, obj.path);
						 }
					 }

					 //下载完成
					 if (progress == 100) {
						 //移出缓存
						 queryCache.remove(obj.downloadId);
						
						 //更新内存中的已下载状态
						 updateStatusById(obj.downloadId, 0);
						
						 //更新进度
						 obj.done = obj.size;
						 // On completion, done is set to size so the final progress callback
						 // reports the full size before the status becomes 0.
						 notifyProgress(obj, obj.size, obj.done);
						 
						 //更新状态
						 notifyStatusChanged(obj, 0);
						
						 //检查下载队列
						 scheduleAutoStart();
						 // Skips the partial-progress update for a finished task.
						 continue;
					 }
					 
					 // The long product is scaled by a float. Example: 45 × 200,000,000 × 0.01
					 // gives about 90,000,000, rounded to float precision.
					 obj.done = (long)(progress * obj.size * 0.01f);
					// 更新进度
					 downloadDao.updateProgress(obj.downloadId, obj.done);
				     notifyProgress(obj, obj.size, obj.done);
				 }
				 
			 }
			 
		} catch (FSNative.NativeException e) {
			// Only native exceptions are caught here; any other exception propagates to the
			// caller.
			FSLogcat.d("FsVendorDownloader", "queryP2pProgress Exception:code = " + e.code + "    msg="
					+ e.msg);
			e.printStackTrace();
		}
	}
	    
	    
	/**
	 * Called from the handler for each start message. Download type 2 goes to p2pDownload; any
	 * other type does nothing.
	 */
	public final void doDownload(FsOfflineObject current) {
		
		if (current == null) {
			 FSLogcat.d("FsVendorDownloader", "doDownload object is null");
			return;
		}
		
		FSLogcat.d("FsVendorDownloader", "doDownload downloadId=" + current.downloadId + " downloadType=" + current.getDownloadType());
		
		if (current.getDownloadType() == 2) {
			p2pDownload(current);
		} else if (current.getDownloadType() == 1) {
			//for future use
		}
	 }
	
	  
	 /**
	  * 添加任务
	  * 
	  * @param type
	  * @param eCode
	  * @param cmCode
	  * @param fileName
	  * @return 成功时返回任务信息， 否则返回状态码或 null
	  */
	 public static Object addTask(int type, String eCode, String cmCode, String fileName,
	            int autoIndex, long num, boolean isCreateFileAhead,
	            boolean isDeleteIfSpaceNotEnough) {
	        Task task = new Task();
	        task.setVt("1");
	        task.setCm_code("");
	        task.setCe_code("");
	        task.setHashid("");
	        FSNativeRequest r = Util.createAddRequest(task, type, eCode, cmCode, fileName,
	                autoIndex, num, isCreateFileAhead, isDeleteIfSpaceNotEnough);
	        FSNativeResponse.NativeResponseTask o = FSNative.getInstance().syncSendRequest(r,
	                FSNativeResponse.NativeResponseTask.class);
	        if (o == null) {
	            return null;
	        }
	        if (o.getStatus() == 0) {
	            if (o.getData() == null || Utils.isEmptyArray(o.getData().getTask_list())) {
	                return null;
	            } else {
	                return (FSNativeResponse.ResponseTask) o.getData().getTask_list().get(0);
	            }
	        }
	        return o.getStatus();
	 }
	
	
	/**
	 * 管理任务
	 * 
	 * @param type
	 * @param eCode
	 * @param cmCode
	 * @return
	 */
	public static int p2pManage(int type, String eCode, String cmCode) {
		FSLogcat.d("FsVendorDownloader", "[p2pManage] keyId=" + type + " hashId=" + eCode + " fileName=" + cmCode);
		try {
			final FSNativeRequest r = Util.createManageRequest(type, eCode, cmCode);
			final FSNativeResponse.NativeResponse o = FSNative.getInstance().syncSendRequest(r,
	                FSNativeResponse.NativeResponse.class);
			if (o != null) {
	            return o.getStatus();
	        }
		} catch (FSNative.NativeException e) {

			e.printStackTrace();
		}
        return -1;
	}
	
	/**
	 * p2p全局配置
	 * 
	 * @param configType
	 * @param value
	 * @return
	 */
	public final int p2pGlobalConfig(int configType, String value) {
        // Stays -1 unless a reply arrives; the status is logged either way.
        int status = -1;
		try {
			FSNativeRequest r = Util.createConfigRequest(configType, value);
			FSNativeResponse.NativeResponse o = FSNative.getInstance().syncSendRequest(r,
					FSNativeResponse.NativeResponse.class);
			if (o != null) {
				status = o.getStatus();
			}
		} catch (FSNative.NativeException e) {

			e.printStackTrace();
		}
		FSLogcat.d("FsVendorDownloader", "p2pGlobalConfig keyId=" + configType + " value=" + value + " status=" + status);
        return status;
	}
	
	public final void p2pDownload(FsOfflineObject current) {
		if(current == null){
			return;
		}
		
		// The download URL is used as the Transfer hash id, the same key stopDownload and
		// removeDownloadTask use.
		String hashId = current.getDownloadUrl();
		String vid = current.getVid();
		String cmCode = current.getCmCode();
		String ceCode = current.getCeCode();
		long size = current.size;
		String name = current.getFileName();
		String path = current.getDirPath();
		
		// 创建文件夹
		if (!TextUtils.isEmpty(path)) {
			final File dirFile = new File(path);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
		}
		
		 //检查空间是否足够
		if (!TextUtils.isEmpty(path) && !Util.isSpaceAvailable(path, size)) {
			FSLogcat.d("FsVendorDownloader", "p2pDownload no enough space");
			notifyError(current, 9);
			return;
		}
	
		// Status 5 is set before the task goes to Transfer. It moves to 3, and progress polling
		// starts, only when the manage call returns 0; otherwise error 6 is reported and it is
		// marked 4.
		notifyStatusChanged(current, 5);
		try {
			FSLogcat.d("FsVendorDownloader", "[p2pDownload] addTask hashId=" + hashId + "----dirPath =" + path);
			Transfer.getInstance().download(
	        		hashId, 
	        		cmCode, 
	        		ceCode, 
	        		name, 
	        		size, 
	        		-1, 
	        		name, 
	        		"", 
	        		path);
			int code = p2pManage(TransferConstants.TaskManageKey.STARTDOWNLOAD.code, hashId, name);
			
			FSLogcat.d("FsVendorDownloader", "[p2pDownload]p2p manage respnse status=" + code);
			if (code == 0) {
				notifyStatusChanged(current, 3);
				// Starts or restarts the one-second poll loop that tracks this task.
				handler.scheduleProgressUpdate();
			} else {
				notifyError(current, 6);
			}
		} catch (Exception e) {
			// Any exception from Transfer or the manage call is reported as error 6.
			notifyError(current, 6);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends a failure stats report, marks the object 4 unless the code is 1, then posts onError to
	 * the main thread.
	 */
	public void notifyError(final IOfflineVendor.OfflineObject obj, final int errCode) {
		
		FSLogcat.d("FsVendorDownloader", "notifyError errCode=" + errCode);
		// Stats fields come from the last startDownload call, not from obj, and default to an
		// empty hash, resolution 1 and non-VIP.
		FSMediaPlayInfo.FSPlayDetail detail = playDetail;
         
		 String infoHash = detail != null? detail.getInfohash() : "";
		 String cm_code = "";
		 String ce_code = "";
		 int resolution = 1;
		 int isVip = 0;
		 
		 if (currentObject != null) {
			 resolution = currentObject.resolution;
			 isVip = currentObject.getIsVip();
			 cm_code = currentObject.getCmCode();
			 ce_code = currentObject.getCeCode();
		 }
		 
		 String appName = "";
		 String packName = "";
		 if (context != null) {
			 appName = FSCompleteDeviceInfo.getAPPName(context);
			 packName = FSCompleteDeviceInfo.getPackageName(context); 
		 }
		 
		 //添加失败上报
		 DownloadStatsReporter.report(cm_code, ce_code,
				 infoHash, -1, resolution, isVip == 1 ? 4 : 1, appName, packName, isVip, context);
		 
		 // Error code 1 leaves the object's status unchanged; every other code marks it 4 and
		 // writes that to the database.
		 if (errCode != 1) {
			 notifyStatusChanged(obj, 4);
		 }
		 
		 if (listener == null) {
				return;
			}
		 FsHttpApi.getMainHandler().post(new Runnable() {
				
				public void run() {
					if (listener != null) {
						listener.onError(obj, errCode);
					}	
				}
			});
	}
	
	
	/**
	 * 构建下载对象(database)
	 * 
	 * **/
	public FSDbVideoDownloadEntity buildEntity(ExtraMediaInfo extraInfo, FsOfflineObject obj, FSMediaPlayInfo.FSPlayDetail detailInfo) {
		
		// Returns null if any argument is missing; startDownload has already checked all three.
		if (extraInfo != null && obj != null && detailInfo != null) {
			FSDbVideoDownloadEntity entity = new FSDbVideoDownloadEntity();
			entity.setDownloadId(obj.downloadId);
			entity.setStatus(obj.status);
			entity.setPath(obj.getDirPath());
			entity.setFileName(obj.getFileName());
			entity.setResolution(obj.resolution);
			// Size comes from the play detail, not the offline object, and progress starts at 0.
			entity.setSize(detailInfo.getFilesize());
			entity.setDone(0L);
			entity.setExtras(obj.extras);
			entity.setVid(extraInfo.getCe_code());
			
			// Download type 2 and a URL are set only when the detail has an info hash; otherwise
			// those fields keep the entity's defaults.
			if (!TextUtils.isEmpty(detailInfo.getInfohash())) {
				entity.setDownloadType(2);
				entity.setDownloadUrl(detailInfo.getInfohash());
			}
			
			entity.setOuid(FunshionConstants.USER_ID);
			// startDownload overwrites the copied status with 2 before inserting.
			entity.setRealPath(obj.path);
			return entity;
		}
		
		return null;
	}
	
}
