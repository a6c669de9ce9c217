/*
 * Adapts a native morphology engine to IMorphologyCore: open creates the native object once and
 * opens the given data, close releases it, and getBaseForms turns the native pair list into
 * WordForm records grouped by base form. open must succeed before getBaseForms is called.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.german_greek.compact.Utils;
import com.evrivo.morphology.WordForm;
import com.evrivo.morphology.jni.Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JNIMorphoData implements IMorphologyCore{
	
	Native nativeMorpho;
	@Override
	public final IDictionaryInfo getDictionaryInfo() {
		return new MorphoDictionaryInfo( this );
	}
	@Override
	public final void open(String file, String dirPath, sldTranslatorListener[] listeners,
			sldPRC prc) throws sldExceptionResource {
		
		if (nativeMorpho == null) {
			nativeMorpho = new Native();
		}
		
		// A trailing slash is appended to file before the native call; any nonzero status becomes
		// an sldExceptionResource with code 516.
		if (nativeMorpho.open(file+"/", dirPath) != 0) {
			throw new sldExceptionResource (516);
		}

	}
	@Override
	public final void close() {
		if (nativeMorpho != null) {
			nativeMorpho.close();
		}
	}
	@Override
	public WordForm[] getBaseForms(String word) {
        String preparedWord = Utils.prepareWord(word);
        String baseForms[] = nativeMorpho.getBaseForms(preparedWord);
        
        if ( baseForms == null) {
        	return null;
        }
        // Native result is a flat list of (base form, form name) pairs.
        Map<String, ArrayList<String>> forms = new HashMap<String, ArrayList<String>>(); 
        // Pairs are grouped by base form and duplicate form names are dropped; for example [a, x,
        // a, y, a, x] yields a -> [x, y]. An odd trailing element is ignored because the loop runs
        // length / 2 times.
        for (int i = 0; i < baseForms.length / 2; i++) {
            ArrayList<String> formNames = forms.get(baseForms[i * 2]);
            if ( formNames == null) {
                formNames = new ArrayList<String>();
            }
            
            if (!formNames.contains(baseForms[i * 2 + 1])) {
                formNames.add(baseForms[i * 2 + 1]);
            }            
            forms.put(baseForms[i * 2], formNames);
        }
        
        
        // Result order follows HashMap iteration, so it need not match the native order.
        WordForm[] res = new WordForm[forms.size()];
        int i = 0;
        for (String key : forms.keySet()) {
            res[i] = new WordForm();
            res[i].word = key;
            
            ArrayList<String> formNames = forms.get(res[i].word);
            res[i].formNames = formNames.toArray(new String[formNames.size()]);
            i++;
        }
        
        return res;

	}
	

}
