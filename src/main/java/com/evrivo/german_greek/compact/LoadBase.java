package com.evrivo.german_greek.compact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evrivo.guard.HttpEngine;

import java.io.File;
import java.util.ArrayList;

/**
 * The base download wizard. Step 1 chooses option 1 (the dictionary with the ticked parts) or 2 (the
 * dictionary only), steps 2-4 confirm, then StreamingBase downloads and the result goes back to Start.
 */
public class LoadBase extends Activity {
	/**
	 * Set in onCreate; it holds the last wizard created.
	 */
	static LoadBase instance;
	final LoadBaseHandler handler = new LoadBaseHandler();
	int step = 1;
	int selectedOption;
	TextView messageText;
	TextView totalText;
	CharSequence stepText;
	View mainLayout;
	View detailsLayout;
	Button nextButton;
	CheckBox firstCheck;
	CheckBox secondCheck;
	/**
	 * Raised while setList ticks the boxes from firstChecked and secondChecked.
	 */
	boolean updatingChecks;
	boolean firstChecked = true;
	boolean secondChecked = true;
	long totalSize;
	long dictionarySize;
	// [0]: the part's size in bytes (part one: the two sound bases, part two: the morphology)
	long[] firstSizes = {0};
	long[] secondSizes = {0};
	String errorMessage;
	int version;
	/**
	 * Empty until the list arrives; setList, isChosen and startLoad index names and sizes
	 * together.
	 */
	String[] names = {};
	long[] sizes = {};
	StreamingBase streaming;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.loadbase);
		mainLayout = findViewById(R.id.load_main);
		detailsLayout = findViewById(R.id.load_details);
		messageText = findViewById(R.id.load_message);
		totalText = findViewById(R.id.load_total);
		nextButton = findViewById(R.id.load_next);
		firstCheck = findViewById(R.id.load_first);
		secondCheck = findViewById(R.id.load_second);
		nextButton.setOnClickListener(new LoadBaseClickListener(this));
		((CompoundButton) findViewById(R.id.load_option1)).setOnCheckedChangeListener(new LoadBaseOption1Listener(this));
		((CompoundButton) findViewById(R.id.load_option2)).setOnCheckedChangeListener(new LoadBaseOption2Listener(this));
		firstCheck.setOnCheckedChangeListener(new LoadBaseFirstCheckListener(this));
		secondCheck.setOnCheckedChangeListener(new LoadBaseSecondCheckListener(this));
		findViewById(R.id.load_refresh).setOnClickListener(new LoadBaseRefreshListener(this));
		findViewById(R.id.load_start_over).setOnClickListener(new LoadBaseBackListener(this));
		findViewById(R.id.load_back).setOnClickListener(new LoadBaseActionClickListener(this));
		findViewById(R.id.load_forward).setOnClickListener(new LoadBaseStorageClickListener(this));
		showStart();
		// Fetched after the views are set up, because setList writes to them.
		refreshList(this);
	}

	/** The server's file list: "version N", then "name size" per file. */
	static String[] fetchList(Activity activity) throws Exception
	{
		return HttpEngine.fetch(activity.getString(R.string.base_server_url) + "list").split("\n");
	}

	static int versionOf(String[] list)
	{
		// "version 7" gives 7; the first line must start with "version ".
		return Integer.parseInt(list[0].substring("version ".length()));
	}

	/** Fetches the file list off the UI thread; a failure ends in error dialog 2. */
	static void refreshList(LoadBase lb)
	{
		new Thread(() -> {
			try {
				String[] list = fetchList(lb);
				// setList touches views, so it runs on the UI thread.
				lb.runOnUiThread(() -> lb.setList(list));
			} catch (Exception e) {
				// Result 2 is the error outcome, and the exception text goes with it.
				StreamingBase.sendResult(2, e.toString());
			}
		}).start();
	}

	/** Takes the sizes of the list into the parts, the check boxes and the total. */
	final void setList(String[] list)
	{
		version = versionOf(list);
		names = new String[list.length - 1];
		sizes = new long[names.length];
		// Reset so that a refreshed list does not add to the old sums.
		dictionarySize = firstSizes[0] = secondSizes[0] = 0;
		for (int i = 0; i < names.length; i++) {
			// Each line is "name size", split on single spaces; the size is in bytes.
			String[] entry = list[i + 1].split(" ");
			names[i] = entry[0];
			sizes[i] = Long.parseLong(entry[1]);
			int part = partOf(names[i]);
			if (part == 1)
				firstSizes[0] += sizes[i];
			else if (part == 2)
				secondSizes[0] += sizes[i];
			else
				dictionarySize += sizes[i];
		}
		firstCheck.setText(getString(R.string.load_first, Formatter.formatFileSize(this, firstSizes[0])));
		secondCheck.setText(getString(R.string.load_second, Formatter.formatFileSize(this, secondSizes[0])));
		// Raised only while the boxes are ticked here.
		updatingChecks = true;
		firstCheck.setChecked(firstChecked);
		secondCheck.setChecked(secondChecked);
		updatingChecks = false;
		// e.g. dictionary 50 MB, sounds 30 MB and morphology 5 MB with only sounds ticked gives 80
		// MB.
		totalSize = dictionarySize + (firstChecked ? firstSizes[0] : 0) + (secondChecked ? secondSizes[0] : 0);
		updateTotalSize();
		// Recomputes step 2's text from the new sizes. selectedOption stays 0 until an option is
		// picked.
		selectOption(selectedOption);
	}

	/** 1: a sound base, 2: the morphology, 0: the dictionary, which is always loaded. */
	final int partOf(String name)
	{
		// The part depends on the name before its last dot: "x.y.z" is matched as "x.y".
		String base = name.substring(0, name.lastIndexOf('.'));
		if (base.equals(getString(R.string.sound_prefix)) || base.equals(getString(R.string.sound_path)))
			return 1;
		return base.equals(StartThread.MORPHO_NAME) ? 2 : 0;
	}

	final boolean isChosen(int i)
	{
		int part = partOf(names[i]);
		// Option 2 takes only the dictionary. Any other option, including none yet, follows the
		// boxes.
		return part == 0 || selectedOption != 2 && (part == 1 ? firstChecked : secondChecked);
	}

	final long downloadSize()
	{
		// Option 2 ignores the boxes; totalSize already counts only the ticked parts.
		return selectedOption == 2 ? dictionarySize : totalSize;
	}

	final void updateTotalSize()
	{
		totalText.setText(getString(R.string.load_total, Formatter.formatFileSize(this, totalSize)));
	}

	/** The parts can be chosen only with option 1; step 2 names the size the option downloads. */
	final void selectOption(int option)
	{
		selectedOption = option;
		firstCheck.setEnabled(option != 2);
		secondCheck.setEnabled(option != 2);
		// Prepared here but shown only when Next is pressed.
		stepText = getString(R.string.load_step2, Formatter.formatFileSize(this, downloadSize()));
	}

	final void showStart()
	{
		detailsLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
	}

	/** Next on the start screen: step 2 tells what will be downloaded. */
	static void handleClick(LoadBase lb)
	{
		// Run first so the message lands on the details panel that is now visible.
		prepareAction(lb);
		lb.messageText.setText(lb.stepText);
		lb.step = 2;
	}

	/** Steps 2-4 are drawn on the details panel. */
	static void prepareAction(LoadBase lb)
	{
		lb.mainLayout.setVisibility(View.GONE);
		lb.detailsLayout.setVisibility(View.VISIBLE);
	}

	final void proceed()
	{
		messageText.setText(getString(R.string.load_step3, getString(R.string.base_server_url)));
		step = 3;
	}

	static boolean hasStorageSpace(LoadBase lb)
	{
		File dir = Utils.getBaseDir(lb);
		// Created first, because StatFs needs an existing path.
		dir.mkdirs();
		// Free space must be strictly larger than the download; equal is not enough.
		return new StatFs(dir.getPath()).getAvailableBytes() > lb.downloadSize();
	}

	/** Mode 4 downloads the chosen files; mode 3 (all files in place) keeps the base version and completes. */
	final void startLoad(int mode)
	{
		if (mode == 3) {
			// commit writes synchronously, so the version is stored before completion message 3 is
			// sent.
			Start.getPrefs(this).edit().putInt("base.version", version).commit();
			handler.sendEmptyMessage(3);
			return;
		}
		ArrayList<String> chosen = new ArrayList<>();
		ArrayList<Long> chosenSizes = new ArrayList<>();
		for (int i = 0; i < names.length; i++)
			if (isChosen(i)) {
				chosen.add(names[i]);
				chosenSizes.add(sizes[i]);
			}
		// The download screen replaces the wizard's layout before StreamingBase is created.
		setContentView(R.layout.streaming);
		streaming = new StreamingBase(this, chosen, chosenSizes);
		streaming.continueDownloads();
	}

	/** The download stopped (cancelled or failed): offer to resume it. */
	static void dismissProgress(LoadBase lb)
	{
		// There is nothing to resume if no download has started.
		if (lb.streaming != null)
			lb.streaming.resumeButton.setVisibility(View.VISIBLE);
	}

	static void retryLoad(LoadBase lb)
	{
		lb.streaming.continueDownloads();
	}

	final void onLoadComplete()
	{
		setResult(RESULT_OK);
		finish();
	}

	/** Back while downloading cancels the download. */
	@Override
	public void onBackPressed()
	{
		// Only a running download is cancelled; otherwise Back leaves the screen.
		if (streaming != null && streaming.isRunning())
			streaming.cancelled = true;
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// The download is flagged as cancelled when the activity goes.
		if (streaming != null)
			streaming.cancelled = true;
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Every dialog has the app name as its title. Ids 0, 2, 3 and 4 are built here, and any
		// other id goes to the default.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.app_name);
		switch (id) {
		case 0:
			return builder.setMessage(R.string.load_stopped)
					.setPositiveButton(R.string.load_retry, new LoadBaseRetryListener(this))
					.setNegativeButton(R.string.button_cancel, new LoadBaseCancelListener(this)).create();
		case 2:
			return builder.setMessage(getString(R.string.load_error, errorMessage))
					.setPositiveButton(R.string.button_ok, new LoadBaseDismissListener(this)).create();
		case 3:
			return builder.setMessage(R.string.load_no_storage)
					.setPositiveButton(R.string.button_ok, new LoadBaseDialog3Listener(this)).create();
		case 4:
			return builder.setMessage(R.string.load_no_space)
					.setPositiveButton(R.string.button_ok, new LoadBaseDialog4Listener(this)).create();
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// dialog 2 may be kept from an earlier error (back only dismisses it): show this error
		if (id == 2)
			((AlertDialog) dialog).setMessage(getString(R.string.load_error, errorMessage));
	}
}
