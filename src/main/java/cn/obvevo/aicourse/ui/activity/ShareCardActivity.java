/*
 * Builds a course check-in card for one section, then lets the user open the report or share or
 * save the card. The card holds the user's name and avatar, a QR code of the section's report
 * link, and a grid of figures fetched from the server. runActivity passes the section as JSON and
 * initLocalParams parses it. initView lays out the card and starts the asynchronous request whose
 * callback fills in the image and the grid. The share dialog calls onShareDialogCallback with a
 * type that picks saving or one of two WeChat targets, each capturing share_card_view as a bitmap.
 */
package cn.obvevo.aicourse.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.model.ShareCard;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.IHttpCallback;
import cn.obvevo.aicourse.net.ParamsBuilder;
import cn.obvevo.aicourse.ui.dialog.ShareDialog;
import cn.obvevo.aicourse.ui.util.ImageHelper;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.ImageUtil;
import cn.obvevo.aicourse.util.PicassoUtil;
import cn.obvevo.aicourse.util.ShareUtil;

import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享到朋友圈打卡
 */
public class ShareCardActivity extends AiBaseActivity implements ShareDialog.OnShareDialogCallback {

    /**
     * Report link, used both as the QR content and by the report button. All three values go
     * through %d and must be integers. User 12, section 34 and course 5 give STATIC_URL +
     * "/report.html?ggId=12&sectionId=34&courseId=5&isapp=11". A user id of 0 yields ggId=0.
     */
    public static String getReportUrlForQr(CustomSection section) {
        return String.format("%s%s?ggId=%d&sectionId=%d&courseId=%d&isapp=11",
                AiRequestType.STATIC_URL, "/report.html", AiCourseContext.getInstance().getUserId(),
                section.sectionId, section.courseId);
    }

    /**
     * The section travels as JSON under "data" and is started with plain startActivity, so no
     * result comes back.
     */
    public static void runActivity(Activity activity, CustomSection section) {
        Intent i = new Intent(activity, ShareCardActivity.class);
        i.putExtra("data", GsonUtil.toJson(section));
        activity.startActivity(i);
    }

    @Override
    public boolean translucentStatusBar() {
        return false;
    }

    public Toolbar toolbar;
    public ImageView cardImage;
    public GridLayout gridLayout;
    public ImageView avatarView;
    public TextView cardNameView;
    public ImageView qrCodeView;

    public CustomSection section;

    @Override
    public void initLocalParams(Intent i) {
        super.initLocalParams(i);
        section = GsonUtil.fromJson(i.getStringExtra("data"), CustomSection.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_card;
    }

    @Override
    public void initView() {
        super.initView();
        initToolBar(toolbar, true, "课程打卡");
        // Each cell is added with UNDEFINED row and column, so cells fill the grid in order, three
        // per row.
        gridLayout.setColumnCount(3);
        gridLayout.setRowCount(2);

        String nn = AiCourseContext.getInstance().getUserShowName();
        // Names longer than nine characters are cut to their first eight plus "...". A
        // ten-character name becomes eight characters followed by "...", while a nine-character
        // name stays whole.
        if (nn.length() > 9) {
            nn = nn.substring(0, 8) + "...";
        }
        cardNameView.setText(nn);
        // The avatar is loaded only when an avatar value exists; otherwise the view keeps what the
        // layout gives it.
        if (AiCourseContext.getInstance().getUserAvatar() != null) {
            PicassoUtil.loadRoundImage(this, avatarView, AiCourseContext.getInstance().getUserAvatar(), R.mipmap.ic_default_avatar);
        }
        // The QR code is 400 by 400 pixels. If createImage returns null after an encode failure,
        // the image view is cleared.
        qrCodeView.setImageBitmap(createImage(getReportUrlForQr(section), 400));

        //取要显示的打卡数据
        AiHttpHelper.asyncPost(AiRequestType.CUSTOM_SHARE_CARD, new TypeToken<ResponseModel<ShareCard>>() {
        }.getType(), ParamsBuilder.build("courseId", section.courseId).add("sectionId", section.sectionId), new IHttpCallback<ShareCard>() {
            @Override
            public void onHttpResult(String url, boolean isSuccess, String message, ShareCard shareCard) {
                if (!isSuccess || shareCard == null) {
                    showToast("获取打卡信息失败");
                } else {
                    PicassoUtil.loadImage(ShareCardActivity.this, cardImage, shareCard.img, 0);
                    // Each key/value item becomes one inflated cell showing the key as the title
                    // and the value as text.
                    for (ShareCard.KV kv : shareCard.items) {
                        View card = LayoutInflater.from(ShareCardActivity.this).inflate(R.layout.item_share_card_num, null);
                        ((TextView) card.findViewById(R.id.item_title)).setText(kv.key);
                        ((TextView) card.findViewById(R.id.item_number)).setText(String.valueOf(kv.value));

                        // A weight of 1 on both the row and column specs makes the cells share the
                        // grid's width and height evenly.
                        GridLayout.LayoutParams params =
                                new GridLayout.LayoutParams(
                                        GridLayout.spec(
                                                GridLayout.UNDEFINED,
                                                1f
                                        ),
                                        GridLayout.spec(
                                                GridLayout.UNDEFINED,
                                                1f
                                        )
                                );
                        gridLayout.addView(card, params);
                    }

                }
            }
        });
    }

    public void clickReport() {
        // A user id of 0 gets a toast instead of the report page; any other id opens the same link
        // that the QR code carries.
        if (AiCourseContext.getInstance().getUserId() == 0) {
            showToast("登录后，才能记录课程报告哦");
        } else {
            AiWebActivity.runActivity(this, "课程报告", getReportUrlForQr(section));
        }
    }

    public void clickShareBtn() {
        ShareDialog dialog = new ShareDialog(this, true, this);
        dialog.show();
    }

    @Override
    public void onShareDialogCallback(int type) {
        // Type 2 saves the card, type 1 shares it with sharePicToWechat(2, ...) and type 0 with
        // sharePicToWechat(1, ...); any other type does nothing.
        switch (type) {
            case 2:
                ImageHelper.viewSaveToImage(this, findViewById(R.id.share_card_view));
                showToast("图片已保存至相册");
                break;
            case 1:
                // A null WeChat API blocks both share cases before starSync is called or the card
                // is captured.
                if (AiCourseContext.getInstance().getWxApi() == null) {
                    showToast("应用未开启微信分享");
                } else {
                    // The sync call carries the section id and comes before the card view is
                    // turned into a bitmap and handed to ShareUtil.
                    AiHttpHelper.starSync(4001, section.sectionId, 0, -1);
                    ShareUtil.sharePicToWechat(2,
                            ImageUtil.getViewBitmap(findViewById(R.id.share_card_view)));
                }
                break;
            case 0:
                if (AiCourseContext.getInstance().getWxApi() == null) {
                    showToast("应用未开启微信分享");
                } else {
                    AiHttpHelper.starSync(4001, section.sectionId, 0, -1);
                    ShareUtil.sharePicToWechat(1,
                            ImageUtil.getViewBitmap(findViewById(R.id.share_card_view)));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On API level 27 and above, landscape orientation is requested as the activity is
        // destroyed.
        if (Build.VERSION.SDK_INT >= 27) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content   内容
     * @param widthAndHeight 宽高
     */
    private Bitmap createImage(String content, int widthAndHeight) {
        // Encodes with UTF-8, error correction level H and a one-module margin. Each set module
        // becomes opaque black and each clear one opaque white, stored row by row at y * size + x;
        // at size 400, the pixel (3, 2) lands at index 803. A WriterException gives null.
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // 设置字符集编码类型
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
