/*
 * Owns one opened dictionary package: the decoder, the engine bundle, and optional sound and
 * morphology parts. The constructor builds the main Dictionary, passing the sound base and
 * morphology translator only when those parts exist. It registers that dictionary and its reverse,
 * if there is one, in two maps: by id and by the string form of the direction. Lookups go through
 * these maps. close releases the sound cores, the bundle, the decoder and the morphology, in that
 * order.
 */
package com.evrivo.german_greek.compact;

import com.evrivo.engine.sldBundle;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldExceptionResource;

import java.util.HashMap;

public class Bundle {
    private sldDecoder decoder;
    private sldBundle bundle;
    private Sound sound;
    private Morphology morphology;
    /**
     * Keys are autoboxed Integer ids, so getDictionaryById matches them by value.
     */
    private HashMap dictionariesById;
    /**
     * Keyed by Direction.toString rather than by the Direction object, so lookups match on that
     * string.
     */
    private HashMap dictionariesByDirection;
    
    public Bundle(sldDecoder decoder, sldBundle bundle, Sound sound, Morphology morphology) {
        this.decoder = decoder;
        this.bundle = bundle;
        this.sound = sound;
        this.morphology = morphology;

        dictionariesById = new HashMap();
        dictionariesByDirection = new HashMap();

        Dictionary dictionary = new Dictionary(decoder,
                sound != null ? sound.getSoundBase() : null,
                morphology != null ? morphology.getTranslator() : null);
        dictionariesById.put(dictionary.id, dictionary);
        dictionariesByDirection.put(dictionary.getDirection().toString(), dictionary);

        Dictionary reversedDictionary = dictionary.getReverse();
        if (reversedDictionary != null) {
            dictionariesById.put(reversedDictionary.id, reversedDictionary);
            dictionariesByDirection.put(reversedDictionary.getDirection().toString(),
                    reversedDictionary);
        }

    }

    public final Dictionary getDefaultDictionary() {
        // Resolves through the id map, so it returns null if the decoder reports an id that
        // neither registered dictionary has.
        return getDictionaryById(decoder.getInfo().getDictID());
    }

    public final Dictionary getDictionaryById(int dictId) {
        return (Dictionary) dictionariesById.get(dictId);
    }

    public final Dictionary getDictionaryByDirection(Direction currentDirection) {
        // A null direction falls back to the default dictionary; an unknown direction gives null.
        return currentDirection == null ? getDefaultDictionary()
                : (Dictionary) dictionariesByDirection.get(currentDirection.toString());
    }

    public final void close()
    {
        if (sound != null) {
            // Holding the lock on sound makes stopping playback and closing both sound cores one
            // step for any other code that locks the same object.
            synchronized (sound) {
                Sound.stopPlayback();
                if(sound.getSoundBase().getSoundCore()!=null){
                    try {
                        sound.getSoundBase().getSoundCore().close();
                    } catch (sldExceptionResource e) {
                        e.printStackTrace();
                    }
                }
                if(sound.getSoundBase().getPairSound().getSoundCore()!=null){
                    try {
                        sound.getSoundBase().getPairSound().getSoundCore().close();
                    } catch (sldExceptionResource e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Each close failure is printed, and the remaining parts are still closed.
        if (bundle != null) {
            try {
                bundle.close();
            } catch (sldExceptionResource e) {
                e.printStackTrace();
            }
        }
        if (decoder != null) {
            try {
                decoder.close();
            } catch (sldExceptionResource e) {
                e.printStackTrace();
            }
        }
        if (morphology != null) {
            morphology.close();
        }
    }
}
