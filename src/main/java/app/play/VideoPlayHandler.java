/*
 * Turns a play request into a local stream URL, from server lookup to download task. startPlay
 * sends either a short-video or a media request, and each success callback picks the play entry
 * for the selected definition. The Transfer singleton is then asked to play that entry and to
 * start the matching download task. The decorator of the request that reached that point is kept
 * in currentDecrator, and lookups by unique ID, definition switches and pause, resume or delete of
 * the task all go through it. Request and parse failures go to the listener that startPlay stores.
 */
package app.play;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.net.ApiUrls;

import com.fun.xm.Definition;
import com.fun.xm.FSVideoReqData;
import com.fun.xm.FSVideoReqDataDecrator;
import com.funshion.http.FSHttpParams;
import com.funshion.http.FsTemplateHttpHandler;
import com.funshion.http.OnComCallback;
import com.funshion.playsdk.constant.FSError;
import com.funshion.playsdk.constant.FunshionConstants;
import com.funshion.video.das.FSDas;
import com.funshion.video.entity.FSBaseEntity;
import com.funshion.video.exception.FSDasException;
import com.funshion.video.logger.FSLogcat;
import com.funshion.video.mobile.entity.FSBaseEntityPlayDetialDecortor;
import com.funshion.video.mobile.entity.FSMediaEpisodeEntity;
import com.funshion.video.mobile.entity.FSMediaPlayInfo;
import com.funshion.video.mobile.entity.FSMediaPlayInfoResponse;
import com.funshion.video.mobile.entity.FSVideoPlayInfo;
import com.funshion.video.mobile.manage.Transfer;
import com.funshion.video.mobile.manage.TransferCallBack;
import com.funshion.video.mobile.manage.TransferConstants;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayHandler {

	/**
	 * Every response callback reads this field when it fires, and it is handed to each
	 * PlayCallbackHandler; startPlay replaces it on each call, so a reply to an older request
	 * reports to the newest listener.
	 */
	public VideoPlayListener listener;
	/**
	 * True after a successful cpc reply and false after a successful normal media reply; it is set
	 * before the play_list check, so it stays true even if that check then fails.
	 */
	public boolean cpcMode = false;
	/**
	 * Replaced only by handleMediaInfo and handleVideoInfo, after a play entry was chosen; its
	 * info hash names the download task that pause, resume and delete act on.
	 */
	public FSVideoReqDataDecrator currentDecrator;
	/**
	 * Copied from the episode's isvip in handleMediaInfo; it keeps its old value when a reply has
	 * no episode.
	 */
	public int vipFlag;
	
	/**
	 * Leaves the task in place with state PAUSE so resumeCurrentTask can start it again by the
	 * same info hash; it does nothing without a current decorator or with an empty info hash.
	 */
	public void pauseCurrentTask(){
		if(currentDecrator!=null){
			if (!TextUtils.isEmpty(currentDecrator.getInfoHash())) {
				Transfer.getInstance().stop(currentDecrator.getInfoHash(), true,
						TransferConstants.TaskState.PAUSE);
			}
		}
	}

	/**
	 * Fallback media request, sent when the normal media request answers 419 or 421; it also sends
	 * appid and uc, and on success marks the decorator with play flag 2 before taking the shared
	 * handleMediaInfo path.
	 */
	public final void requestCpcMediaInfo(final FSVideoReqDataDecrator decrator) {

		FSLogcat.r_v("SDK start request cpc media info from server");

		FSHttpParams params = FSHttpParams.newParams();
		params.put("ce_code", decrator.getCeCode())
				.put("appid",
						FunshionConstants.APP_ID)
				.put("sdk_token",
						FunshionConstants.SDK_TOKEN)
				.put("uc", FunshionConstants.UC)
				.put("uid", decrator.getUid());
		try {
			// keeps the checked catch below reachable for the compiler
			if (false) {
				throw (FSDasException) null;
			}
			FSDas.getInstance().get(ApiUrls.CPC_MEDIA_PLAY_URL,
					params,
					new FsTemplateHttpHandler<FSMediaPlayInfoResponse>(
							new OnComCallback<FSMediaPlayInfoResponse>() {

								@Override
								public void onSuccess(
										FSMediaPlayInfoResponse t) {
									// The retcode is compared as a string, so only exactly "200"
									// passes; a missing body or missing data fails in the same
									// way.
									if (t == null || !TextUtils.equals(t.getRetcode(), "200") || t.getData() == null) {
										listener.onFailPlayURL(decrator.getCeCode(), new FSError(FSError.ERROR_REQUEST_MEDIA_INFO,
												"request media information error "));
										return;
									}

									cpcMode = true;

									// Checked here so setPlayFlag(2) is applied only to replies
									// that carry a play list; handleMediaInfo repeats the same
									// check.
									if(t.getData().getPlay_list() == null){
										listener.onFailPlayURL(
												decrator.getCeCode(), new FSError(FSError.ERROR_NO_TRY_RESOURCE_EXIT,
														"try source no exist"));
										return;
									}
									decrator.setPlayFlag(2);
									handleMediaInfo(decrator, t.getData());
								}

								// Transport-level failure: the library's own error code is passed
								// on alongside ERROR_SERVER_RESPONSE.
								@Override
								public void onFail(int errorCode, String errorMessage) {
									listener.onFailPlayURL(decrator
											.getCeCode(), new FSError(
											errorCode,
											FSError.ERROR_SERVER_RESPONSE,
											"request media information failed"));
								}
							}, FSMediaPlayInfoResponse.class));

			FSLogcat.i("FSVideoHandler", "requestMediaPath() "
					+ "requestion of network has be sent");
		} catch (FSDasException e1) {

			// Reached when FSDas.get throws while the request is being sent; failures after
			// sending arrive through onFail instead.
			FSLogcat.w("FSVideoHandler", "requestMediaPath() "
					+ "call PM_MEDIA_PLAY error:", e1);

			// call error callback function
			listener
					.onFailPlayURL(
							decrator.getCeCode(),
							new FSError(
									FSError.ERROR_REQUEST_MEDIA_INFO,
									"request media information error with errorMessage =" + e1.toString()));
		}
	}

	/**
	 * Short-video path: the ce code is sent as video_id, and a reply with retcode "200" and a play
	 * list goes to handleVideoInfo. Unlike the media paths it catches every Exception, so any
	 * throw while sending becomes ERROR_REQUEST_VIDEO_INFO.
	 */
	public final void requestVideoInfo(final FSVideoReqDataDecrator decrator) {
		FSLogcat.r_v("SDK start request video info from server");
		FSHttpParams params = FSHttpParams.newParams();
		params.put("video_id", decrator.getCeCode())
				.put("sdk_token",
						FunshionConstants.SDK_TOKEN)
				.put("uid", decrator.getUid());

		try {
			FSDas.getInstance().get(ApiUrls.VIDEO_PLAY_URL,
					params,
					new FsTemplateHttpHandler<FSVideoPlayInfo>(
							new OnComCallback<FSVideoPlayInfo>() {

								@Override
								public void onSuccess(
										FSVideoPlayInfo t) {
									// Here the play list, not a data object, must be present for
									// the reply to count as a success.
									if (t == null || !TextUtils.equals(t.getRetcode(), "200") || t.getPlayList() == null) {
										FSLogcat.r_v("SDK request video info error");
										listener.onFailPlayURL(decrator.getCeCode(), new FSError(FSError.ERROR_REQUEST_VIDEO_INFO,
												"request video information error "));
										return;
									}
									handleVideoInfo(decrator, t);
								}

								@Override
								public void onFail(int errorCode, String errorMessage) {
									listener.onFailPlayURL(decrator
											.getCeCode(), new FSError(errorCode,
											FSError.ERROR_SERVER_RESPONSE,
											"request video information failed"));
								}
							}, FSVideoPlayInfo.class));

		} catch (Exception e) {
			listener
					.onFailPlayURL(
							decrator.getCeCode(),
							new FSError(
									FSError.ERROR_REQUEST_VIDEO_INFO,
									"request video information error with errorMessage =" + e.toString()));
		}
	}

	/**
	 * Long-video path, used by startPlay when the data is not a short video. A good reply clears
	 * cpcMode and goes to handleMediaInfo; retcode 419 or 421 retries through requestCpcMediaInfo
	 * with the same decorator; anything else fails with ERROR_REQUEST_MEDIA_INFO.
	 */
	public final void requestMediaInfo(final FSVideoReqDataDecrator decrator) {
		FSLogcat.r_v("SDK start request media info from server");
		FSHttpParams params = FSHttpParams.newParams();
		params.put("ce_code", decrator.getCeCode())
				.put("sdk_token",
						FunshionConstants.SDK_TOKEN)
				.put("uid", decrator.getUid());
		try {
			// keeps the checked catch below reachable for the compiler
			if (false) {
				throw (FSDasException) null;
			}
			FSDas.getInstance().get(ApiUrls.MEDIA_PLAY_URL,
					params,
					new FsTemplateHttpHandler<FSMediaPlayInfoResponse>(
							new OnComCallback<FSMediaPlayInfoResponse>() {

								@Override
								public void onSuccess(
										FSMediaPlayInfoResponse t) {
									if (t != null && TextUtils.equals(t.getRetcode(), "200") && t.getData() != null) {
										cpcMode = false;
										handleMediaInfo(decrator, t.getData());
										return;
									}
									// these codes fall back to the cpc request
									if (t != null && TextUtils.equals(t.getRetcode(), "419")
											|| t != null && TextUtils.equals(t.getRetcode(), "421")) {
										// Any exception escaping the fallback call is printed and
										// is not passed to the listener.
										try {
											requestCpcMediaInfo(decrator);
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									} else {
										// Covers a null reply and any retcode other than 200, 419
										// and 421; a "200" reply with null data also ends up here.
										listener.onFailPlayURL(decrator.getCeCode(), new FSError(FSError.ERROR_REQUEST_MEDIA_INFO,
												"request media information error "));
									}
								}

								@Override
								public void onFail(int errorCode, String errorMessage) {
									listener.onFailPlayURL(decrator
											.getCeCode(), new FSError(
											errorCode,
											FSError.ERROR_SERVER_RESPONSE,
											"request media information failed"));
								}
							}, FSMediaPlayInfoResponse.class));

			FSLogcat.d("FSVideoHandler", "requestMediaPath() "
					+ "requestion of network has be sent");
		} catch (FSDasException e1) {

			FSLogcat.e("FSVideoHandler", "requestMediaPath() "
					+ "call PM_MEDIA_PLAY error:", e1);

			// call error callback function
			listener
					.onFailPlayURL(
							decrator.getCeCode(),
							new FSError(
									FSError.ERROR_REQUEST_MEDIA_INFO,
									"request media information error with errorMessage =" + e1.toString()));
		}
	}

	/**
	 * Counterpart of pauseCurrentTask, with the same guards; it restarts the task under the
	 * current decorator's info hash.
	 */
	public void resumeCurrentTask() {
		if(currentDecrator!=null){
			if (!TextUtils.isEmpty(currentDecrator.getInfoHash())) {
				Transfer.getInstance().start(currentDecrator.getInfoHash(), true,
						true);
			}
		}
	}

	/**
	 * Only the current decorator can be found. Any other unique ID, or a call before any reply was
	 * handled, yields null, which the callers below turn into null, an empty list or a failure
	 * callback.
	 */
	public FSVideoReqDataDecrator findDecrator(String uniqueId) {
		if (currentDecrator != null
				&& TextUtils.equals(uniqueId, currentDecrator.getUniqueID())) {
			return currentDecrator;
		}
		return null;
	}

	public boolean isCpcMode(){
		return cpcMode;
	}
	
	/**
	 * Returns null when the unique ID is not the current one.
	 */
	public String getDefinitionCode(String uniqueID){
		FSVideoReqDataDecrator decrator = findDecrator(uniqueID);
		if(decrator == null){
			return null;
		}
		return decrator.getDefinitionCode();
	}
	
	/**
	 * Stores the listener before the request is sent, so every callback of this request reports to
	 * it; the new decorator becomes current only once its reply has been handled.
	 */
	public void startPlay(FSVideoReqData data,VideoPlayListener handler) {
		FSVideoReqDataDecrator decrator = createDecrator(data);
		this.listener = handler;
		if(data.isShortVideo()){
		   requestVideoInfo(decrator);
		}else{
			requestMediaInfo(decrator);
		}
		
	}
	
	/**
	 * Returns an empty string, not null, when no reply has been handled yet.
	 */
	public String getUniqueId(){
		if(currentDecrator!=null){
			return currentDecrator.getUniqueID();
		}
		return "";
	}

	/**
	 * Builds a new Definition from the play detail chosen for the current decorator; it carries
	 * code and name but, unlike getDefinitions, no file size.
	 */
	public FSMediaEpisodeEntity.Definition getDefinition2(
			String uniqueID) {
		FSVideoReqDataDecrator decrator = findDecrator(uniqueID);
		if(decrator == null){
			return null;
		}
		FSMediaEpisodeEntity.Definition definition = new FSMediaEpisodeEntity.Definition();
		definition.setCode(decrator.getPlayDetail().getDefinition_code());
		definition.setName(decrator.getPlayDetail().getDefinition());
		return definition;
	}
	
	/**
	 * Returns a new list, empty when the unique ID is not current or the stored media info has no
	 * h.264 list; otherwise it holds one entry per h.264 detail, in server order, with code, name
	 * and file size.
	 */
	public List<FSMediaEpisodeEntity.Definition> getDefinitions(String uniqueID){
		List<FSMediaEpisodeEntity.Definition> definitions = new ArrayList<FSMediaEpisodeEntity.Definition>();
		
		FSVideoReqDataDecrator decrator = findDecrator(uniqueID);
		if(decrator == null){
			return definitions;
		}
		
		FSMediaPlayInfo playInfo = decrator.getFSMediaPlayInfo();

		if (playInfo == null || playInfo.getPlay_list() == null || (playInfo.getPlay_list().getMp4_h264()) == null) {
			return definitions;
		}

		for (FSMediaPlayInfo.FSPlayDetail fsPlayDetail : playInfo.getPlay_list().getMp4_h264()) {
			FSMediaEpisodeEntity.Definition definition = new FSMediaEpisodeEntity.Definition();
			definition.setCode(fsPlayDetail.getDefinition_code());
			definition.setName(fsPlayDetail.getDefinition());
			definition.setFileSize(fsPlayDetail.getFilesize());
			definitions.add(definition);
		}
		return definitions;
	}
	
	
	/**
	 * Turns an unknown unique ID, or any exception from the switch, into a failure on the given
	 * handler instead of throwing; it returns true even when the inner switch reports a failure
	 * and returns false.
	 */
	public boolean applyDefinition(String uniqueID,
			String definitionCode, VideoPlayListener handler) {
		FSVideoReqDataDecrator decrator = findDecrator(uniqueID);
		
		if (decrator == null) {
			handler.onFailPlayURL(uniqueID, new FSError(
					FSError.ERROR_PARAMETER, "uniqueId is invalid"));
			return false;
		}
		try {
			applyDefinition(decrator, definitionCode, handler);
			return true;
		} catch (Exception e) {
			handler.onFailPlayURL(uniqueID,
					new FSError(FSError.ERROR_UNKNOWN,
							"Method switchDefinition() " + "throw exception: "
									+ e.toString()));
			return false;
		}
	}
	
	/**
	 * Switches the current entry. The old task is deleted first, then the entry whose definition
	 * code matches is looked up. Long videos then start playing the new entry; short videos only
	 * get the new play detail.
	 */
	public final boolean applyDefinition(FSVideoReqDataDecrator decrator,
			String definitionCode, VideoPlayListener handler) {
		if (TextUtils.isEmpty(definitionCode)) {
			handler.onFailPlayURL(null, new FSError(
					FSError.ERROR_PARAMETER,
					"Definition code must not be empty"));
			return false;
		}
		if (decrator.getFSMediaPlayInfo() == null) {
			handler.onFailPlayURL(null, new FSError(
					FSError.ERROR_PARAMETER, "PlayInfo must not be null"));
			return false;
		}

		// Deletes by the info hash of the detail selected so far; this runs before the play-list
		// check below, so even that failure path leaves the old task removed.
		deleteP2pTask(decrator.getPlayDetail().getInfohash());

		if (decrator.getFSMediaPlayInfo().getPlay_list() == null || decrator
				                                                    .getFSMediaPlayInfo()
				                                                    .getPlay_list().getMp4_h264() == null) {
			handler.onFailPlayURL(null, new FSError(
					FSError.ERROR_PARAMETER, "PlayInfo must not be null"));
			return false;
		}

		FSMediaPlayInfo.FSPlayDetail fsPlayDetail = null;

			for (FSMediaPlayInfo.FSPlayDetail fd : decrator.getFSMediaPlayInfo().getPlay_list().getMp4_h264()) {
				if (TextUtils.equals(fd.getDefinition_code(),
						definitionCode)) {
					fsPlayDetail = fd;
					break;
				}
			}

		// An empty h.264 list makes get(0) throw, which the unique-ID overload reports as
		// ERROR_UNKNOWN.
		if (fsPlayDetail == null)
			// code not found, fall back to the first entry
			fsPlayDetail = decrator.getFSMediaPlayInfo().getPlay_list().getMp4_h264()
					.get(0);
		decrator.setPlayDetail(fsPlayDetail);

		// The task key is the ce code followed by the selected definition's mDefinition value; for
		// example, ce code "abc" with mDefinition 3 gives "abc3".
		if (!decrator.isShortVideo()) {
			Transfer.getInstance().playMedia(
					decrator.getUniqueID(),
					fsPlayDetail.getInfohash(),
					decrator.getCmCode(),
					decrator.getCeCode(),
					decrator.getCeCode()
							+ decrator.getSelectedDefinition().mDefinition,
					fsPlayDetail.getFilesize(), -1,
					decrator.getPlayDetail().getFilename(),
					new PlayCallbackHandler(decrator.getUniqueID(), listener));
		}
		return true;
	}
	
	/**
	 * Stops with state PAUSE and then deletes, both under the same info hash; there is no
	 * empty-hash guard here, so callers such as deleteCurrentTask check that themselves.
	 */
	public void deleteP2pTask(String infoHash) {
		Transfer.getInstance().stop(infoHash, true, TransferConstants.TaskState.PAUSE);
		Transfer.getInstance().delete(infoHash, true);
		FSLogcat.i("FSVideoHandler", "deleteCurrTask() "
				+ "delete p2p task");
	}

	public FSMediaPlayInfo.EpisodeInfo getEpisodeInfo() {
		if(currentDecrator == null){
			return null;
		}
		return currentDecrator.getEpisodeInfo();
	}

	public int getVipFlag() {
		return vipFlag;
	}

	public FSVideoReqDataDecrator getCurrentDecrator() {
		return currentDecrator;
	}

	/**
	 * Callbacks for one play request. For failures, the argument named uniqueID gets the ce code
	 * from the request and media-handling paths, the unique ID from handleVideoInfo and from the
	 * unique-ID applyDefinition overload, and null from the decorator overload.
	 */
	public interface VideoPlayListener {

		/**
		 * play request result callback function
		 * 
		 * @param uniqueID
		 *            request identity
		 * @param definition
		 *            code reported by the p2p transfer
		 * @param url
		 *            current StreamingUrl for play
		 */
		void onRecievePlayURL(String uniqueID, String definition,
				String url);

		/**
		 * play request fail callback function
		 * 
		 * @param uniqueID
		 *            request identity, may be null
		 * @param error
		 *            provide functional error code and error description
		 */
		void onFailPlayURL(String uniqueID, FSError error);
	}

	/**
	 * Passed to the Transfer singleton with each play call; it posts each URL to its Handler, so
	 * the listener is called on that Handler's looper, and records the URL on the decorator if it
	 * is still current.
	 */
	public class PlayCallbackHandler implements TransferCallBack.PlayCallback {
		public VideoPlayListener listener;
		public String uniqueId;

		public PlayCallbackHandler(String uniqueId, VideoPlayListener listener) {
			this.listener = listener;
			this.uniqueId = uniqueId;
		}

		
		/**
		 * Created with the no-argument Android constructor, so it binds to the looper of the
		 * thread constructing this object, and that thread must have one.
		 */
		public Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// What 0 is the only message posted, by onRecievePlayURL below; the listener
					// is taken from the message as it was captured when the message was sent.
					PlayUrlMessage pum = (PlayUrlMessage) msg.obj;
					if (pum.listener != null) {
						pum.listener.onRecievePlayURL(pum.uniqueId, pum.code,
								pum.getUrl());
					}
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Carries the URL and identifiers across the Handler post, so the listener sees the values
		 * from the time of sending.
		 */
		public class PlayUrlMessage {
			public String url;
			public String uniqueId;
			public String code;
			public VideoPlayListener listener;

			public PlayUrlMessage(String url, String uniqueId, String code,
					VideoPlayListener listener) {
				this.url = url;
				this.uniqueId = uniqueId;
				this.code = code;
				this.listener = listener;
			}

			public String getUrl() {
				return url;
			}

		}

		@Override
		public void onRecievePlayURL(String code, String url) {
			Message msg = handler.obtainMessage();
			msg.what = 0;

			PlayUrlMessage m = new PlayUrlMessage(url, uniqueId, code, listener);
			msg.obj = m;

			handler.sendMessage(msg);

			// Skipped when a newer request has become current, since findDecrator matches only
			// currentDecrator's unique ID.
			FSVideoReqDataDecrator decrator = findDecrator(uniqueId);
			if (decrator != null) {
				decrator.setPlayUrl(url);
			}
		}
	}
	
	/**
	 * A new decorator is created for every request; none is reused between requests.
	 */
	public final FSVideoReqDataDecrator createDecrator(FSVideoReqData data) {
		return new FSVideoReqDataDecrator(data);
	}
	
	/**
	 * Shared success path for normal and cpc media replies. It stores the reply on the decorator,
	 * picks the h.264 entry for the selected definition, replaces currentDecrator, asks Transfer
	 * to play and then starts the task. Any exception on the way, such as from an empty h.264
	 * list, is reported as ERROR_PARSE_SERVER_RESPONSE.
	 */
	public final void handleMediaInfo(FSVideoReqDataDecrator decrator, FSMediaPlayInfo t) {
		FSLogcat.r_v("SDK request media info success");
		try {
			if (t == null) {
				listener
						.onFailPlayURL(decrator.getCeCode(),
								new FSError(
										FSError.ERROR_SERVER_RESPONSE,
										"server response null infomation of play media"));
				return;
			}

			if(t.getPlay_list() == null){
				listener.onFailPlayURL(
						decrator.getCeCode(), new FSError(FSError.ERROR_NO_TRY_RESOURCE_EXIT,
								"try source no exist"));
				return;
			}

			decrator.setFSMediaPlayInfo(t);
			if (t.getEpisode() != null) {
				decrator.setEpisodeInfo(t.getEpisode());
				vipFlag = t.getEpisode().getIsvip();
			}

			List<FSMediaPlayInfo.FSPlayDetail> h264List = t
					.getPlay_list().getMp4_h264();
			// The selected definition's mDefinition is converted to its string form for the
			// lookup; if nothing matches, the first entry is used.
			FSMediaPlayInfo.FSPlayDetail fsPlayDetail = PlayUtils.findPlayDetail(Definition.converToStringDefinition(decrator.getSelectedDefinition()
					 .mDefinition), h264List);
			if (fsPlayDetail == null) {
				fsPlayDetail = h264List.get(0);
			}

			// Reached only if the list's first element is itself null, since a non-empty list with
			// no match already fell back to element 0.
			if (fsPlayDetail == null) {
				listener
						.onFailPlayURL(
								decrator.getCeCode(),
								new FSError(
										FSError.ERROR_SERVER_RESPONSE,
										"can not find media for current definition "));
				return;
			}

			decrator.setPlayDetail(fsPlayDetail);

			// The previous task is deleted only when the new entry has a different info hash; with
			// the same hash the running task is kept.
			if (currentDecrator != null) {
				if (!TextUtils.equals(decrator.getPlayDetail().getInfohash(), currentDecrator.getInfoHash())) {
					deleteP2pTask(currentDecrator.getInfoHash());
				}
			}

			// Set before playMedia, so a URL callback from that call finds this decorator through
			// findDecrator.
			currentDecrator = decrator;

			FSLogcat.d("FSVideoHandler",
					"ready to play current media play");

			Transfer.getInstance().playMedia(
					decrator.getUniqueID(),
					decrator.getInfoHash(),
					decrator.getCmCode(),
					decrator.getCeCode(),
					decrator.getCeCode()
							+ decrator.getSelectedDefinition().mDefinition,
					decrator.getPlayDetail().getFilesize(), -1,
					decrator.getPlayDetail().getFilename(),
					new PlayCallbackHandler(decrator.getUniqueID(), listener));

			// restart the download task
			try {
				// A start failure is reported as ERROR_START_P2P_TASK but does not undo the play
				// call or the currentDecrator change above.
				Transfer.getInstance().start(
						decrator.getPlayDetail().getInfohash(), true, true);
			} catch (Exception e) {

				FSLogcat.e("FSVideoHandler", "reStartCurrTask()", e);

				listener
						.onFailPlayURL(
								decrator.getCeCode(),
								new FSError(
										FSError.ERROR_START_P2P_TASK,
										"there's exception when start p2p task:"
												+ e.toString()));
			}
			FSLogcat.i("FSVideoHandler", "onSuccess() "
					+ "MediaReqHandler --->Infohash="
					+ decrator.getPlayDetail().getInfohash());

		} catch (Exception e1) {

			// call error callback function
			listener
					.onFailPlayURL(
							decrator.getCeCode(),
							new FSError(
									FSError.ERROR_PARSE_SERVER_RESPONSE,
									"there's exception during parsing media information:"
											+ e1.toString()));
		}
	
	}
	
	/**
	 * Short-video success path. It rewrites the reply's play list in place, selects the group for
	 * the selected definition, replaces currentDecrator, asks Transfer to play and starts the
	 * task. Failures here report the unique ID, and any exception becomes
	 * ERROR_PARSE_SERVER_RESPONSE.
	 */
	public final void handleVideoInfo(FSVideoReqDataDecrator decrator, FSVideoPlayInfo t) {

		FSLogcat.r_v("PlayTimeTAG:handlerVideoInfo" + System.currentTimeMillis());

		try {
			if (t == null) {
				listener
						.onFailPlayURL(decrator.getUniqueID(),
								new FSError(
										FSError.ERROR_SERVER_RESPONSE,
										"server response null infomation of play video"));
				return;
			}

			// keep only h.264 entries, wrapped in decorators; drop groups left empty
			for (int i = 0; i < t.getPlayList().size(); i++) {
				FSBaseEntity.PlayV6 playV6 = (FSBaseEntity.PlayV6) t.getPlayList().get(i);
				for (int j = 0; j < playV6.getPlayinfo().size(); j++) {
					FSBaseEntity.PlayDetial playInfo = (FSBaseEntity.PlayDetial) playV6.getPlayinfo().get(j);
					// Each detail's codec must end with "h.264"; a null codec throws and fails the
					// whole reply through the outer catch.
					if (!playInfo.getCodec().endsWith("h.264")) {
						FSLogcat.w("FSVideoHandler", "remove play" + playInfo);
						playV6.getPlayinfo().remove(j);
						j--;
						FSLogcat.w("FSVideoHandler", "after remove play" + playV6);
						continue;
					}
					// Kept entries are swapped, in the same slot, for a decorator wrapper, and the
					// casts in the play call below rely on that.
					playV6.getPlayinfo().remove(j);
					playV6.getPlayinfo().add(j, new FSBaseEntityPlayDetialDecortor(playInfo));
					FSLogcat.w("FSVideoHandler", "after change infohash play" + playV6);
				}
				if(playV6.getPlayinfo().size() == 0){
					t.getPlayList().remove(i);
					i--;
					continue;
				}
			}
			FSLogcat.w("FSVideoHandler", "play video after remove mp4 " + t.getPlayList());
			// Matches the selected definition's string form against the groups that survived
			// filtering, so a definition that had only non-h.264 entries is not found.
			FSBaseEntity.PlayV6 playV6 = PlayUtils.findPlayV6ByCode(decrator.getSelectedDefinition().getStringDefinition(),
					t.getPlayList());

			if (playV6 == null) {
				listener
						.onFailPlayURL(decrator.getUniqueID(),
								new FSError(
										FSError.ERROR_SERVER_RESPONSE,
										"server response null infomation of play"));
				return;
			}

			decrator.setVideoPlayInfo(playV6);
			decrator.setVideoPlayInfoList(t.getPlayList());

			// Same keep-or-delete rule as the media path, comparing the new group's h.264 info
			// hash with the current one.
			if (currentDecrator != null) {
				if (!TextUtils.equals(
						PlayUtils.findH264Detail(decrator.getVideoPlayInfo()).getInfohash(),
						currentDecrator.getInfoHash())) {
					deleteP2pTask(currentDecrator.getInfoHash());
				}
			}

			currentDecrator = decrator;

			FSLogcat.d("FSVideoHandler", "ready to play video file");

			// Passes the wrapper's info hash, its getfInfoHash value and the info hash again, then
			// the unique ID joined with the group code as key, followed by the file size and the
			// group and file names.
			Transfer.getInstance().playVideo(
					decrator.getUniqueID(),
					((FSBaseEntityPlayDetialDecortor) PlayUtils.findH264Detail(decrator.getVideoPlayInfo())).getInfohash(),
					((FSBaseEntityPlayDetialDecortor) PlayUtils.findH264Detail(decrator.getVideoPlayInfo())).getfInfoHash(),
					((FSBaseEntityPlayDetialDecortor) PlayUtils.findH264Detail(decrator.getVideoPlayInfo())).getInfohash(),
					decrator.getUniqueID() + decrator.getVideoPlayInfo().getCode(),
					PlayUtils.findH264Detail(playV6).getFilesize(), -1,
					playV6.getName(),
					PlayUtils.findH264Detail(playV6).getFilename(),
					new PlayCallbackHandler(decrator.getUniqueID(), listener));
			// restart the download task
			try {
				Transfer.getInstance().start(
						PlayUtils.findH264Detail(decrator.getVideoPlayInfo()).getInfohash(),
						true, true);
			} catch (Exception e) {

				FSLogcat.e("FSVideoHandler", "reStartCurrTask()", e);

				listener
						.onFailPlayURL(
								decrator.getUniqueID(),
								new FSError(
										FSError.ERROR_START_P2P_TASK,
										"there's exception when start p2p task:"
												+ e.toString()));
			}
			FSLogcat.i("FSVideoHandler", "handlerVideoInfo onSuccess()  ---" + 
					">Infohash="+
					((FSBaseEntityPlayDetialDecortor) PlayUtils.findH264Detail(playV6)).getfInfoHash());
        
		} catch (Exception e1) {
			listener
					.onFailPlayURL(
							decrator.getUniqueID(),
							new FSError(
									FSError.ERROR_PARSE_SERVER_RESPONSE,
									"there's exception during parsing video information:"
											+ e1.toString()));
		}
	}

	/**
	 * Unlike deleteP2pTask, this guards against a missing decorator or an empty info hash;
	 * currentDecrator stays set after the delete.
	 */
	public void deleteCurrentTask() {
		if (currentDecrator == null || TextUtils.isEmpty(currentDecrator.getInfoHash())) {

			FSLogcat.d("FSVideoHandler",
					"deleteCurrentPlayingTask "
							+ " do nothing because of no play task");
			return;
		}

		deleteP2pTask(currentDecrator.getInfoHash());
		FSLogcat.i("FSVideoHandler",
				"deleteCurrentPlayingTask() delete p2p task");
	}
	
	/**
	 * Does nothing with the context; nothing else in this class depends on it being called.
	 */
	public void init(Context context){
		
	}
}
