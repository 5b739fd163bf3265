/*
 * Reads eight optional URL extras from the starting intent and passes each one to
 * WebIntentManager.routeURL with this activity as the context. Every extra is routed whether or
 * not it was supplied, so missing extras arrive as null. The web view is looked up from the layout
 * but loads nothing here.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

/**
 * 描述 小乐园拼团等详情页
 */
public class LeYuanWebView extends AppCompatActivity {

    public WebView web;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_le_yuan);
        web=findViewById(R.id.web);
        Intent intent =getIntent();
        String pinTuanUrl = intent.getStringExtra("pinTuanUrl");
        String miaoShaUrl=intent.getStringExtra("miaoShaUrl");
        String leYuanMiaoShaUrl=intent.getStringExtra("leYuanMiaoShaUrl");
        String leYuanMiaoShaMore=intent.getStringExtra("leYuanMiaoShaMore");
        String leYuanpinTuanUrl=intent.getStringExtra("leYuanpinTuanUrl");
        String leYuanPinTuanMore=intent.getStringExtra("leYuanPinTuanMore");
        String cardMiaoShaMore=intent.getStringExtra("cardMiaoShaMore");
        String cardPinTuanMore=intent.getStringExtra("cardPinTuanMore");
        // All eight are routed on every launch, in this order rather than the order they were
        // read; the routing itself, including how a null URL is handled, is done by routeURL.
        WebIntentManager.routeURL(this, pinTuanUrl);//小拼团
        WebIntentManager.routeURL(this, cardPinTuanMore);//充卡拼团
        WebIntentManager.routeURL(this, cardMiaoShaMore);//充卡秒杀
        WebIntentManager.routeURL(this, miaoShaUrl);//小秒杀
        WebIntentManager.routeURL(this, leYuanMiaoShaUrl);//乐园秒杀
        WebIntentManager.routeURL(this, leYuanMiaoShaMore);//乐园秒杀更多
        WebIntentManager.routeURL(this, leYuanPinTuanMore);//乐园拼团更多
        WebIntentManager.routeURL(this, leYuanpinTuanUrl);//乐园拼团


    }
}
