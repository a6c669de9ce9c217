/*
 * Gathers info from every installed dictionary app. onStart finds packages that have an activity
 * for the shared main action, resets the counters and map, and starts each package's GET_ALL_INFO
 * service. The replies arrive as broadcasts in InfoReceiver, registered in onCreate for this
 * package's category, which sends the combined result. The started flag keeps a second round from
 * starting while one is still collecting.
 */
package com.evrivo.german_greek.compact.remote;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ManagerService extends Service {

 @Override public IBinder onBind(Intent intent) {
  return null;
 }
 
 public void onCreate() {
  super.onCreate();
  receiver = new InfoReceiver(this);
  final IntentFilter filter = new IntentFilter();
  filter.addAction("com.paragon.evrivo.action.RECEIVE_ALL_INFO");
  filter.addCategory("com.evrivo.german_greek.compact");
  registerReceiver(receiver, filter);
 }
 
 public void onDestroy() {
  super.onDestroy();
  if (receiver != null)
   unregisterReceiver(receiver);
 }
 
 public void onStart(final Intent intent, final int startId) {
  super.onStart(intent, startId);
  // While a round is running, further start requests are ignored; InfoReceiver clears the flag
  // when the last reply arrives.
  if (!started) {
   started = true;
   final List<ResolveInfo> list = getPackageManager().queryIntentActivities(new Intent("com.paragon.all_evrivo.action.MAIN"), 0);
   final ArrayList<String> packageNames = new ArrayList<String>();
   final Iterator<ResolveInfo> iterator = list.iterator();
   while (iterator.hasNext())
    packageNames.add(iterator.next().activityInfo.packageName);
   // expectedCount is the number of packages queried, so InfoReceiver waits for exactly one reply
   // per package.
   expectedCount = packageNames.size();
   infoBundles = new HashMap();
   receivedCount = 0;
   // ask every installed dictionary for its info; answers arrive in InfoReceiver
   final Iterator<String> packageIterator = packageNames.iterator();
   while (packageIterator.hasNext()) {
    final String packageName = packageIterator.next();
    // the package makes the intent explicit enough for Android 5+, which rejects implicit service intents
    startService(new Intent(packageName + ".GET_ALL_INFO").setPackage(packageName));
   }
  }
 }
 
 /**
  * Maps each dictionary name to its info Bundle; a fresh map is made for each round.
  */
 HashMap      infoBundles;
 int          receivedCount;
 private BroadcastReceiver receiver;
 boolean      started;
 int          expectedCount;
 
}
