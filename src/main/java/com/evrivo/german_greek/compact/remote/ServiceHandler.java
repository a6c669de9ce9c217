/*
 * Serves each queued request on the service's background looper. It reads the fields that
 * buildMessage stored and picks a dictionary by id, by direction or by default. It then looks up
 * the word and broadcasts either the result or an error code under the reply action from
 * toBroadcastAction. Because it writes service.dictionary and ClientState, correct results rely on
 * one request being processed at a time. Errors are posted back into the same queue as message 3.
 */
package com.evrivo.german_greek.compact.remote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.german_greek.compact.ClientState;
import com.evrivo.german_greek.compact.Dictionary;
import com.evrivo.german_greek.compact.Direction;
import com.evrivo.german_greek.compact.Language;
import com.evrivo.german_greek.compact.WordItem;

import java.util.ArrayList;
import java.util.HashMap;

final class ServiceHandler extends Handler {
 /**
  * useDefaultDictionary, set by findDictionary, chooses the lookup method. Callers later switch
  * service.dictionary to the found word's own dictionary when this flag is set.
  */
 private WordItem findWord(final String word, final int articleId) {
  WordItem wordItem;
  if (this.useDefaultDictionary) {
   wordItem = this.service.dictionary.getWordItem(word, articleId);
  }
  else {
   wordItem = this.service.dictionary.findWordItem(word, articleId, true);
  }
  return wordItem;
 }
 
 /**
  * A dictId other than -1 takes priority over dir. dir must split on "-" into exactly two English
  * language names, which are packed into a Direction. A dir with one or three parts, or any lookup
  * that finds nothing, falls back to the default dictionary and sets useDefaultDictionary.
  */
 private Dictionary findDictionary(final int dictId, final String dir) {
  Dictionary dictionary = null;
  if (dictId != -1) {
   dictionary = this.service.startState.getDictionaryById(dictId);
  }
  else if (dir != null) {
   final String[] parts = dir.split("-");
   if (parts.length == 2) {
    dictionary = this.service.startState.getDictionaryByDirection(new Direction(Language.fromEnglishName(parts[0]).getPackedCode(), Language.fromEnglishName(parts[1]).getPackedCode()));
   }
  }
  if (dictionary == null) {
   dictionary = this.service.startState.getDefaultDictionary();
   this.useDefaultDictionary = true;
  }
  return dictionary;
 }
 
 private void sendError(final String action, final int errorCode) {
  // The error is queued as message 3 rather than broadcast at once, so it goes out after the
  // current handleMessage returns.
  this.sendMessage(Message.obtain(this, 3, errorCode, 0, action));
 }
 
 /**
  * Copies one dictionary's metadata into a DictionaryInfo, with the text fields fetched in the
  * requested language. action is this package name, so a client knows where to send further
  * requests.
  */
 private static DictionaryInfo buildDictionaryInfo(final Dictionary dictionary, final int languageCode) {
  final DictionaryInfo dictionaryInfo = new DictionaryInfo();
  final IDictionaryInfo info = dictionary.getInfo();
  dictionaryInfo.action = "com.evrivo.german_greek.compact";
  dictionaryInfo.author = info.getText(languageCode, 9);
  dictionaryInfo.dictId = info.getDictID();
  dictionaryInfo.dictName = info.getText(languageCode, 2);
  dictionaryInfo.dir = dictionary.getDirection().getCode();
  dictionaryInfo.countArticles = info.getNumberOfWords();
  dictionaryInfo.shortName = info.getText(languageCode, 3);
  dictionaryInfo.version = dictionary.getVersion();
  dictionaryInfo.webUrl = info.getText(languageCode, 10);
  return dictionaryInfo;
 }
 
