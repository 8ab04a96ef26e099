/*
 * Shows a server page in a web view, with a back icon, an unlock icon and a password field whose
 * text can be returned to the caller. onCreate reads the isAuthenticated and qrcode extras, wires
 * the listeners and loads one of two URLs. If loading fails, times out or is backed out of, the
 * helper classes call prepareQrCode, which posts message 123 to WorksHandler. The handler then
 * calls loadResultPage on the main thread to show local HTML built around the saved QR image.
 */
package com.brisaren.unlock;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brisaren.common.ImageUtils;
import com.brisaren.common.StorageUtils;

import java.io.File;

public class WorksActivity extends Activity {
    /**
     * Both URLs are formatted once, when the class loads, from their templates and the server
     * address.
     */
    private static final String AUTH_URL = String.format(UpgradeConfig.worksHttp.toString(), UpgradeConfig.webIP.toString());
    private static final String DEFAULT_URL = String.format(UpgradeConfig.worksHttp0.toString(), UpgradeConfig.webIP.toString());

    /**
     * 未认证的用户输入密码
     */
    EditText passwordInput = null;

    /**
     * 后退按钮
     */
    private ImageView backButton = null;
    /**
     * 解锁按钮
     */
    private ImageView unlockButton = null;

    private Button confirmButton = null;

    WebView webView = null;

    /**
     * web页面是否加载失败
     */
    boolean loadFailed = false;

    private boolean authenticated = false;
    ClipboardManager clipboardManager = null;

    /**
     * 我的作品二维码
     */
    private String qrCodeUrl;

    /**
     * 作品回调
     */
    private DownloadCallback callback = new WorksResultListener(this);

    /**
     * 消息处理类
     */
    private WorksHandler handler = new WorksHandler(this);

    /**
     * -1 means no QR drawable was passed; qrCodeUrl then stays null.
     */
    private int qrCodeId = -1;

    /**
     * 将二维码保存
     */
    final void prepareQrCode() {
        if (handler == null) return;        //检查handler是否还存在

        // Rewrites qr_code.png in the storage directory on every call. The name matters because
        // ImageLongClickListener only shares URLs containing "qr_code.".
        if (qrCodeId != -1) {
            String rootPath = StorageUtils.getStorageDir(this);
            String imagePath = rootPath + File.separator + "qr_code.png";
            Bitmap logo = ImageUtils.loadDecodedBitmap(this, qrCodeId);
            ImageUtils.saveBitmap(logo, imagePath);
            qrCodeUrl = "file://" + imagePath;
        }

        // Posts a message instead of touching the web view here, because LoadTimeoutTask calls
        // this method from its Timer thread.
        Message msg = new Message();
        msg.what = 123;
        handler.sendMessage(msg);
    }

    final void shareImage(String url) {
        ImageShareLauncher.startShare(this, url, callback);
    }

    final void loadResultPage() {
        webView.stopLoading();
        // Cleared so that when this local page finishes, PageLoadClient shows the web view instead
        // of requesting the fallback again.
        loadFailed = false;

        if (authenticated) {
            webView.loadDataWithBaseURL(null,
                    String.format(UpgradeConfig.worksDefaultHtml.toString(), qrCodeUrl),
                    "text/html", "UTF-8", null);
        } else {
            webView.loadDataWithBaseURL(null,
                    String.format(UpgradeConfig.worksDefaultHtml0.toString(), qrCodeUrl),
                    "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        Intent intent = getIntent();
        authenticated = intent.getBooleanExtra("isAuthenticated", false);
        qrCodeId = intent.getIntExtra("qrcode", -1);

        setContentView(FeedbackLayout.createFeedbackView(this));

        passwordInput = findViewById(FeedbackLayout.feedbackEditId);
        passwordInput.setVisibility(View.GONE);

        unlockButton = findViewById(FeedbackLayout.titleMenuIconId);
        unlockButton.setImageResource(DrawableIds.unlock30);
        // Authenticated users get no unlock icon, so the long press that reveals the password
        // field cannot be reached.
        if (authenticated) {
            unlockButton.setVisibility(View.GONE);
        }
        unlockButton.setOnClickListener(new WorksNoOpClickListener(this));
        unlockButton.setOnLongClickListener(new CopyCodeListener(this));

        backButton = findViewById(FeedbackLayout.titleBackIconId);
        backButton.setImageResource(DrawableIds.back25);
        backButton.setOnClickListener(new BackClickListener(this));

        webView = findViewById(FeedbackLayout.webViewId);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new PageLoadClient(this));
        webView.setWebChromeClient(new ErrorChromeClient(this));

        //网页里的图片长按判断
        webView.setOnLongClickListener(new ImageLongClickListener(this));

        //下载监听
        webView.setDownloadListener(new WorksDownloadListener(this));

        if (authenticated) {
            webView.loadUrl(AUTH_URL);
        } else {
            webView.loadUrl(DEFAULT_URL);
        }

        confirmButton = findViewById(FeedbackLayout.goBackButtonId);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();
    }
}
