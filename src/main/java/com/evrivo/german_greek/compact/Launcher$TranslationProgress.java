package com.evrivo.german_greek.compact;

import android.os.Handler;
import android.os.Message;

/**
 * Tracks translation speed to pick the activity's refresh delay; starts out finished so the first
 * translation can begin.
 */
public class Launcher$TranslationProgress implements ITranslationProgress {
	private long startTime;
	final Launcher launcher;
	private int count;
	private double rate;
	private long sampleCount;
	private boolean finished;
	
	public Launcher$TranslationProgress(Launcher aLauncher) {
	    launcher = aLauncher;
	    count = 0;
	    rate = 0;
	    sampleCount = 0;
	    finished = true;
	}
    
	private synchronized void setRate(double aRate) {
	    rate = aRate;
	}
	
	private synchronized void setSampleCount(long aSampleCount) {
	    sampleCount = aSampleCount;
	}
	
	/**
	 * Running mean of chunks per second over at most 30 samples; with a rate of 100 after 1 sample
	 * and 300 chunks in 1000 ms, the new rate is (100+300)/2 = 200.
	 */
	private synchronized boolean updateRate() {
	    long time = System.currentTimeMillis() - startTime;
	    if (time > 0) {
		double oldRate = getRate();
		long oldSampleCount = getSampleCount();
		int oldCount = getCount();
		if (time != 0 && oldCount != 0) {
		    if (oldSampleCount < 30) {
			setRate((oldRate * oldSampleCount + (double)oldCount * 1000 / time) / (oldSampleCount + 1));
			setSampleCount(oldSampleCount + 1);
		    }
		}
	    }
	    return true;
	}
	
	private synchronized void checkSpeed() {
	    double aRate = getRate();
	    long aSampleCount = getSampleCount();
	    int aCount = getCount();
	    if (aCount != 0 && aSampleCount != 0 && aRate != 0) {
		// Switches to immediate refresh once the current count would take over a second at the
		// averaged rate, e.g. 250 chunks at 200 per second.
		if ((double)aCount * 1000 / aRate > 1000) {
		    launcher.getTranslateActivity().setRefreshDelay(0L);
		}
	    } else {
		launcher.getTranslateActivity().setRefreshDelay(1000L);
	    }
	}
	
	private synchronized int getCount() {
	    return count;
	}

	private synchronized double getRate() {
	    return rate;
	}

	private synchronized long getSampleCount() {
	    return sampleCount;
	}
	
	@Override
	public final synchronized void onFinished() {
	    updateRate();
	    count = 0;
	    finished = true;
	    
	    TranslateActivity ta = launcher.getTranslateActivity();
	    ta.setTranslationText(ClientState.translation.getContent().toString());
	    Handler handler = ta.getHandler();
	    handler.removeMessages(13);
	    Message m = handler.obtainMessage(14);
	    m.sendToTarget();
	}

	@Override
	public final synchronized void onProgress(int count2) {
	    count = count2;
	    checkSpeed();
	}

	@Override
	public final synchronized void start() {
	    startTime = System.currentTimeMillis();
	    finished = false;
	    rate = 0;
	    sampleCount = 0;
	    count = 0;
	}

	@Override
	public final synchronized boolean isFinished() {
	    return finished;
	}
    }
