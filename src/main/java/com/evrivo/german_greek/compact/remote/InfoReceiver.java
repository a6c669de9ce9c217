/*
 * Collects the replies to ManagerService's info requests. Each reply's named bundles are merged
 * into service.infoBundles. Once the reply count reaches expectedCount, all bundles are
 * rebroadcast in one intent and started is cleared so that the next onStart begins a new round.
 */
package com.evrivo.german_greek.compact.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;

final class InfoReceiver extends BroadcastReceiver {
 public final void onReceive(final Context context, final Intent intent) {
  if (intent.getAction().equals("com.paragon.evrivo.action.RECEIVE_ALL_INFO")) {
   // A reply carrying an error still counts towards receivedCount but adds no bundles, so one
   // failing dictionary does not stall the round.
   if (intent.getStringExtra("error") == null) {
    final String[] names = intent.getStringArrayExtra("names");
    final int length = names == null ? 0 : names.length;
    int i = 0;
    while (i < length) {
     final String name = names[i];
     // Bundle names are the map keys, so a name repeated by a later reply replaces the earlier
     // bundle.
     this.service.infoBundles.put(name, intent.getBundleExtra(name));
     ++i;
    }
   }
   this.service.receivedCount++;
   // once every dictionary has answered, pass the collected info on
   if (this.service.receivedCount >= this.service.expectedCount) {
    this.service.started = false;
    final Intent servicesIntent = new Intent("com.paragon.evrivo.action.RECEIVE_SERVICES");
    // The names array lists every key, so a receiver can fetch each bundle by name, the same
    // layout this class reads.
    servicesIntent.putExtra("names", (String[])this.service.infoBundles.keySet().toArray(new String[this.service.infoBundles.keySet().size()]));
    final Iterator<String> iterator = this.service.infoBundles.keySet().iterator();
    while (iterator.hasNext()) {
     final String key = iterator.next();
     servicesIntent.putExtra(key, (Bundle)this.service.infoBundles.get(key));
    }
    this.service.sendBroadcast(servicesIntent);
   }
  }
 }
 
 InfoReceiver(final ManagerService service) {
  super();
  this.service = service;
 }
 
 final ManagerService  service;
}
