/*
 * Receives dictionary requests as started-service intents and turns each one into a Message for a
 * handler on a private background thread, which does the lookup and answers by broadcast.
 * initialize builds the translation helper and translator listeners, loads the process-wide
 * ClientState once, and runs the startup task, whose result becomes startState. Requests are only
 * queued while startState is non-null. The public dictionary field is shared state: ServiceHandler
 * sets it before each lookup and ServiceTranslation reads it.
 */
package com.evrivo.german_greek.compact.remote;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.german_greek.compact.Bundle;
import com.evrivo.german_greek.compact.ClientState;
import com.evrivo.german_greek.compact.Dictionary;
import com.evrivo.german_greek.compact.PhoneticRenderer;
import com.evrivo.german_greek.compact.Start;
import com.evrivo.german_greek.compact.StartThread;
import com.evrivo.german_greek.compact.Translation;
import com.evrivo.lvl.LVLChecker;

public class EvrivoService extends Service {

 /**
  * Maps a request action to its reply action by suffix, so any prefix before the request name is
  * accepted. The suffixes never overlap: "GET_ALL_INFO" does not end with "GET_INFO". Returns null
  * for null or unknown actions, and callers then send no reply.
  */
 static String toBroadcastAction(final String action) {
  if (action == null)
   return null;
  if (action.endsWith("GET_INFO"))
   return "com.paragon.evrivo.action.RECEIVE_INFO";
  if (action.endsWith("GET_ALL_INFO"))
   return "com.paragon.evrivo.action.RECEIVE_ALL_INFO";
  if (action.endsWith("GET_ARTICLE"))
   return "com.paragon.evrivo.action.RECEIVE_ARTICLE";
  if (action.endsWith("GET_ARTICLE_NAME"))
   return "com.paragon.evrivo.action.RECEIVE_ARTICLE_NAME";
  if (action.endsWith("FIND_ARTICLES"))
   return "com.paragon.evrivo.action.RECEIVE_FIND_ARTICLES";
  return null;
 }
 
 /**
  * Copies the intent extras into the message's data bundle under the keys ServiceHandler reads.
  * contentType is renamed to "type" and articleId to "wordId". Missing ids become -1, which the
  * handler treats as "not given".
  */
 private static Message buildMessage(final Intent intent, final int what, final String action) {
  final String word = intent.getStringExtra("word");
  final String contentType = intent.getStringExtra("contentType");
  final int articleId = intent.getIntExtra("articleId", -1);
  final int dictId = intent.getIntExtra("dictId", -1);
  final String dir = intent.getStringExtra("dir");
  final Message message = new Message();
  message.what = what;
  final android.os.Bundle bundle = message.getData();
  bundle.putString("word", word);
  bundle.putString("type", contentType);
  bundle.putInt("wordId", articleId);
  bundle.putInt("dictId", dictId);
  bundle.putString("dir", dir);
  bundle.putString("action", action);
  return message;
 }
 
 /**
  * The licensed flag is true only when the config flag is set and the license check passes or
  * works offline. ClientState is static, so preferences, screen width and phonetic rendering are
  * set up once per process. Returns whether startState is non-null, so onStart can retry on later
  * requests.
  */
 private boolean initialize() {
  this.translation = new ServiceTranslation(this, this);
  final boolean licensed = Start.isConfigFlagTwo(this) && new LVLChecker(this).isLicensedOrOffline();
  this.listeners = Start.createTranslatorListeners(this, this.translation, licensed, false);
  if (!ClientState.isInitialized()) {
   ClientState.loadPreferences(Start.getPrefs(this));
   ClientState.setScreenWidth(((WindowManager)getSystemService("window")).getDefaultDisplay().getWidth());
   PhoneticRenderer.init(this);
  }
  final StartThread startThread = new StartThread(this, this.listeners);
  startThread.execute();
  this.startState = startThread.getResult();
  return this.startState != null;
 }
 
 public IBinder onBind(final Intent intent) {
  return null;
 }
 
 /**
  * Every lookup runs on this one thread, so requests are handled one at a time in arrival order.
  * The shared dictionary field and ClientState depend on that.
  */
 public void onCreate() {
  super.onCreate();
  final HandlerThread handlerThread = new HandlerThread("evrivo thread");
  handlerThread.start();
  this.handler = new ServiceHandler(this, handlerThread.getLooper());
  this.initialize();
 }
 
 public void onDestroy() {
  super.onDestroy();
  // Quitting the looper ends the background thread and drops any requests still queued.
  this.handler.getLooper().quit();
 }
 
 public void onStart(final Intent intent, final int startId) {
  super.onStart(intent, startId);
  // Initialization is retried on each request until it succeeds. If it still fails, an error
  // message (what 3, arg1 3) goes through the handler, but only when the action maps to a reply
  // action.
  if (this.startState == null && !this.initialize()) {
   // dictionaries could not be loaded: answer with error code 3
   final String broadcastAction = toBroadcastAction(intent.getAction());
   if (broadcastAction != null)
    Message.obtain(this.handler, 3, 3, 0, broadcastAction).sendToTarget();
  }
  else {
   final String action = intent.getAction();
   // GET_INFO and GET_ALL_INFO share handler case 1, which needs only the language. The action is
   // stored as well so the reply action differs. An action must equal the package prefix plus the
   // enum name, and any other action is ignored without a reply.
   if (action.equals("com.evrivo.german_greek.compact." + RemoteAction.GET_INFO) || action.equals("com.evrivo.german_greek.compact." + RemoteAction.GET_ALL_INFO)) {
    final String language = intent.getStringExtra("language");
    final Message message = new Message();
    message.what = 1;
    message.obj = language;
    message.getData().putString("action", action);
    this.handler.sendMessage(message);
   }
   else if (action.equals("com.evrivo.german_greek.compact." + RemoteAction.GET_ARTICLE)) {
    this.handler.sendMessage(buildMessage(intent, 2, action));
   }
   else if (action.equals("com.evrivo.german_greek.compact." + RemoteAction.GET_ARTICLE_NAME)) {
    this.handler.sendMessage(buildMessage(intent, 4, action));
   }
   else if (action.equals("com.evrivo.german_greek.compact." + RemoteAction.FIND_ARTICLES)) {
    this.handler.sendMessage(buildMessage(intent, 5, action));
   }
  }
 }
 
 private ServiceHandler handler;
 Bundle           startState;
 Translation      translation;
 /**
  * Current dictionary, reassigned by ServiceHandler for each request and read by
  * ServiceTranslation.getDictionary.
  */
 public Dictionary dictionary;
 private sldTranslatorListener[] listeners;
}
