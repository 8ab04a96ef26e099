/*
 * Main tuner screen. Microphone audio at 22050 Hz in 2048-sample buffers goes to a YIN pitch
 * processor, and readings arrive at onPitchDetected. Two or more readings are averaged, placed by
 * processPitch through the StringTuner, and drawn by showNote on the note view, the
 * low/accurate/high indicator and the needle. A 100 ms timer runs IdleCheckTask, which shares
 * idleCountdown with this class. The reference index picked in PitchScale sets the tuner
 * thresholds and is saved on destroy. The activity also counts readings made while no lock file
 * exists, opens the unlock screen and checks the password it returns.
 */
package com.brisaren.uktuner;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.brisaren.common.CryptoUtils;
import com.brisaren.common.DisplayUtils;
import com.brisaren.common.ViewUtils;
import com.brisaren.popup.ItemClickCallback;
import com.brisaren.tuner.NeedleGauge;
import com.brisaren.tuner.NoteView;
import com.brisaren.tuner.TuningView;
import com.brisaren.tuning.PitchHistory;
import com.brisaren.tuning.StringTuner;
import com.brisaren.tuning.TunerBase;
import com.brisaren.unlock.AppIds;
import com.brisaren.unlock.LockFiles;
import com.brisaren.unlock.UpgradeChecker;
import com.brisaren.unlock.UpgradeConfig;
import com.brisaren.unlock.WorksActivity;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.io.android.AudioDispatcherFactory;
import be.tarsos.dsp.pitch.PitchProcessor;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity
{
	private AudioDispatcher audioDispatcher = null;
	private PitchHistory noteStabilizer = null;
	boolean paused = true;
	NeedleGauge needleGauge = null;
	NoteView noteDisplay = null;
	TuningView tunerIndicator = null;
	private Button referenceButton = null;
	private Button instrumentButton = null;
	private StringTuner frequencyModel = new StringTuner();
	
	/**
	 * Index into PitchScale's 11 entries, from 0 to 10; frequencyAt gives 445 - index Hz, so 0 is
	 * 445 Hz, 5 is the 440 Hz standard and 10 is 435 Hz.
	 */
	int pitchIndex = 5;
	PitchScale scale = null;
    private ItemClickCallback scaleListener = new ScaleChangeListener(this);
	private Timer timer = new Timer();
	/**
	 * Ticks of the 100 ms idle timer left before a refresh is requested; it is written both here
	 * and by IdleCheckTask, and each accepted pitch sets it back to 15.
	 */
	int idleCountdown = 15;
	private TimerTask idleTask = new IdleCheckTask(this);
	Handler idleHandler = new RefreshHandler(this);
	
	/**
	 * Accepted readings counted while no lock file exists; once it passes 30 the unlock screen
	 * opens and the count starts again from 0.
	 */
	private int unauthenticatedTicks = 0;
	private boolean exiting = false;
	private long lastBackPressTime = 0;
	/**
	 * Request code that onActivityResult uses to recognise the unlock activity's result.
	 */
	private static int requestUnlock = 600;
	private static String legacyTag = "long long ago";
	
	Handler unlockHandler = new UnlockHandler(this);    	
    private MenuItem moreMenuItem = null;
    private TunerMenu toolsMenu = null;
    private ItemClickCallback toolsMenuListener = new ToolMenuListener(this);
    private QrPopup qrPopup = null;	
    
	
	/**
	 * 检查当前音频的音高。
	 */
	private int processPitch(TunerBase tuner, double frequency)
	{		
		// The tuner places the frequency first; an empty note name means no note matched, and -1
		// tells the caller to drop its sample history.
		tuner.setFrequency(frequency);
		
		String name = tuner.getNoteName();
		if(name.length() == 0)
		{
			return -1;
		}
		
		double cents = tuner.getCents();
		int correctness = 0;
		
		// Within ±10 cents counts as in tune (0), above that is sharp (1) and below is flat (-1);
		// for example, +12.5 gives 1 and -3 gives 0.
		if (cents >= -10.0 && cents <= 10.0)
		{
			correctness=0;
		}
		else if (cents > 0)
		{
			correctness=1;
		}
		else 
		{
			correctness=-1;
		}
		
		showNote(name, tuner.getNoteIndex(), cents, correctness);		
	    return 1;
	}
	
	private void verifySignature()
	{
		if(!ViewUtils.checkSignature(getApplicationContext(), UpgradeConfig.Signature.toString()))
		{
			finish();
		}
	}
	
	void onPitchDetected(float pitchInHz, boolean harmonic)
	{
		// A reading without the harmonic flag, or with a frequency of zero or less, clears the
		// history so that old samples are not averaged into the next note.
		if(harmonic == false || pitchInHz <= 0)
		{
			noteStabilizer.reset();
			return;
		}
		
		noteStabilizer.addSample(pitchInHz);
		// A single stray reading never reaches the display; at least two samples must be in the
		// history before their average is shown.
		if(noteStabilizer.size() >= 2)//Require 2 or more times
		{
			double average = noteStabilizer.average();
			if(processPitch(frequencyModel, average) < 0)
			{
				noteStabilizer.reset();
			}
			else
			{
				// Readings are counted only while the lock file is absent; the 31st reading opens
				// the unlock activity.
				if(LockFiles.lockFileExists(getApplicationContext()) == false)
				{
					this.unauthenticatedTicks += 1;

					if(unauthenticatedTicks > 30)
					{
						unauthenticatedTicks = 0;
						startUnlockActivity();
					}					
				}
				
				verifySignature();
				// Each shown pitch restarts the idle countdown, so IdleCheckTask requests no
				// refresh while notes keep arriving.
				this.idleCountdown = 15;
			}
		}
	}
	
	final void updateReferenceDisplay()
	{
		// For example, index 3 gives 442 Hz: the tuner rebuilds its thresholds from 442 Hz and the
		// button reads "A = 442Hz".
		double frequency = PitchScale.frequencyAt(this.pitchIndex);
		this.frequencyModel.prepareThresholds(frequency);
		referenceButton.setText(String.format("A = %3.0fHz", frequency));
		if(PitchScale.isStandardPitch(pitchIndex))
		{
			referenceButton.setTextColor(Color.BLACK);
		}
		else
		{
			referenceButton.setTextColor(Color.parseColor("#fffff0"));
		}
	}
	
	final void exitApp()
	{
		exiting = true;
		this.finish();
	}
	
	private void handleBackPress()
	{
		long now = System.currentTimeMillis();
		// A first press, or any press more than 2000 ms after the last one, only shows the toast
		// and stores the time; a second press within 2 s exits.
		if(now - lastBackPressTime > 2000)
		{
			Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();				
		}
		else
		{
			exitApp();
		}		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean done = false;
		// Back and Menu are consumed and return true; every other key returns false, and the
		// superclass is never called.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			handleBackPress();
			done = true;
		}		
		else if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			done = true;
		}
		return done;
	}
	
	private void sendUnlockMessage()
	{
        Message respMsg = new Message();
        respMsg.what = 291;
        unlockHandler.sendMessage(respMsg);   	
	}
	
	final void startUnlockActivity()
	{
		Intent i = new Intent(this, WorksActivity.class);
		
		// The unlock activity is told whether a lock file already exists and which QR image to
		// show.
		i.putExtra("isAuthenticated", LockFiles.lockFileExists(this.getApplicationContext()));
		i.putExtra("qrcode", R.drawable.qr_code_en);
		
		startActivityForResult(i, requestUnlock);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	
		// Only an OK result for the unlock request is acted on, and only while no lock file exists
		// yet.
		if (requestCode != requestUnlock || resultCode != RESULT_OK || LockFiles.lockFileExists(this.getApplicationContext()))
			return;

		String receivedPassword = data.getExtras().getString("password", "");
		// An empty password is ignored without any message.
		if (receivedPassword.length() == 0)
			return;

		// If encryption throws, correctPassword keeps its initial value and the comparison still
		// runs.
		String correctPassword = "Err";
		try
		{
			// The expected password is this device's app id, encrypted with DES under the manual
			// unlock key; the received text must match it exactly.
			correctPassword = CryptoUtils.encryptDes(AppIds.getAppId(this.getApplicationContext()), UpgradeConfig.manualUnlockKey.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (!correctPassword.equals(receivedPassword))
		{
			Toast.makeText(this.getApplicationContext(), UpgradeConfig.unlock_failed.toString(), Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(this.getApplicationContext(), UpgradeConfig.gotUnlockAuthentication.toString(), Toast.LENGTH_SHORT).show();

			// A successful unlock is passed to unlockHandler as message 291.
			this.sendUnlockMessage();			
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(MainLayout.buildLayout(this));
		ActionBar actionBar = this.getActionBar();	
		// The title depends on whether the lock file exists when the activity is created.
		if(LockFiles.lockFileExists(getApplicationContext()))
		{
			this.setTitle(UpgradeConfig.main_title.toString());
		}
		else
		{
			this.setTitle(UpgradeConfig.main_title_locked.toString());
		}		
		
		actionBar.setIcon(R.drawable.ic_launcher);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			
		noteDisplay = this.findViewById(MainLayout.noteViewId);   
	    needleGauge = this.findViewById(MainLayout.gaugeViewId);
	    tunerIndicator = this.findViewById(MainLayout.indicatorViewId);
	    
	    // The font scales with screen width at 38 px per 720 px, using integer division; a 1080 px
	    // wide screen gives 1080*38/720 = 57 px.
	    int fontSize = DisplayUtils.screenWidth(getWindowManager()) * 38 / 720;
	    referenceButton = this.findViewById(MainLayout.referenceButtonId);
	    instrumentButton = this.findViewById(MainLayout.instrumentButtonId);
	    referenceButton.setOnClickListener(new PitchScaleClickListener(this));
	    instrumentButton.setOnClickListener(new TextSizeToastListener(this, fontSize));
	    referenceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
	    instrumentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);	  

	    // The saved index (5 if none was saved) must be loaded after referenceButton is found,
	    // because updateReferenceDisplay writes to the button.
	    this.pitchIndex = TunerPrefs.loadA4Index(this, 5);
	    updateReferenceDisplay();
		needleGauge.start();
		
		noteStabilizer = new PitchHistory();		
		
		// 22050 Hz, a 2048-sample buffer and no overlap; the pitch processor below must use the
		// same rate and buffer size.
		audioDispatcher = AudioDispatcherFactory.fromDefaultMicrophone(22050, 2048, 0);
        PitchProcessor pitchProcessor = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, 22050.0F, 2048, new TunerCallback(this));
        audioDispatcher.addAudioProcessor(pitchProcessor);
        // The dispatcher runs on its own thread until onDestroy stops it.
        new Thread(audioDispatcher,"Audio Dispatcher").start(); 
        
		// Starts the idle check at once and then repeats it every 100 ms; onDestroy cancels the
		// timer.
		timer.schedule(idleTask, 0, 100);
		// The tools menu is built with the lock state as it stands at creation.
		toolsMenu = new TunerMenu(this, LockFiles.lockFileExists(getApplicationContext()));
		toolsMenu.setItemListener(this.toolsMenuListener);
		
		scale = new PitchScale(this);
		scale.setListener(scaleListener);
		
		UpgradeChecker.deleteDownloadedFiles(getApplicationContext());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		moreMenuItem = menu.add(0, 103, 0, UpgradeConfig.traditionalTunerTerminator.toString()).setIcon(R.drawable.more32);
		moreMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		paused = true;
		// Stops audio capture and the idle timer, then stores the chosen reference index for the
		// next launch.
		this.audioDispatcher.stop();
		timer.cancel();
		TunerPrefs.saveA4Index(this, pitchIndex);
	}
	
	void showNote(String note, int noteIndex, double cents, int correctness)
	{
		// Any correctness value other than -1, 0 or 1 resets the indicator instead of setting a
		// state.
		switch(correctness)
		{
		case -1:
			tunerIndicator.set(TuningView.STATE_LOW);
			tunerIndicator.invalidate();
			break;

		case 0:
			tunerIndicator.set(TuningView.STATE_ACCURATE);
			tunerIndicator.invalidate();
			break;

		case 1:
			tunerIndicator.set(TuningView.STATE_HIGH);
			tunerIndicator.invalidate();
			break;
		default:
			tunerIndicator.reset();
			break;
		}		
		
		noteDisplay.setNote(note, noteIndex);
		noteDisplay.invalidate();
		
		// The needle is cleared and then aimed at the new cents offset.
		needleGauge.clear();
		needleGauge.setTargetValue((float)cents);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		boolean done = true;
	    int id = item.getItemId();

	    // 103 is the id given to the item in onCreateOptionsMenu, and the tools menu is anchored
	    // on the view found with that id.
	    if (id == 103)
	    {
				toolsMenu.show(this.findViewById(id));
	    }
	    else if (id == android.R.id.home)
	    {
	    	//android.R.id.home
	    	Toast.makeText(getApplicationContext(), UpgradeConfig.scanDownloadQRCode.toString(), Toast.LENGTH_LONG).show();
	    	// The QR popup is created on the first Home tap and reused after that.
	    	if(this.qrPopup == null)
	    		qrPopup = new QrPopup(this);
	    	
	    	qrPopup.show(this.getWindow());
	    }
	    else
	    {
	    	done = super.onOptionsItemSelected(item);
	    }
		return done;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;
		// A count of 0 makes the next non-idle tick request a refresh at once.
		idleCountdown = 0;
	}
}
