/*
 * Uploads files to Alibaba Cloud OSS using temporary credentials fetched from the app's STS
 * endpoint. initOSS builds the client and binds it to one fixed bucket. uploadFile names each
 * object under app/, the business tag and a random UUID, then sends it asynchronously.
 * GoOSSCallback turns the SDK's answer into a single-image upload result.
 */
package cn.obvevo.aicourse.util;

import android.content.Context;

import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.IHttpUploadCallback;
import cn.obvevo.aicourse.net.ImageInfo;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.UUID;

public class OssService {

  public OSS mOss;
  public String mBucket;

  public OssService(OSS oss, String bucket) {
    mOss = oss;
    mBucket = bucket;
  }

  public static OssService initOSS(Context context, String endpoint) {
    // The provider fetches STS credentials from this endpoint on demand rather than holding fixed
    // keys.
    OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(AiRequestType.STS_URL);

    ClientConfiguration conf = new ClientConfiguration();
    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
    conf.setSocketTimeout(15 * 1000); // socket超时15秒
    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
    // The SDK's HTTP DNS asks a fixed IP address; the system resolver is used instead.
    conf.setHttpDnsEnable(false);

    OSS oss = new OSSClient(context, endpoint, credentialProvider, conf);
    OSSLog.enableLog();

    // Every service made here uploads to the same bucket; only the endpoint varies.
    return new OssService(oss, "gogo-material");
  }


  public void uploadFile(String bizTag, File file, IHttpUploadCallback uploadCallback) {
    // app/${业务}/${uuid}.${扩展名}
    String fileNamePrefix = "app/";

    // The extension is the text after the last dot anywhere in the path: "/d/photo.jpg" gives
    // "jpg", while "/d/a.b/photo" gives "b/photo".
    String[] fileExtension = file.getAbsolutePath().split("\\.");
    StringBuilder nameBuilder = new StringBuilder();
    nameBuilder.append(fileNamePrefix).append(bizTag).append("/").append(UUID.randomUUID().toString())
        .append(".").append(fileExtension[fileExtension.length - 1]);
    String filename = nameBuilder.toString();
    // 构造上传请求
    PutObjectRequest put = new PutObjectRequest(mBucket, filename, file.getAbsolutePath());

    // With CRC64 enabled, the SDK checks that the uploaded data arrived intact.
    put.setCRC64(OSSRequest.CRC64Config.YES);
    mOss.asyncPutObject(put, new GoOSSCallback(filename, uploadCallback));
  }

  public static class GoOSSCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    public String path;
    public IHttpUploadCallback callback;

    public GoOSSCallback(String path, IHttpUploadCallback callback) {
      this.path = path;
      this.callback = callback;
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
      ImageInfo imageInfo = new ImageInfo();
      // The public address is a fixed host plus the generated object key, so it matches the name
      // built in uploadFile.
      imageInfo.url = "https://files.example/" + path;
      callback.onUploadResult(true, Lists.newArrayList(imageInfo));
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException e, ServiceException e1) {
      // Client and service failures are not told apart; the caller gets false and a null list.
      callback.onUploadResult(false, null);
    }
  }
}
