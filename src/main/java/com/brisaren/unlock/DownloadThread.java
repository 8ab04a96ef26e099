/*
 * Downloads a URL into saveDir/fileName on its own thread and reports to a Handler. After each
 * chunk it sends what 0 with the percent received so far. At end of stream it sends what 1, with
 * arg1 set to 1 if cancelled and 0 otherwise. A malformed URL or an I/O error sends what 2.
 * Cancelling only sets a volatile flag that is checked after each chunk, so a cancel caught there
 * ends the loop with no completion message and leaves a partial file. In every case the run ends
 * by calling dismiss on the updater's dialog.
 */
package com.brisaren.unlock;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread
{
	private String url;
	private String saveDir;
	private String fileName;
	private Handler handler;
	private volatile boolean cancelled;
	final UpgradeChecker updater;

	public DownloadThread(UpgradeChecker upgradeChecker, String url, String saveDir, String fileName, Handler handler)
	{
		super();
		this.updater = upgradeChecker;
		cancelled = false;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.handler = handler;
	}

	public void cancel()
	{
		cancelled = true;
	}
	
	@Override
	public void run()
	{
		try
		{
			URL url = new URL(this.url);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.connect();
			// getContentLength gives -1 when the server sends no length, and that value becomes
			// the divisor for progress.
			int apkLength = conn.getContentLength();
			InputStream is = conn.getInputStream();
			File saveFileParent = new File(saveDir);
			
			if (!saveFileParent.exists())
			{
				// mkdir creates only the last directory level, so the parent of saveDir must
				// already exist.
				saveFileParent.mkdir();
			}
	
			File file = new File(saveDir, fileName);
			FileOutputStream fos = new FileOutputStream(file);
	
			int totalLength = 0;
			byte[] data = new byte[1024];
			Message msg;
			do
			{
				int lens = is.read(data);
				// read returns -1 at end of stream; that is the only path that sends the
				// completion message.
				if (lens <= 0)
				{
					//Completed
					msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = (cancelled) ? 1 : 0;
					handler.sendMessage(msg);
					break;
				}
				totalLength += lens;
				//Progress
				msg = handler.obtainMessage();
				msg.what = 0;
				// For example, 3072 bytes received of a 4096-byte file gives 75, sent as arg1.
				float progress = (totalLength / (float) apkLength)*100;
				
				msg.arg1 = (int)progress;
				handler.sendMessage(msg);
				fos.write(data, 0, lens);
			} while (!cancelled);
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(2);			
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
		}
		
		updater.dialog.dismiss();
	}
}
