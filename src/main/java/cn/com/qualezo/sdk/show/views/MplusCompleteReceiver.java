/*
 * Handles the system download-complete broadcast by looking up the finished download by id and
 * opening the package installer when the file is an Android package. It then searches the app's
 * private files directory for a record file whose name carries a timestamp and the same download
 * id. That record is decoded with PayloadEncoder and split into a download URL, a parameter and an
 * ad id, and a background thread reports the URL through HttpReporter. The record file is deleted
 * afterwards. While scanning, record files older than seven days or with an unparseable timestamp
 * are deleted, and every exception in the handler is caught and logged.
 */
package cn.com.qualezo.sdk.show.views;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import lib.ads.core.impl.data.codec.PayloadEncoder;
import lib.ads.core.impl.data.event.TrackEvent;
import lib.ads.core.impl.util.HttpReporter;
import lib.ads.core.impl.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 该广播接收器用来接收安卓系统下载完成后的通知，并统计下载完成事件
 *
 */
public class MplusCompleteReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(final Context context, Intent intent) {
		
		// Build.VERSION.SDK is the API level as a string; DownloadManager only exists from level
		// 9, so older devices return early.
		int sdkInt = Integer.valueOf(Build.VERSION.SDK);
		if (sdkInt < 9) {
			return;
		}
		
		try {
			String action = intent.getAction();
			final DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);;
	        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
	        	
	            // Defaults to 0 when the broadcast carries no download id.
	            final long downloadId = intent.getLongExtra(
	                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);
	            DownloadManager.Query query = new DownloadManager.Query();  
	            query.setFilterById(downloadId);  
	            Cursor c = downloadManager.query(query);  
	            // Only the first row is read, since filtering by id yields at most one download.
	            if (c.moveToFirst()) {  
	            	int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
	            	String uriString =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));  
	            	// COLUMN_URI is the remote source address while COLUMN_LOCAL_URI is where the
	            	// file was stored; only the local one is used below.
	            	String realPath =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
	            	String fileType =  c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
	                if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) { 
	                
	                	Logger.debug("下载完成"+" "+(" Uri = " + uriString));
	            		//下载完成,启动安装
	            		if(fileType.equals("application/vnd.android.package-archive")){
	            			// NEW_TASK is required because a receiver's context is not an
	            			// activity; the stored file's URI is handed to the installer with the
	            			// package MIME type.
	            			Intent intentInstall = new Intent(Intent.ACTION_VIEW);
	            			intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            			intentInstall.setDataAndType(Uri.parse(uriString),"application/vnd.android.package-archive");
	            			context.startActivity(intentInstall);
	            		}
	            		
	            		//统计用户下载完成
	            		File dir = context.getFilesDir();
	                	File []files = dir.listFiles();
	                	for(int i =0;i<files.length;i++){
	                		files[i].getName();
	                	}
	            		if(dir.exists()){
	            			// The filter has side effects: while listing, it deletes expired
	            			// record files, and it accepts only the name whose id part equals
	            			// downloadId.
	            			String[] matchingFileNames = dir.list(new FilenameFilter()
	            			   {
	            			      @Override
	            			      public boolean accept(File dir, String name)
	            			       {
	            			    	  if(name.startsWith("mplus_download_")){
	            			    		  
	            			    		  // Names are the 15-character prefix, a 14-digit
	            			    		  // yyyyMMddHHmmss stamp at indexes 15 to 28, one
	            			    		  // separator, then the id up to the last dot. For
	            			    		  // example, mplus_download_ plus 14 digits plus _42.dat
	            			    		  // gives strId 42.
	            			    		  String date = name.substring(15, 29);
	            			    		  
	            			    		  boolean isExpire = isDownloadExpired(date);
	            			    		  
	            			    		  // Deletion happens here whether or not the id matches.
	            			    		  if(isExpire){
	            			    			 Logger.debug(name+"下载文件已过期，删除");
	            			    			 File file = context.getFileStreamPath(name);
	            			    			 file.delete();
	            			    		  }
	            			    		  
	            			    		  // A length above 31 ensures at least one character
	            			    		  // follows index 30 before the cut at the last dot.
	            			    		  if(name.length()>31){
		            			    		  String strId = name.substring(30,name.lastIndexOf("."));
		            			    		  if(strId.equals(String.valueOf(downloadId))){
		            			    			  return true;
		            			    		  }
		            			    	  }
	            			    	  }
	            			          return false;
	            			       }
	            			   }
	            			);
	            			
	            			// Only the first match is used; File.list returns names in no
	            			// guaranteed order.
	            			if(matchingFileNames.length>0){
	            				FileInputStream fis = context.openFileInput(matchingFileNames[0]);
	            				 ByteArrayOutputStream  bos = new  ByteArrayOutputStream (); 
	            				byte[] btInfo = new byte[1024];
	            			
	            				int readCount = 0;	            				
								// Reads the whole record into memory in 1 KB chunks.
								while ( (readCount = fis.read(btInfo)) != -1 ){
									bos.write(btInfo, 0, readCount); 
								}
								bos.flush();
            					bos.close();
            					fis.close();
								byte[] data = bos.toByteArray();
								
            					String decoded = new String(PayloadEncoder.decode(data));           			
            					// Each pipe is escaped in the regex, so the separator is the
            					// literal three-pipe sequence.
            					final String[] parts = decoded.split("\\|\\|\\|");
            					if(parts != null && parts.length>0){
            						// The report runs on its own thread because onReceive runs on
            						// the main thread, where Android forbids network calls.
            						Thread thread = new Thread(){
            							
            							@Override
            							public void run() {
            								try{
                    							// Fewer than three fields throw inside the thread
                    							// and are only printed; param and aid are logged,
                    							// but only the URL is sent.
                    							String downloadUrl = parts[0];
                    							String param = parts[1];
                    							String aid = parts[2];
                    							
                    							Logger.debug("download url = "+downloadUrl+",param="+param+",aid="+aid);
                    							
                    							if(downloadUrl != null && param != null && aid != null){
                    								Logger.debug("发送消息"+" "+(" type = " + TrackEvent.Download_completed));
                    								HttpReporter.report(downloadUrl);
                    							}						
                    						}catch (Exception e) {
                    							e.printStackTrace();
                    						}
                				}
            						};
            						thread.start();

            					}
            					// The record is deleted right after the thread starts; the thread
            					// already holds the split fields, so it no longer needs the file.
            					context.getFileStreamPath(matchingFileNames[0]).delete();
	            			}				
	            		}
	                	
	            		
	                } else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex)) {
	                	Logger.debug("下载失败");
	                }
	            }
	        }
		} catch (Exception e) {
			Logger.error("接收器异常= " + e.toString());
		}
		
	}
	/**
	 * 判断下载文件时间是否过期
	 * @param strDate 文件名中的下载时间
	 * @return 是否超过七天或无法解析
	 */
	public final boolean isDownloadExpired(String strDate){
		// Starts as expired, so a timestamp that fails to parse counts as expired.
		boolean isExpired = true;
		try{
			DateFormat df = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			Date d = df.parse(strDate);	
			Date now = new Date();
			// Seven days in seconds is 604800. The millisecond difference is divided by 1000
			// before comparing, so a file 6 days 23 hours old is kept, one exactly 7 days old is
			// expired, and a future timestamp gives a negative difference and is kept.
			long period = 7*24*60*60;
			
			long diffTime = (now.getTime() - d.getTime())/1000;
			if(diffTime<period){
				isExpired = false;
			}
		}catch(ParseException pe){
			
		}
		
		
		return isExpired;
	}
}
