/*
 * Runs the in-app upgrade flow: checkUpdate builds a checker whose fetchVersionXml shows a
 * progress dialog and starts a DownloadThread fetching the version XML into the download folder.
 * promptUpdate parses that file, compares its version with the installed versionCode, and shows
 * either a toast or a confirm dialog. Confirming calls showDownloadDialog, which runs a second
 * DownloadThread for the APK, and installApk hands a finished file to the system installer. The
 * dialog and progressBar fields are replaced by each progress dialog. versionInfo must be filled
 * by isUpdateAvailable before showUpdateDialog or the confirm listener read it.
 */
package com.brisaren.unlock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brisaren.common.StorageUtils;
import com.brisaren.common.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpgradeChecker {
    /**
     * Package-visible so UpdateConfirmListener can name the APK target; like the other names here,
     * it is decrypted once when the class loads.
     */
    static final String apkFileName = UpgradeConfig.upgradeAPK.toString();
    private static final String xmlFileName = UpgradeConfig.upgradeXML.toString();
    /**
     * The decrypted upgradeURL is a format pattern with the decrypted webIP substituted into it.
     */
    private static final String versionUrl =
            String.format(UpgradeConfig.upgradeURL.toString(), UpgradeConfig.webIP.toString());
    /**
     * Only direct child elements with exactly these names are kept by parseVersionXml.
     */
    private static final String[] xmlTags = { "version", "name", "url", "description" };
    /**
     * Generated once per process, so createProgressView and the findViewById lookups in both
     * progress dialogs agree on the id.
     */
    public static final int progressBarId = ViewUtils.nextViewId();

    /**
     * checkHandler goes to the version-file thread and updateHandler to the APK thread.
     */
    private final Handler checkHandler = new CheckVersionHandler(this);
    private final Handler updateHandler = new DownloadHandler(this);
    Context context;
    String downloadDir;
    /**
     * Raw map from xmlTags names to element text; null until isUpdateAvailable parses the version
     * file.
     */
    HashMap versionInfo;
    ProgressBar progressBar;
    Dialog dialog;

    public static void deleteDownloadedFiles(Context ctx) {
        File file = new File(getDownloadDir(ctx), apkFileName);
        if (file.exists()) {
            file.delete();
        }

        file = new File(getDownloadDir(ctx), xmlFileName);
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * Returns quietly when the APK is absent; otherwise opens it through ACTION_VIEW with the
     * package-archive MIME type so the system installer takes it.
     */
    protected static void installApk(Context ctx, String downloadDir,  String apkFileName) {
        File apkfile = new File(downloadDir, apkFileName);
        if (!apkfile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        ctx.startActivity(i);
    }

    public UpgradeChecker(Context ctx) {
        super();
        context = ctx;
        downloadDir = getDownloadDir(ctx);
    }

	/**
	 * The thread is built first so CheckCancelListener can hold it, and started only after the
	 * dialog is shown, when progressBar already points at this dialog's bar.
	 */
	private void showCheckingDialog(String url, String downloadDir, String fileName) {
		DownloadThread t = new DownloadThread(this, url, downloadDir, fileName, checkHandler);

		AlertDialog.Builder b = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        b.setTitle(UpgradeConfig.upgradeCheckingNewVersion.toString());
		View view = createProgressView(context);
        progressBar = view.findViewById(progressBarId);

        //单独设置进度条颜色
        progressBar.getProgressDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
		b.setView(view);
        b.setNegativeButton(UpgradeConfig.cancel.toString(), new CheckCancelListener(this, t));
		dialog = b.create();

        // 显示对话框
		dialog.show();

        // 下载文件
		t.start();
	}

	private void fetchVersionXml() {
        downloadDir = getDownloadDir(context);
        showCheckingDialog(versionUrl, downloadDir, xmlFileName);
    }

	/**
	 * Each call makes a fresh checker, so no versionInfo or dialog state carries over from an
	 * earlier check.
	 */
	public static void checkUpdate(Context ctx) {
		new UpgradeChecker(ctx).fetchVersionXml();
	}
	
	/**
	 * Same layout as the checking dialog, but titled upgradeTrying, reporting to updateHandler and
	 * cancelled through UpgradeCancelListener.
	 */
	final void showDownloadDialog(String url, String downloadDir, String fileName) {
		DownloadThread t = new DownloadThread(this, url, downloadDir, fileName, updateHandler);

		AlertDialog.Builder b = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        b.setTitle(UpgradeConfig.upgradeTrying.toString());
		View view = createProgressView(context);
        progressBar = view.findViewById(progressBarId);

        //单独设置进度条颜色
        progressBar.getProgressDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN);
		b.setView(view);
        b.setNegativeButton(UpgradeConfig.cancel.toString(), new UpgradeCancelListener(this, t));
		dialog = b.create();

        // 显示对话框
		dialog.show();

        // 下载文件
		t.start();
	}

    /**
     * Returns the installed versionCode, or -1 when the package manager cannot find this package
     * name.
     */
    public static int getVersionCode(Context ctx) {
        int v = 0;
        try {
            v = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            v = -1;
        }
        return v;
    }

    /**
     * False when the installed version is unknown, the version file is absent or cannot be opened,
     * or parsing leaves versionInfo null; parse exceptions are only logged.
     */
    private boolean isUpdateAvailable() {
        final int currentVersion = getVersionCode(context);
        if (-1 == currentVersion) {
            return false;
        }

        File vf = new File(downloadDir, xmlFileName);
        // 验证版本信息文件是否存在
        if (!vf.exists()) {
            return false;
        }

        FileInputStream in;
        try {
            in = new FileInputStream(vf);
        } catch (FileNotFoundException ex) {
            return false;
        }

        try {
            versionInfo = parseVersionXml(in, xmlTags);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether parsing returned or threw.
            try {
                in.close();
            } catch (IOException ex) {
            }
        }

        if (null == versionInfo) {
            return false;
        }

        // 对比当前版本和最新版本
        final int newVersion = Integer.valueOf((String) versionInfo.get("version"));

        return newVersion > currentVersion;
    }

    /**
     * Static so it needs no checker; builds a full-width, centered vertical container holding one
     * horizontal-style ProgressBar tagged with progressBarId.
     */
    public static View createProgressView(Context ctx) {
        LinearLayout container = new LinearLayout(ctx);
        container.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);

        ProgressBar pb = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        pb.setId(progressBarId);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        container.addView(pb, lp);

        return container;
    }

    // 检测软件更新
	final void promptUpdate() {
        if (!isUpdateAvailable()) {
            Toast.makeText(context, "已经是最新版本", Toast.LENGTH_LONG).show();
            return;
        }

        showUpdateDialog();
	}

    /**
     * Storage root plus the decrypted upgradeFolder name; the folder itself is not created here.
     */
    private static String getDownloadDir(Context ctx) {
        return StorageUtils.getStorageDir(ctx) + File.separator +
                UpgradeConfig.upgradeFolder.toString();
    }

    /**
     * The message has three lines: the version name, the description, then the upgradeImmediately
     * text with a question suffix; a missing name or description prints as null.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_DARK);
        b.setTitle(UpgradeConfig.upgradeApp.toString());
        StringBuilder sb = new StringBuilder(String.valueOf(versionInfo.get("name"))).append("\n")
                .append(versionInfo.get("description")).append("\n")
                .append(UpgradeConfig.upgradeImmediately.toString()).append("吗？");
        b.setMessage(sb.toString());
        b.setPositiveButton(UpgradeConfig.upgradeImmediately.toString(), new UpdateConfirmListener(this));
        b.setNegativeButton(UpgradeConfig.cancel.toString(), new CancelListener(this));

        b.create().show();
    }

	/**
	 * Reads only the root's direct children. For each element whose name is in rootTags it stores
	 * the first child's value, and a repeated name overwrites the earlier entry. For
	 * <info><version>12</version><extra>x</extra><url>u</url></info> the result is {version=12,
	 * url=u}.
	 */
	public HashMap parseVersionXml(InputStream in, String rootTags[]) throws IOException, ParserConfigurationException, SAXException {
		HashMap tags = new HashMap();

		// 使用Dom解析
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ex) {
			// 解析器不支持该特性
		}
		Document document = factory.newDocumentBuilder().parse(in);
		NodeList nodes = document.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element tag = (Element) child;
			for(int idx = 0; idx < rootTags.length; idx++) {
				String tagName = rootTags[idx];
				if (tagName.equals(tag.getNodeName())) {
					tags.put(tagName, tag.getFirstChild().getNodeValue());
					// A node matches at most one name, so the rest of the list is skipped.
					break;
				}
			}
		}
		return tags;
	}

}
