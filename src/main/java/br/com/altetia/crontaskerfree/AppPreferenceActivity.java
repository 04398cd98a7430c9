/*
 * Shows the preferences from apppreferences and keeps the linguagemPref entry's summary showing
 * the name of the chosen language. When the screen pauses, it reads the stored code and applies it
 * as the default locale and as the base context's resource configuration, with the default value
 * meaning the system locale.
 */
package br.com.altetia.crontaskerfree;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

public class AppPreferenceActivity extends PreferenceActivity {

	/**
	 * Evento onCreate da Activity
	 * 
	 * @param savedInstanceState
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.apppreferences);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String def = getString(R.string.lng_default_valor);
		String linguaPraCarregar = sp.getString("linguagemPref", def);

		Preference linguagemPref = findPreference("linguagemPref");
		// The summary is set from the stored value when the screen opens, and the listener below
		// updates it on each change; returning true lets the new value be saved.
		linguagemPref.setSummary(getSummary(linguaPraCarregar));
		linguagemPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					public boolean onPreferenceChange(Preference pref, Object novoValorDaPreferencia) {
						pref.setSummary(getSummary((String) novoValorDaPreferencia));
						return true;
					}
				});
	}

	private String getSummary(String siglaLingua) {
		// Maps a code to its label by checking the default value, then en, es and pt in that
		// order; any other code also shows the default label.
		return siglaLingua.equals(getString(R.string.lng_default_valor)) ? getString(R.string.lng_default) : 
			siglaLingua.equals("en") ? getString(R.string.lng_ingles) : 
			siglaLingua.equals("es") ? getString(R.string.lng_espanhol) : 
			siglaLingua.equals("pt") ? getString(R.string.lng_portugues) : 
				getString(R.string.lng_default);
	}
    
	@Override
    protected void onPause() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String def = getString(R.string.lng_default_valor);
        String languageToLoad = sp.getString("linguagemPref", def);
        
        Locale locale;
        // The default value means follow the system, so the system's locale is used.
        if(def.equals(languageToLoad)){
        	locale = Resources.getSystem().getConfiguration().locale;
        }else{
        	// new Locale takes the stored code as its language, so en gives an English locale with
        	// no country.
        	locale = new Locale(languageToLoad); 
        }
           
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.locale = locale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

        super.onPause();
    }
}
