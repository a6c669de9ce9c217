/*
 * A Translation whose dictionary is whatever EvrivoService.dictionary holds at call time, so it
 * follows the handler's latest choice.
 */
package com.evrivo.german_greek.compact.remote;

import android.content.Context;

import com.evrivo.german_greek.compact.Dictionary;
import com.evrivo.german_greek.compact.Translation;

final class ServiceTranslation extends Translation
{

 ServiceTranslation(final EvrivoService service, final Context context) {
  super(context);
  this.service = service;
 }
 
 @Override
 protected final Dictionary getDictionary() {
  return this.service.dictionary;
 }
 
 final EvrivoService service;
}