 public final void handleMessage(final Message message) {
  super.handleMessage(message);
  // Message 3 carries no data bundle entries, so broadcastAction is null there and case 3 takes
  // its action from obj instead.
  final int dictId = message.getData().getInt("dictId");
  final String dir = message.getData().getString("dir");
  final int wordId = message.getData().getInt("wordId");
  final String wordText = message.getData().getString("word");
  final String broadcastAction = EvrivoService.toBroadcastAction(message.getData().getString("action"));
  // findDictionary only ever sets this flag, so it is cleared for each message.
  this.useDefaultDictionary = false;
  switch (message.what) {
   case 1: {
    final String language = (String)message.obj;
    // A missing language falls back to "en" before conversion to a packed code.
    final int packedCode = Language.fromIsoCode(language == null ? "en" : language).getPackedCode();
    this.service.dictionary = this.service.startState.getDefaultDictionary();
    final HashMap<String, DictionaryInfo> hashMap = new HashMap<String, DictionaryInfo>(2);
    // The key ending in .1 is always the default dictionary and .2 is its reverse, added only when
    // one exists.
    hashMap.put("com.evrivo.german_greek.compact.1", buildDictionaryInfo(this.service.dictionary, packedCode));
    if (this.service.dictionary.hasReverse()) {
     hashMap.put("com.evrivo.german_greek.compact.2", buildDictionaryInfo(this.service.dictionary.getReverse(), packedCode));
    }
    final Intent intent = new Intent(broadcastAction);
    intent.putExtra("names", hashMap.keySet().toArray(new String[hashMap.keySet().size()]));
    for (final String key : hashMap.keySet()) {
     final DictionaryInfo dictionaryInfo = hashMap.get(key);
     final Bundle bundle = new Bundle();
     bundle.putString("action", dictionaryInfo.action);
     bundle.putInt("dictId", dictionaryInfo.dictId);
     bundle.putString("dictName", dictionaryInfo.dictName);
     bundle.putString("shortName", dictionaryInfo.shortName);
     bundle.putString("author", dictionaryInfo.author);
     bundle.putString("webUrl", dictionaryInfo.webUrl);
     bundle.putString("version", dictionaryInfo.version);
     bundle.putInt("countArticles", dictionaryInfo.countArticles);
     bundle.putString("dir", dictionaryInfo.dir);
     intent.putExtra(key, bundle);
    }
    this.service.sendBroadcast(intent);
    break;
   }
   case 2: {
    final String contentType = message.getData().getString("type");
    boolean supportedType = false;
    if (contentType != null) {
     supportedType = contentType.equals("text/plain") || contentType.equals("text/html");
    }
    // Error 1 is sent for a type other than text/plain or text/html, or when neither word text nor
    // id is given.
    if (!supportedType || wordText == null && wordId == -1) {
     this.sendError(broadcastAction, 1);
     break;
    }
    this.service.dictionary = this.findDictionary(dictId, dir);
    // -1 means no id and passes; any other id must lie in [0, wordCount). For example, with 100
    // words, id 100 or -5 gets error 1.
    if ((wordId >= this.service.dictionary.getWordCount() || wordId < 0) && wordId != -1) {
     this.sendError(broadcastAction, 1);
     break;
    }
    WordItem word;
    if (wordText != null) {
     word = this.findWord(wordText.trim(), wordId);
    }
    else {
     // wordText is null here, so the lookup relies on wordId alone.
     word = this.findWord(wordText, wordId);
    }
    if (word == null) {
     this.sendError(broadcastAction, 2);
     break;
    }
    if (this.useDefaultDictionary) {
     // After a default-dictionary lookup, the word's own dictionary is used so its articles are
     // read from the right place.
     this.service.dictionary = this.service.startState.getDictionaryById(word.getDictId());
    }
    boolean failed = false;
    // no article of its own: reply with error 4 and the words of the linked list
    if (word.getArticleId() == -1 && word.getReference() == null) {
     try {
      final Dictionary list = this.service.dictionary.openList(word.getListId(), 10);
      final int count = list.getWordCount();
      final ArrayList<String> data = new ArrayList<String>(count);
      for (int i = 0; i < count; ++i) {
       data.add(list.getWordAt(i));
      }
      final Intent intent = new Intent(broadcastAction);
      intent.putExtra("error", Integer.toString(4));
      intent.putStringArrayListExtra("data", data);
      this.service.sendBroadcast(intent);
     }
     catch (sldExceptionResource e) {
      failed = true;
     }
     catch (sldExceptionInternal e) {
      failed = true;
     }
     if (failed) {
      this.sendError(broadcastAction, 2);
     }
     break;
    }
    // The word is prepared and made current before translate runs. Each translate call fills
    // ClientState.currentArticle, which is read straight after.
    word.prepare();
    ClientState.setServiceMode(true);
    ClientState.setCurrentWord(word);
    final ArrayList<Integer> articleIds = this.service.dictionary.getArticleIndexes(word);
    final ArrayList<String> articles = new ArrayList<String>(articleIds.size());
    // Custom words skip the article loop and go through translation.translate, which reads
    // service.dictionary through ServiceTranslation.
    if (!word.isCustom()) {
     for (final int articleIndex : articleIds) {
      try {
       this.service.dictionary.translate(articleIndex);
      }
      catch (sldExceptionResource e) {
       failed = true;
      }
      catch (sldExceptionInternal e) {
       failed = true;
      }
      // The first article that fails aborts the whole reply with error 2, so no partial list is
      // sent.
      if (failed) {
       this.sendError(broadcastAction, 2);
       return;
      }
      // contentType is non-null here because the supported-type check above already passed.
      if (contentType.equals("text/plain")) {
       articles.add(ClientState.currentArticle.getPlainText().toString());
       continue;
      }
      articles.add(ClientState.currentArticle.getHtml().toString());
     }
     final Intent intent = new Intent(broadcastAction);
     intent.putStringArrayListExtra("data", articles);
     this.service.sendBroadcast(intent);
     break;
    }
    articles.add(this.service.translation.translate(word));
    final Intent intent = new Intent(broadcastAction);
    intent.putStringArrayListExtra("data", articles);
    this.service.sendBroadcast(intent);
    break;
   }
   case 4: {
    String articleName = null;
    boolean failed = false;
    this.service.dictionary = this.findDictionary(dictId, dir);
    // Unlike case 2, an id is required here, so -1 gets error 1 as well.
    if (wordId >= this.service.dictionary.getWordCount() || wordId < 0) {
     this.sendError(broadcastAction, 1);
     break;
    }
    try {
     articleName = this.service.dictionary.getWordAt(wordId);
    }
    catch (sldExceptionResource e) {
     failed = true;
    }
    catch (sldExceptionInternal e) {
     failed = true;
    }
    if (failed) {
     this.sendError(broadcastAction, 2);
     break;
    }
    final Intent intent = new Intent(broadcastAction);
    // The reply carries one article name as a string, not a list.
    intent.putExtra("data", articleName);
    this.service.sendBroadcast(intent);
    break;
   }
   case 5: {
    // The search uses the text only (id -1), and the reply lists the article indexes found for the
    // matched word.
    this.service.dictionary = this.findDictionary(dictId, dir);
    if (wordText == null) {
     this.sendError(broadcastAction, 1);
     break;
    }
    final WordItem word = this.findWord(wordText.trim(), -1);
    if (word == null) {
     this.sendError(broadcastAction, 2);
     break;
    }
    if (this.useDefaultDictionary) {
     this.service.dictionary = this.service.startState.getDictionaryById(word.getDictId());
    }
    final ArrayList<Integer> foundIds = this.service.dictionary.getArticleIndexes(word);
    final Intent intent = new Intent(broadcastAction);
    intent.putIntegerArrayListExtra("data", foundIds);
    this.service.sendBroadcast(intent);
    break;
   }
   case 3: {
    final String action = (String)message.obj;
    final int errorCode = message.arg1;
    final Intent intent = new Intent(action);
    // The error code is sent as a string extra, matching the "error" extra read by InfoReceiver.
    intent.putExtra("error", Integer.toString(errorCode));
    this.service.sendBroadcast(intent);
    break;
   }
  }
 }
 
 final EvrivoService service;
 boolean              useDefaultDictionary;
 
 public ServiceHandler(final EvrivoService service, final Looper looper) {
  super(looper);
  this.service = service;
 }
}
